/*
 * Covers creating and completing accounts through the phone-and-code screen. A new registration is
 * opened from the log-in screen's title button, and a phone is bound after a password log-in for
 * an account the app sends there. The screen must also refuse a phone already registered and a
 * wrong code. requestCode types a number, taps send and waits until the stub server has a code for
 * it; tests then read that code back and type it. Results are checked in the stub's user record
 * and in UserInfo.
 */
package com.melratia.www.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.JsonObject;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.bindphone.BindPhoneActivity;
import com.melratia.www.ui.login.LoginActivity;
import com.melratia.www.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class RegisterTest {

    private Application app;

    @Before
    public void setUp() {
        app = Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    /** The registration screen, reached by the log-in screen's title button. */
    private BindPhoneActivity openRegistration() throws Exception {
        LoginActivity login = AccountScreens.openLogin();
        login.findViewById(R.id.c_right).performClick();
        return Jobs.follow(login, BindPhoneActivity.class);
    }

    /**
     * Waits on the stub rather than on the screen, so it returns only once a code has been issued
     * for this exact number.
     */
    private void requestCode(BindPhoneActivity screen, String phone) throws Exception {
        AccountScreens.type(screen, R.id.phone, phone);
        screen.findViewById(R.id.get_code).performClick();
        Jobs.waitFor("the code sent to " + phone, () -> StubServer.lastCodeForTest(phone) != null);
    }

    @Test
    public void registerWithPhoneAndCode() throws Exception {
        BindPhoneActivity register = openRegistration();
        requestCode(register, "13600000009");
        AccountScreens.type(register, R.id.code, StubServer.lastCodeForTest("13600000009"));
        AccountScreens.type(register, R.id.name, "chenhao2026");
        AccountScreens.type(register, R.id.passwd, "ch123456");
        register.findViewById(R.id.login).performClick();

        // Success is judged by the screen finishing and by the server record, which must hold the
        // phone and password exactly as typed.
        Jobs.waitFor("the registration screen closed", register::isFinishing);
        JsonObject user = AccountScreens.serverUser("chenhao2026");
        assertEquals("13600000009", user.get("mobile").getAsString());
        assertEquals("ch123456", user.get("password").getAsString());
    }

    @Test
    public void bindAPhoneAfterAPasswordLogIn() throws Exception {
        LoginActivity login = AccountScreens.openLogin();
        AccountScreens.type(login, R.id.username, "zhaolei_wx");
        AccountScreens.type(login, R.id.passwd, "zl123456");
        login.findViewById(R.id.login).performClick();
        // For this account a password log-in leads to the bind screen instead of the main screen,
        // and the bind screen shows the account name.
        BindPhoneActivity bind = Jobs.follow(login, BindPhoneActivity.class);
        assertTrue(Jobs.texts(bind).contains("zhaolei_wx"));

        requestCode(bind, "13500000004");
        AccountScreens.type(bind, R.id.code, StubServer.lastCodeForTest("13500000004"));
        bind.findViewById(R.id.login).performClick();
        Jobs.waitFor("the bind screen closed", bind::isFinishing);
        // Robolectric does not hand a finished screen's result back by itself. The bind screen's
        // result code and intent are therefore passed to the log-in screen for the request it
        // started.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());

        // With the result delivered, the log-in goes on to the main screen, signed in as UID
        // 10004.
        Jobs.follow(login, MainActivity.class);
        assertEquals("13500000004", AccountScreens.serverUser("zhaolei_wx").get("mobile").getAsString());
        assertEquals("10004", UserInfo.getUID(app));
    }

    @Test
    public void registrationRefusesATakenPhoneAndAWrongCode() throws Exception {
        BindPhoneActivity register = openRegistration();
        AccountScreens.type(register, R.id.phone, "13800000001");
        register.findViewById(R.id.get_code).performClick();
        AccountScreens.waitForToast("该手机号已注册");
        // The taken number gets a toast and no code at all from the stub.
        assertNull(StubServer.lastCodeForTest("13800000001"));

        requestCode(register, "13600000009");
        String code = StubServer.lastCodeForTest("13600000009");
        // Types a six-digit code sure to differ from the issued one: 111111 if the stub sent
        // 000000, otherwise 000000.
        AccountScreens.type(register, R.id.code, code.equals("000000") ? "111111" : "000000");
        AccountScreens.type(register, R.id.name, "chenhao2026");
        AccountScreens.type(register, R.id.passwd, "ch123456");
        register.findViewById(R.id.login).performClick();

        AccountScreens.waitForToast("验证码错误");
        assertNull(AccountScreens.serverUser("chenhao2026"));
        // The refused submit leaves no account on the server and keeps the screen open.
        assertFalse(register.isFinishing());
    }
}
