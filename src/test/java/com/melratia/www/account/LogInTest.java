/*
 * Drives the log-in screens against the stub server and checks the session that results: by
 * password from the me tab, by an SMS code the stub hands back, a refused wrong password, and
 * log-out from settings. Each test runs after Jobs.freshApp and before Jobs.closeAll. Success is
 * judged by UserInfo's stored log-in state and UID, the chat client's current user, and which
 * screen is started next.
 */
package com.melratia.www.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.hyphenate.chat.EMClient;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.login.LoginActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.me.SetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class LogInTest {

    private Application app;

    @Before
    public void setUp() {
        app = Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    @Test
    public void logInByPasswordFromTheMeTab() throws Exception {
        MainActivity main = AccountScreens.logIn("zhangwei01", "123456");

        assertTrue(UserInfo.isLogined(app));
        assertEquals("10001", UserInfo.getUID(app));
        // The chat client must be signed in under the same UID the app stored, not just the app's
        // own session.
        assertEquals("10001", EMClient.getInstance().getCurrentUser());
        main.findViewById(R.id.i_me).performClick();
        Jobs.waitFor("the user's name on the me tab", () -> Jobs.texts(main).contains("张伟"));
    }

    @Test
    public void logInBySmsCode() throws Exception {
        LoginActivity login = AccountScreens.openLogin();
        login.findViewById(R.id.loginbycode).performClick();
        // Runs what the switch to code log-in posted on the main looper, so it has taken effect
        // before the fields are typed into.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AccountScreens.type(login, R.id.username, "13900000002");
        login.findViewById(R.id.get_code).performClick();
        // lastCodeForTest stays null until the stub has issued a code to this number, so the wait
        // ends once the request reached it; the code is then read back and typed as from an SMS.
        Jobs.waitFor("the code sent", () -> StubServer.lastCodeForTest("13900000002") != null);
        AccountScreens.type(login, R.id.code, StubServer.lastCodeForTest("13900000002"));
        login.findViewById(R.id.login).performClick();

        Jobs.follow(login, MainActivity.class);
        assertEquals("10002", UserInfo.getUID(app));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        LoginActivity login = AccountScreens.openLogin();
        AccountScreens.type(login, R.id.username, "zhangwei01");
        AccountScreens.type(login, R.id.passwd, "654321");
        login.findViewById(R.id.login).performClick();

        AccountScreens.waitForToast("密码错误");
        assertFalse(UserInfo.isLogined(app));
        // No screen was started, so the refusal keeps the user on the log-in screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logOutFromSettings() throws Exception {
        MainActivity main = AccountScreens.logIn("zhangwei01", "123456");
        // The token is kept before logging out so the server can be asked afterwards about that
        // same session together with the UID.
        String token = UserInfo.getToken(app);
        main.findViewById(R.id.i_me).performClick();
        Jobs.waitFor("the me tab", () -> main.findViewById(R.id.rl8) != null);
        main.findViewById(R.id.rl8).performClick();
        SetActivity set = Jobs.follow(main, SetActivity.class);
        set.findViewById(R.id.login).performClick();
        AccountScreens.confirmDialog();

        Jobs.follow(set, LoginActivity.class);
        assertFalse(UserInfo.isLogined(app));
        assertNull(EMClient.getInstance().getCurrentUser());
        assertFalse("the server forgot the session", AccountScreens.serverKnows(token, "10001"));
    }
}
