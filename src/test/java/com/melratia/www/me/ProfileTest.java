/*
 * Tests editing zhangwei01's profile in UserInfoActivity, opened from the me tab's me_head row.
 * Each field is changed the way the screen offers: a text dialog, a bottom sheet,
 * EditCommonActivity or CityActivity started for a result, or the picture picker. Each change is
 * checked in the record read by MeScreens.held as well as on screen. An empty nickname is expected
 * to be refused, with the record left as it was.
 */
package com.melratia.www.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.me.EditCommonActivity;
import com.melratia.www.ui.me.MeFragment;
import com.melratia.www.ui.me.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Editing the profile (UserInfoActivity, reached from the "me" tab's head row). */
@RunWith(AppTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    private UserInfoActivity openProfile() throws Exception {
        MeFragment me = MeScreens.meTabOf("zhangwei01", "123456");
        me.getView().findViewById(R.id.me_head).performClick();
        return Jobs.follow(me.getActivity(), UserInfoActivity.class);
    }

    @Test
    public void nicknameSexIntroAndEmailAreSavedAndShown() throws Exception {
        UserInfoActivity profile = openProfile();

        profile.findViewById(R.id.rl_name).performClick();
        MeScreens.answerDialog("张伟钢构");
        Jobs.waitFor("the nickname saved", () -> Jobs.texts(profile).contains("张伟钢构"));

        profile.findViewById(R.id.rl_sex_layout).performClick();
        MeScreens.chooseInSheet("女");
        // The sheet's 女 row is expected to be stored as sex 2 in the held record; the 女 on screen
        // is checked at the end of the test.
        Jobs.waitFor("the sex saved", () -> MeScreens.held("zhangwei01").getInt("sex") == 2);

        profile.findViewById(R.id.rl_intro).performClick();
        EditCommonActivity intro = MeScreens.forResult(profile, EditCommonActivity.class);
        ((EditText) intro.findViewById(R.id.et)).setText("承接钢结构厂房");
        intro.findViewById(R.id.c_right).performClick();
        // answer() passes EditCommonActivity's result code and data back to the profile along with
        // the intent kept by forResult, after which the intro is expected on screen.
        MeScreens.answer(profile, intro);
        Jobs.waitFor("the intro saved", () -> Jobs.texts(profile).contains("承接钢结构厂房"));

        profile.findViewById(R.id.rl_email).performClick();
        MeScreens.answerDialog("zw@build.example");
        Jobs.waitFor("the e-mail saved", () -> Jobs.texts(profile).contains("zw@build.example"));

        org.json.JSONObject held = MeScreens.held("zhangwei01");
        assertEquals("张伟钢构", held.getString("nickname"));
        assertEquals("承接钢结构厂房", held.getString("signature"));
        assertEquals("zw@build.example", held.getString("email"));
        assertTrue(Jobs.texts(profile).contains("女"));
    }

    @Test
    public void avatarAndCertificatesAreUploadedAndSaved() throws Exception {
        UserInfoActivity profile = openProfile();

        profile.findViewById(R.id.rl_icon).performClick();
        // pickPictures queues the path for the picker and answers the picker the profile starts.
        // The avatar counts as saved once the held face field holds a URL under the upload prefix.
        MeScreens.pickPictures(profile, MeScreens.pictureFile("me"));
        Jobs.waitFor("the avatar saved", () -> MeScreens.held("zhangwei01").getString("face")
                .startsWith("http://cdn.sample-site.example/"));

        Jobs.waitFor("the certificate grid", () -> !MeScreens.rows(profile.getWindow().getDecorView(), R.id.certificates).isEmpty());
        // The first tile of the grid is tapped to add certificates, and two files are picked in
        // one go.
        MeScreens.rows(profile.getWindow().getDecorView(), R.id.certificates).get(0).performClick();
        MeScreens.pickPictures(profile, MeScreens.pictureFile("cert1"), MeScreens.pictureFile("cert2"));
        Jobs.waitFor("two certificates saved", () -> MeScreens.held("zhangwei01").getJSONArray("certificates").length() == 2);
        // Rows are the pictures plus the add tile: 2 saved certificates give 3 rows, and after one
        // is closed, 1 gives 2.
        Jobs.waitFor("the grid with both and the add tile",
                () -> MeScreens.rows(profile.getWindow().getDecorView(), R.id.certificates).size() == 3);

        // The close button inside the first picture tile removes that certificate; the held list
        // is checked before the grid.
        MeScreens.rows(profile.getWindow().getDecorView(), R.id.certificates).get(0).findViewById(R.id.close).performClick();
        Jobs.waitFor("one certificate left", () -> MeScreens.held("zhangwei01").getJSONArray("certificates").length() == 1);
        Jobs.waitFor("the grid with one and the add tile",
                () -> MeScreens.rows(profile.getWindow().getDecorView(), R.id.certificates).size() == 2);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h3000dp")
    public void cityIsPickedAndSaved() throws Exception {
        // The h3000dp screen set on this test leaves room for the city list to lay out the 南京 row,
        // since tapRow only sees rows the RecyclerView has created.
        UserInfoActivity profile = openProfile();
        profile.findViewById(R.id.rl_city).performClick();
        com.melratia.www.ui.CityActivity cities = MeScreens.forResult(profile, com.melratia.www.ui.CityActivity.class);
        MeScreens.tapRow(cities, R.id.city_rv, "南京");
        MeScreens.answer(profile, cities);

        // The pick is checked by the city id and the name the server holds, not only by what the
        // screen shows.
        Jobs.waitFor("the city saved", () -> MeScreens.held("zhangwei01").getInt("city_id") == 320100);
        Jobs.waitFor("the city shown", () -> Jobs.texts(profile).contains("南京"));
        assertEquals("南京", MeScreens.held("zhangwei01").getString("city"));
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        UserInfoActivity profile = openProfile();
        profile.findViewById(R.id.rl_name).performClick();
        MeScreens.answerDialog("");
        // The refusal toast is read straight after confirming, and both the held record and the
        // screen still show the old nickname 张伟.
        assertEquals("昵称不能为空", MeScreens.lastToast());
        assertEquals("张伟", MeScreens.held("zhangwei01").getString("nickname"));
        assertTrue(Jobs.texts(profile).contains("张伟"));
    }
}
