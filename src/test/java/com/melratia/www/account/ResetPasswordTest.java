/*
 * Checks the forgotten-password flow from the log-in screen against the stub server. A reset by a
 * code sent to a registered phone must change the stored password. A reset must be refused for an
 * unregistered phone, a password under six characters and a wrong code. The refusal test runs all
 * three attempts on one screen in that order and ends with the server password unchanged.
 */
package com.melratia.www.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.login.LoginActivity;
import com.melratia.www.ui.resetpassswd.ResetPasswdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class ResetPasswordTest {

    @Before
    public void setUp() {
        Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    private ResetPasswdActivity openReset() throws Exception {
        LoginActivity login = AccountScreens.openLogin();
        login.findViewById(R.id.forgot_pwd).performClick();
        return Jobs.follow(login, ResetPasswdActivity.class);
    }

    @Test
    public void resetThePasswordByPhoneCode() throws Exception {
        ResetPasswdActivity reset = openReset();
        AccountScreens.type(reset, R.id.phone, "13800000001");
        reset.findViewById(R.id.get_code).performClick();
        // lastCodeForTest turns non-null once the stub has issued a code to this number.
        Jobs.waitFor("the code sent", () -> StubServer.lastCodeForTest("13800000001") != null);
        AccountScreens.type(reset, R.id.code, StubServer.lastCodeForTest("13800000001"));
        AccountScreens.type(reset, R.id.passwd, "newpass88");
        reset.findViewById(R.id.login).performClick();

        Jobs.waitFor("the reset screen closed", reset::isFinishing);
        assertEquals("newpass88", AccountScreens.serverUser("zhangwei01").get("password").getAsString());
    }

    @Test
    public void aResetNeedsARegisteredPhoneTheRightCodeAndSixCharacters() throws Exception {
        ResetPasswdActivity reset = openReset();
        AccountScreens.type(reset, R.id.phone, "13600000009");
        reset.findViewById(R.id.get_code).performClick();
        AccountScreens.waitForToast("该手机号未注册");

        AccountScreens.type(reset, R.id.phone, "13800000001");
        reset.findViewById(R.id.get_code).performClick();
        Jobs.waitFor("the code sent", () -> StubServer.lastCodeForTest("13800000001") != null);
        String code = StubServer.lastCodeForTest("13800000001");
        AccountScreens.type(reset, R.id.code, code);
        // abc12 is five characters, one short of six, while the code is the right one, so only the
        // length can cause the refusal.
        AccountScreens.type(reset, R.id.passwd, "abc12");
        reset.findViewById(R.id.login).performClick();
        AccountScreens.waitForToast("密码长度不能小于6位");

        // Now the password is valid and the code is made wrong, using whichever of 000000 and
        // 111111 differs from the issued one.
        AccountScreens.type(reset, R.id.code, code.equals("000000") ? "111111" : "000000");
        AccountScreens.type(reset, R.id.passwd, "newpass88");
        Thread.sleep(1100); // the commit button takes one tap a second
        reset.findViewById(R.id.login).performClick();
        AccountScreens.waitForToast("验证码错误");

        assertFalse(reset.isFinishing());
        // After all three refusals the password is still the one the other tests log in with.
        assertEquals("123456", AccountScreens.serverUser("zhangwei01").get("password").getAsString());
    }
}
