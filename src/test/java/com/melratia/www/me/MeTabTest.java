/*
 * Tests the "me" tab of the main screen against the users held by StubServer. A logged-in user
 * sees their name, tags, invite code, points and membership expiry, and an expired membership
 * shows as expired. A logged-out tab offers a log-in prompt that leads to LoginActivity. Each test
 * logs in or starts logged out through MeScreens, opens the tab with MeScreens.openMeTab and reads
 * the tab's texts with Jobs.texts.
 */
package com.melratia.www.me;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.login.LoginActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.me.MeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import server.StubServer;

/** The "me" tab itself: what it shows of the user, and the log-in it asks for when nobody is logged in. */
@RunWith(AppTestRunner.class)
public class MeTabTest {

    @Before
    public void setUp() {
        Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    @Test
    public void tabShowsNameTagsInviteCodePointsAndNearExpiry() throws Exception {
        // The end time is in seconds: now/1000 plus 3*86400 + 3600 = 262800 seconds, three days
        // and an hour ahead, which the tab is expected to show as 3天后到期.
        StubServer.setMembershipForTest("zhangwei01", "50001", System.currentTimeMillis() / 1000 + 3 * 86400 + 3600);
        MainActivity main = MeScreens.logIn("zhangwei01", "123456");
        // Waits until UserInfo holds the end time the main screen read before opening the tab, so
        // the expiry text the tab shows reflects the membership set above.
        Jobs.waitFor("the membership read by the main screen",
                () -> !TextUtils.isEmpty(UserInfo.getZhuLianEndTime(main)));
        MeFragment me = MeScreens.openMeTab(main);
        View tab = me.getView();

        // Waits for the points text, then checks the other fields against one snapshot of the
        // tab's texts, which is printed if an assertion fails.
        Jobs.waitFor("the points balance", () -> Jobs.texts(tab).contains("106分"));
        List<String> shown = Jobs.texts(tab);
        assertTrue(shown.toString(), shown.contains("张伟"));
        assertTrue(shown.toString(), shown.contains("钢结构"));
        assertTrue(shown.toString(), shown.contains("厂房施工"));
        assertTrue(shown.toString(), shown.contains("ZW1001"));
        assertTrue(shown.toString(), shown.contains("3天后到期"));
    }

    @Test
    public void loggedOutTabAsksToLogIn() throws Exception {
        MainActivity main = MeScreens.mainLoggedOut();
        MeFragment me = MeScreens.openMeTab(main);
        assertTrue(Jobs.texts(me.getView()).contains("注册或登录"));

        // With nobody logged in, rl3 brings up an AlertDialog whose positive button must lead from
        // the main screen to LoginActivity, which Jobs.follow waits for.
        me.getView().findViewById(R.id.rl3).performClick();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Jobs.follow(main, LoginActivity.class);
    }

    @Test
    public void expiredMembershipIsShownExpired() throws Exception {
        MainActivity main = MeScreens.logIn("wangqiang_jz", "wq2020ab");
        Jobs.waitFor("the membership read by the main screen",
                () -> !TextUtils.isEmpty(UserInfo.getZhuLianEndTime(main)));
        MeFragment me = MeScreens.openMeTab(main);
        assertTrue(Jobs.texts(me.getView()).contains("已过期"));
    }
}
