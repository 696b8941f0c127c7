/*
 * Tests invitation codes. The first test opens 我的邀请码 from rl5, expects the code ZW1001, copies it
 * to the clipboard, and checks that the invited user's row opens IMUserInfoActivity for user
 * 10002. The other two tests open 补填邀请码 from rl6: one enters WQ1003 and checks the inviter and
 * points now held on the server. The last checks that the member's own code and an unknown code
 * are refused, and that for lijing88, who already has an inviter, the code form stays hidden.
 */
package com.melratia.www.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.ui.me.BuTianCodeActivity;
import com.melratia.www.ui.me.MeFragment;
import com.melratia.www.ui.me.MyInvicationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Invitations: my code and the users who entered it (我的邀请码), and entering an inviter's code (补填邀请码). */
@RunWith(AppTestRunner.class)
public class InvitationTest {

    @Before
    public void setUp() {
        Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    /**
     * Logs in as the given user and opens the inviter-code screen from the Me tab's rl6 row.
     * InvitationTest's last test calls it twice, for two users.
     */
    private BuTianCodeActivity openInviterCode(String username, String password) throws Exception {
        MeFragment me = MeScreens.meTabOf(username, password);
        me.getView().findViewById(R.id.rl6).performClick();
        return Jobs.follow(me.getActivity(), BuTianCodeActivity.class);
    }

    @Test
    public void codeIsCopiedAndInvitedUsersListed() throws Exception {
        MeFragment me = MeScreens.meTabOf("zhangwei01", "123456");
        me.getView().findViewById(R.id.rl5).performClick();
        MyInvicationActivity invitations = Jobs.follow(me.getActivity(), MyInvicationActivity.class);
        // The code is asserted without waiting, so it must be on screen as soon as the screen
        // opens, unlike the invited users list, which is waited for below.
        assertTrue(Jobs.texts(invitations).contains("ZW1001"));

        invitations.findViewById(R.id.copy_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) invitations.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, which the copy_code tap must have replaced
        // with exactly the code.
        assertEquals("ZW1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Jobs.waitFor("the invited user", () -> MeScreens.showsPart(invitations, "李静"));
        View row = MeScreens.rows(invitations.getWindow().getDecorView(), R.id.rv).get(0);
        row.performClick();
        Intent opened = MeScreens.nextStarted(invitations);
        assertEquals(IMUserInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("10002", opened.getStringExtra("user_id"));
    }

    @Test
    public void inviterCodeIsEnteredAndTheInviterShown() throws Exception {
        BuTianCodeActivity code = openInviterCode("zhangwei01", "123456");
        // The form is waited for until it is VISIBLE; for a user who already has an inviter it
        // stays GONE, as the last test checks.
        Jobs.waitFor("the code form", () -> code.findViewById(R.id.code_layout).getVisibility() == View.VISIBLE);
        MeScreens.type(code, R.id.et, "WQ1003");
        code.findViewById(R.id.commit).performClick();

        Jobs.waitFor("the inviter shown", () -> MeScreens.showsPart(code, "王强建筑"));
        // MeScreens.held reads zhangwei01's record back; the inviter is stored as the inviter's
        // id, not as the code typed.
        assertEquals("10003", MeScreens.held("zhangwei01").getString("inviter"));
        // The expected points value, checked just as held after the code is accepted.
        assertEquals(116, MeScreens.held("zhangwei01").getInt("point"));
    }

    @Test
    public void ownOrUnknownCodeIsRefusedAndAnInviterCannotBeChanged() throws Exception {
        BuTianCodeActivity code = openInviterCode("zhangwei01", "123456");
        Jobs.waitFor("the code form", () -> code.findViewById(R.id.code_layout).getVisibility() == View.VISIBLE);
        MeScreens.type(code, R.id.et, "ZW1001");
        code.findViewById(R.id.commit).performClick();
        // Each refusal is told apart by its toast text, so the second submit is checked against a
        // new toast rather than the first one.
        Jobs.waitFor("own code refused", () -> "不能填写自己的邀请码".equals(MeScreens.lastToast()));
        MeScreens.type(code, R.id.et, "XX9999");
        code.findViewById(R.id.commit).performClick();
        Jobs.waitFor("unknown code refused", () -> "邀请码不存在".equals(MeScreens.lastToast()));
        // Neither refused code may leave an inviter field on the user's record.
        assertFalse(MeScreens.held("zhangwei01").has("inviter"));
        // Screens are closed by hand here, before logging in as a second user within the same
        // test.
        Jobs.closeAll();

        BuTianCodeActivity invited = openInviterCode("lijing88", "lj888888");
        Jobs.waitFor("her inviter shown", () -> MeScreens.showsPart(invited, "张伟"));
        // lijing88 already has an inviter, so once 张伟 is shown the code form is GONE and no code
        // can be entered.
        assertEquals(View.GONE, invited.findViewById(R.id.code_layout).getVisibility());
    }
}
