/*
 * Drives the older profile screens under Robolectric and checks each edit against the shared user
 * record of zhangwei01, not only the screen. Each test starts from Jobs.freshApp with
 * OldScreens.signedOut and ends with Jobs.closeAll, so no sign-in or open screen carries over
 * between tests. The first test signs in through OldAccount and works dialog by dialog, waiting
 * for each stored value before the next edit. The second goes from MainActivity's fourth tab
 * through log-in to the bind screen and its code.
 */
package com.melratia.www.oldaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.BindMobileActivity;
import com.melratia.www.activity.MainActivity;
import com.melratia.www.activity.PersonalProfileActivity;
import com.melratia.www.old.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The older version's own profile: signature, gender, mobile, city and head picture, a bound mobile, kept in the shared users. */
@RunWith(AppTestRunner.class)
public class ProfileTest {

    private Application app;

    @Before
    public void setUp() {
        app = Jobs.freshApp();
        OldScreens.signedOut();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    @Test
    public void editsSignatureGenderMobileCityAndHeadPicture() throws Exception {
        OldAccount.signIn("zhangwei01", "123456");
        PersonalProfileActivity profile = Jobs.start(PersonalProfileActivity.class, new Intent());
        // The gender label starts as 男, so the 女 read at the end shows the edit reached the screen
        // as well as the record.
        assertEquals("男", ((TextView) profile.findViewById(R.id.person_imformation_tv_sex)).getText().toString());

        profile.findViewById(R.id.change_sign).performClick();
        AlertDialog sign = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(sign).getView()).setText("钢构厂房专业承包");
        sign.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Checks poll the stored record through Jobs.waitFor rather than asserting at once; field
        // returns null for a missing key, and the literal on the left keeps the condition false
        // instead of throwing.
        Jobs.waitFor("the signature stored", () -> "钢构厂房专业承包".equals(field("signature")));

        profile.findViewById(R.id.change_sex).performClick();
        // Item 2 of the gender list is stored as sex "2", which the label later shows as 女.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Jobs.waitFor("the gender stored", () -> "2".equals(field("sex")));

        profile.findViewById(R.id.change_tel).performClick();
        AlertDialog tel = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(tel).getView()).setText("13800000099");
        tel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Jobs.waitFor("the mobile stored", () -> "13800000099".equals(field("mobile")));

        OldAccount.settled();
        // The latest dialog is taken after OldAccount.settled so that nextDialog can pass over it
        // and return the city list the click opens, not the mobile dialog still on record.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        profile.findViewById(R.id.change_city).performClick();
        AlertDialog cities = (AlertDialog) OldAccount.nextDialog(before);
        shadowOf(cities).clickOnItem(java.util.Arrays.asList(shadowOf(cities).getItems()).indexOf("上海"));
        Jobs.waitFor("the city stored", () -> "上海".equals(field("city")));
        // Picking 上海 stores both the name and its id, 310100.
        assertEquals("310100", field("city_id"));

        profile.findViewById(R.id.person_information_iv_head).performClick();
        // The head picture takes two result round-trips: the picker returns a content URI with
        // result -1 (Activity.RESULT_OK), then the screen has to launch the crop action, whose
        // result carries a 160x160 bitmap under "data".
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).receiveResult(pick.intent, -1,
                new Intent().setData(android.net.Uri.parse("content://media/external/images/media/3")));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(profile).receiveResult(crop.intent, -1,
                new Intent().putExtra("data", Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888)));
        // The uploaded face path holds the user's id, 10001, after the upload folder.
        Jobs.waitFor("the head picture stored", () -> field("face").contains("/uploads/old/face/10001-"));
        OldAccount.settled();
        assertEquals("女", ((TextView) profile.findViewById(R.id.person_imformation_tv_sex)).getText().toString());
        // The in-memory user's head picture is a local file URI, while the record holds the upload
        // path.
        assertTrue(com.melratia.www.util.ApplicationParams.user.getHeadPic().startsWith("file://"));
    }

    @Test
    public void bindsAMobileWithTheCodeSentToIt() throws Exception {
        MainActivity main = Jobs.start(MainActivity.class, null);
        main.findViewById(R.id.tab_menu_4).performClick();
        OldScreens.logIn(main, "zhangwei01", "123456");
        main.findViewById(R.id.bind_mobile).performClick();
        // Jobs.follow takes the bind screen that the click started from the main screen.
        BindMobileActivity bind = Jobs.follow(main, BindMobileActivity.class);

        OldAccount.type(bind, R.id.bind_mobile, "13800000077");
        bind.findViewById(R.id.bind_get_code).performClick();
        // The code is looked up through OldAccount.code for the same number, after the get-code
        // click.
        OldAccount.type(bind, R.id.bind_code, OldAccount.code("13800000077"));
        bind.findViewById(R.id.bind_submit).performClick();
        // Submitting is complete when the bind screen finishes; only then is the stored mobile
        // read.
        Jobs.waitFor("the number bound", bind::isFinishing);
        assertEquals("13800000077", field("mobile"));
    }

    private static String field(String name) {
        JsonObject user = OldAccount.user("zhangwei01");
        // Reads zhangwei01's record from the shared users; a key that is absent gives null.
        return user.has(name) ? user.get(name).getAsString() : null;
    }
}
