/*
 * Robolectric tests that sign in on the me tab, walk through the settings and feedback screens by
 * clicking rows, and check each result both on screen and in the records that MeScreens.held and
 * MeScreens.heldList return. Each screen change is followed with Jobs.follow, which hands back the
 * activity the previous click started. Anything that completes later is polled with Jobs.waitFor
 * instead of being asserted at once. Each test begins with Jobs.freshApp and ends with
 * Jobs.closeAll.
 */
package com.melratia.www.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.PushActivity;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.melratia.www.ui.login.LoginActivity;
import com.melratia.www.ui.me.AboutActivity;
import com.melratia.www.ui.me.FeedBackActivity;
import com.melratia.www.ui.me.FeedBackSuccessActivity;
import com.melratia.www.ui.me.MeFragment;
import com.melratia.www.ui.me.SetActivity;
import com.melratia.www.ui.me.SetPrivateActivity;
import com.melratia.www.ui.me.UpdatePasswdActivity;
import com.melratia.www.ui.webview.WebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Settings (设置) and feedback (意见反馈) rows of the "me" tab. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        // Each test needs its own starting state. The wrong-password test expects the held
        // password to still be 123456, although the password-change test replaces it, and JUnit
        // does not fix the order of tests.
        Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    /**
     * Signs in with the test account, clicks rl8 on the me tab and returns the SetActivity that
     * the click started from the fragment's host activity.
     */
    private SetActivity openSettings() throws Exception {
        MeFragment me = MeScreens.meTabOf("zhangwei01", "123456");
        me.getView().findViewById(R.id.rl8).performClick();
        return Jobs.follow(me.getActivity(), SetActivity.class);
    }

    /**
     * Checks the destination before reading the extra, so a click that opened some other screen
     * fails on the class name instead of returning a null url.
     */
    private static String openedUrl(android.app.Activity from) {
        Intent next = MeScreens.nextStarted(from);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    @Test
    public void privacyPagesOpen() throws Exception {
        SetActivity settings = openSettings();
        // The private_layout id is clicked here on the settings screen, where it leads to
        // SetPrivateActivity. The loop below clicks the same id again on the privacy screen.
        settings.findViewById(R.id.private_layout).performClick();
        SetPrivateActivity privacy = Jobs.follow(settings, SetPrivateActivity.class);
        int[] rows = {R.id.private_layout, R.id.tiaokuan_layout, R.id.info_layout, R.id.permission_layout, R.id.sdk_layout};
        // URLs are gathered into a set, so the test does not fix which row opens which page. All
        // five pages below must appear, and two rows opening the same page would leave one of them
        // missing from the set.
        java.util.Set<String> urls = new java.util.HashSet<>();
        for (int row : rows) {
            privacy.findViewById(row).performClick();
            urls.add(openedUrl(privacy));
        }
        for (String page : new String[] {"agreement", "privacy", "collection", "permission", "sdk"}) {
            assertTrue(urls.toString(), urls.contains("http://www.service.example/home/share/" + page));
        }
        // Opened directly with an empty title, to check that the web page screen stays open for
        // that input.
        WebViewActivity page = Jobs.start(WebViewActivity.class,
                new Intent().putExtra("url", "http://www.service.example/home/share/privacy").putExtra("title", ""));
        assertFalse(page.isFinishing());
    }

    @Test
    public void pushSettingIsSaved() throws Exception {
        SetActivity settings = openSettings();
        settings.findViewById(R.id.push_layout).performClick();
        PushActivity push = Jobs.follow(settings, PushActivity.class);
        push.findViewById(R.id.push1).performClick();
        // The held record is awaited before the switch, and push2 is only clicked after push1's
        // change has been saved, so each wait sees a single change.
        Jobs.waitFor("the IM push switched off", () -> "0".equals(MeScreens.held("zhangwei01").getString("push_im")));
        Jobs.waitFor("the IM switch shown off", () -> !((EaseSwitchButton) push.findViewById(R.id.push1)).isSwitchOpen());
        push.findViewById(R.id.push2).performClick();
        Jobs.waitFor("the news push switched off", () -> "0".equals(MeScreens.held("zhangwei01").getString("push")));
        Jobs.waitFor("the news switch shown off", () -> !((EaseSwitchButton) push.findViewById(R.id.push2)).isSwitchOpen());
    }

    @Test
    public void passwordIsChangedAndTheUserLogsInAgain() throws Exception {
        SetActivity settings = openSettings();
        settings.findViewById(R.id.passwd_layout).performClick();
        UpdatePasswdActivity change = Jobs.follow(settings, UpdatePasswdActivity.class);
        MeScreens.type(change, R.id.et_old, "123456");
        MeScreens.type(change, R.id.et_new, "gangjie88");
        MeScreens.type(change, R.id.et_new_repeat, "gangjie88");
        change.findViewById(R.id.commit).performClick();

        // A successful change sends the user to LoginActivity; the held password then equals the
        // new one and the session has ended.
        Jobs.follow(change, LoginActivity.class);
        assertEquals("gangjie88", MeScreens.held("zhangwei01").getString("password"));
        assertFalse(MeScreens.logged());
    }

    @Test
    public void wrongOldPasswordOrUnmatchedRepeatIsRefused() throws Exception {
        SetActivity settings = openSettings();
        settings.findViewById(R.id.passwd_layout).performClick();
        UpdatePasswdActivity change = Jobs.follow(settings, UpdatePasswdActivity.class);
        // This first attempt has both a wrong old password and a mismatched repeat. Only the
        // mismatch toast is expected, and it is asserted right after the click with no wait, so
        // that check comes before any server reply.
        MeScreens.type(change, R.id.et_old, "654321");
        MeScreens.type(change, R.id.et_new, "gangjie88");
        MeScreens.type(change, R.id.et_new_repeat, "gangjie89");
        change.findViewById(R.id.commit).performClick();
        assertEquals("两次密码输入不一致", MeScreens.lastToast());

        // With the repeat fixed, only the old password is wrong, and that refusal arrives later,
        // hence the wait. The held password and the session stay as they were.
        MeScreens.type(change, R.id.et_new_repeat, "gangjie88");
        change.findViewById(R.id.commit).performClick();
        Jobs.waitFor("the server's refusal", () -> "原密码错误".equals(MeScreens.lastToast()));
        assertEquals("123456", MeScreens.held("zhangwei01").getString("password"));
        assertTrue(MeScreens.logged());
    }

    @Test
    public void aboutShowsItsPages() throws Exception {
        SetActivity settings = openSettings();
        settings.findViewById(R.id.aboutus_layout).performClick();
        AboutActivity about = Jobs.follow(settings, AboutActivity.class);
        about.findViewById(R.id.tiaokuan).performClick();
        // The about screen's pages are on a different host from the privacy pages above, so the
        // exact URLs are compared.
        assertEquals("http://www.vendor.example/home/share/agreement", openedUrl(about));
        about.findViewById(R.id.zhengce).performClick();
        assertEquals("http://www.vendor.example/home/share/privacy", openedUrl(about));
    }

    @Test
    public void feedbackWithImagesIsSent() throws Exception {
        MeFragment me = MeScreens.meTabOf("zhangwei01", "123456");
        me.getView().findViewById(R.id.rl7).performClick();
        FeedBackActivity feedback = Jobs.follow(me.getActivity(), FeedBackActivity.class);
        // Once the types have loaded, the first feedback type is shown as chosen; the sent record
        // later carries it as type 1.
        Jobs.waitFor("the first type chosen", () -> Jobs.texts(feedback).contains("功能建议"));
        MeScreens.type(feedback, R.id.et, "职位列表希望能按城市筛选");
        // The first row of the images grid is clicked before pictures are picked. With two
        // pictures chosen the grid must hold three rows: the two pictures and the add tile.
        MeScreens.rows(feedback.getWindow().getDecorView(), R.id.images).get(0).performClick();
        MeScreens.pickPictures(feedback, MeScreens.pictureFile("shot1"), MeScreens.pictureFile("shot2"));
        Jobs.waitFor("both pictures and the add tile",
                () -> MeScreens.rows(feedback.getWindow().getDecorView(), R.id.images).size() == 3);
        feedback.findViewById(R.id.c_right).performClick();

        Jobs.follow(feedback, FeedBackSuccessActivity.class);
        // The newest feedback is taken as the last element of the held list.
        org.json.JSONArray all = MeScreens.heldList("feedbacks");
        JSONObject sent = all.getJSONObject(all.length() - 1);
        assertEquals("职位列表希望能按城市筛选", sent.getString("content"));
        assertEquals("1", sent.getString("type"));
        assertEquals(2, sent.getJSONArray("images").length());
    }

    @Test
    public void logOutEndsTheSession() throws Exception {
        SetActivity settings = openSettings();
        // Logging out asks for confirmation in an AlertDialog, and the next line presses its
        // positive button.
        settings.findViewById(R.id.login).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Jobs.follow(settings, LoginActivity.class);
        assertFalse(MeScreens.logged());
    }
}
