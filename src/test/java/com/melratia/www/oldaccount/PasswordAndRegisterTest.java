/*
 * Exercises the older password change, SMS reset and registration screens. It checks the user
 * records the server stores and the session ApplicationParams holds after signing in. A code is
 * read only once the server records one for the mobile, so each get-code tap comes before
 * OldAccount.code. Screens opened for a result are started or followed by the test, and their
 * results are handed back with receiveResult. Refusals are checked by toast text after
 * OldAccount.settled, along with the stored record staying unchanged.
 */
package com.melratia.www.oldaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.ForgetPwdGetSmsActivity;
import com.melratia.www.activity.LoginActivity;
import com.melratia.www.activity.ModifyPasswordActivity;
import com.melratia.www.activity.RegisterActivity;
import com.melratia.www.activity.RegisterByMobilePhoneNumberActivity;
import com.melratia.www.old.OldScreens;
import com.melratia.www.util.ApplicationParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The older version's password change, reset by SMS code and registration, on the shared users. */
@RunWith(AppTestRunner.class)
public class PasswordAndRegisterTest {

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
    public void changesThePassword() throws Exception {
        // The password screen needs a session, so signing in comes first.
        OldAccount.signIn("zhangwei01", "123456");
        ModifyPasswordActivity screen = Jobs.start(ModifyPasswordActivity.class, new Intent());
        changePassword(screen, "123456", "steel2027");
        // The stored password is awaited first, then settled lets the reply finish before the
        // toast is read.
        Jobs.waitFor("the new password stored", () -> "steel2027".equals(password("zhangwei01")));
        OldAccount.settled();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetsThePasswordBySmsCodeAndSignsInWithIt() throws Exception {
        // The log-in screen stays open through the reset and is reused at the end to sign in with
        // the new password.
        LoginActivity login = Jobs.start(LoginActivity.class, new Intent());
        login.findViewById(R.id.login_forget).performClick();
        ForgetPwdGetSmsActivity reset = Jobs.follow(login, ForgetPwdGetSmsActivity.class);
        OldAccount.type(reset, R.id.forget_phone, "13800000001");
        reset.findViewById(R.id.forget_get_ve_btn).performClick();
        String code = OldAccount.code("13800000001");
        // settled lets the send-code request finish before the reset form is submitted.
        OldAccount.settled();
        submitReset(reset, code, "newpass88");
        Jobs.waitFor("the reset screen closed", reset::isFinishing);
        // The reset applies to the user who holds this mobile in the server's data.
        assertEquals("newpass88", password("zhangwei01"));

        OldAccount.logIn(login, "zhangwei01", "newpass88");
        // getUserUid gives the signed-in account's id, expected to be 10001.
        assertEquals("10001", ApplicationParams.getUserUid());
    }

    @Test
    public void registersByMobileAndCodeThenSignsIn() throws Exception {
        LoginActivity login = Jobs.start(LoginActivity.class, new Intent());
        login.findViewById(R.id.login_register).performClick();
        RegisterByMobilePhoneNumberActivity register = Jobs.follow(login, RegisterByMobilePhoneNumberActivity.class);
        fillRegistration(register, "wangqiang", "13700000077");
        register.findViewById(R.id.getVcode).performClick();
        OldAccount.type(register, R.id.Vcode, OldAccount.code("13700000077"));
        OldAccount.settled();
        register.findViewById(R.id.register_button).performClick();
        Jobs.waitFor("registered", register::isFinishing);
        assertEquals("13700000077", OldAccount.user("wangqiang").get("mobile").getAsString());

        // The log-in screen asked for registration for a result. Handing back the register
        // screen's result makes it sign in as the new user and finish.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        Jobs.waitFor("signed in as the new user", login::isFinishing);
        assertEquals("wangqiang", ApplicationParams.getUserName());
    }

    @Test
    public void registersByEmailFromTheMobileScreen() throws Exception {
        RegisterByMobilePhoneNumberActivity byMobile = Jobs.start(RegisterByMobilePhoneNumberActivity.class, new Intent());
        byMobile.findViewById(R.id.registerByEmail_button).performClick();
        RegisterActivity byEmail = Jobs.follow(byMobile, RegisterActivity.class);
        OldAccount.type(byEmail, R.id.register_username, "zhaolei");
        OldAccount.type(byEmail, R.id.register_email, "zhaolei@mail.test");
        OldAccount.type(byEmail, R.id.register_password, "zl123456");
        OldAccount.type(byEmail, R.id.register_repeatpassword, "zl123456");
        byEmail.findViewById(R.id.register_button).performClick();
        Jobs.waitFor("registered", byEmail::isFinishing);
        assertEquals("zhaolei@mail.test", OldAccount.user("zhaolei").get("email").getAsString());

        // The email screen's result reaches the mobile screen, which is expected to pass it on as
        // its own result with the username and password extras.
        shadowOf(byMobile).receiveResult(shadowOf(byMobile).getNextStartedActivityForResult().intent,
                shadowOf(byEmail).getResultCode(), shadowOf(byEmail).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(byMobile).getResultCode());
        assertEquals("zhaolei", shadowOf(byMobile).getResultIntent().getStringExtra("username"));
        assertEquals("zl123456", shadowOf(byMobile).getResultIntent().getStringExtra("password"));
    }

    @Test
    public void wrongOldPasswordWrongCodeAndTakenUsernameAreRefused() throws Exception {
        OldAccount.signIn("zhangwei01", "123456");
        ModifyPasswordActivity change = Jobs.start(ModifyPasswordActivity.class, new Intent());
        // The wrong old password must be refused with 密码匹配错误.
        changePassword(change, "654321", "steel2027");
        OldAccount.settled();
        Jobs.waitFor("the refusal", () -> "密码匹配错误".equals(ShadowToast.getTextOfLatestToast()));

        ForgetPwdGetSmsActivity reset = Jobs.start(ForgetPwdGetSmsActivity.class, new Intent());
        OldAccount.type(reset, R.id.forget_phone, "13800000001");
        reset.findViewById(R.id.forget_get_ve_btn).performClick();
        String code = OldAccount.code("13800000001");
        OldAccount.settled();
        // This picks a code certain to differ from the sent one: 111111 if the sent code is
        // 000000, otherwise 000000.
        submitReset(reset, code.equals("000000") ? "111111" : "000000", "newpass88");
        OldAccount.settled();
        Jobs.waitFor("the refusal", () -> "验证错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused reset leaves the stored password as it was.
        assertEquals("123456", password("zhangwei01"));

        RegisterByMobilePhoneNumberActivity register = Jobs.start(RegisterByMobilePhoneNumberActivity.class, new Intent());
        // An existing username with a new mobile must be refused, and no stored user may hold the
        // new mobile.
        fillRegistration(register, "lijing88", "13700000078");
        register.findViewById(R.id.getVcode).performClick();
        OldAccount.type(register, R.id.Vcode, OldAccount.code("13700000078"));
        OldAccount.settled();
        register.findViewById(R.id.register_button).performClick();
        OldAccount.settled();
        Jobs.waitFor("the refusal", () -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.StubServer.listForTest("users").contains("13700000078"));
    }

    /**
     * The same new password is typed into both new_password and check_password, and old is the
     * current password.
     */
    private static void changePassword(Activity screen, String old, String password) {
        OldAccount.type(screen, R.id.old_password, old);
        OldAccount.type(screen, R.id.new_password, password);
        OldAccount.type(screen, R.id.check_password, password);
        screen.findViewById(R.id.forget_submit_password_btn).performClick();
    }

    private static void submitReset(Activity reset, String code, String password) {
        OldAccount.type(reset, R.id.forget_vc, code);
        OldAccount.type(reset, R.id.new_password, password);
        OldAccount.type(reset, R.id.check_password, password);
        reset.findViewById(R.id.forget_submit_password_btn).performClick();
    }

    /**
     * Both password fields get the same fixed value.
     */
    private static void fillRegistration(Activity register, String username, String mobile) {
        OldAccount.type(register, R.id.register_username, username);
        OldAccount.type(register, R.id.register_mobile_phone_number, mobile);
        OldAccount.type(register, R.id.register_password, "wq123456");
        OldAccount.type(register, R.id.register_repeatpassword, "wq123456");
    }

    /**
     * Reads the password field of the user record as the server currently stores it.
     */
    private static String password(String username) {
        return OldAccount.user(username).get("password").getAsString();
    }
}
