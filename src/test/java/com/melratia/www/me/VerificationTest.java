/*
 * Robolectric tests of personal and company verification reached from the me tab. Each test fills
 * a form on PersonAuthActivity or ComAuthActivity and submits it with c_right. It then checks the
 * status in the held record, on the VIPActivity overview and on the reopened form. The same
 * MeFragment is reused to reopen VIPActivity, so the overview is read again after a submission.
 */
package com.melratia.www.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.me.ComAuthActivity;
import com.melratia.www.ui.me.MeFragment;
import com.melratia.www.ui.me.PersonAuthActivity;
import com.melratia.www.ui.me.VIPActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Personal and company verification (会员认证 row of the "me" tab → VIPActivity). */
@RunWith(AppTestRunner.class)
public class VerificationTest {

    @Before
    public void setUp() {
        Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    /**
     * Takes the fragment instead of signing in, so a test can open VIPActivity a second time from
     * the same me tab after submitting.
     */
    private VIPActivity openVerification(MeFragment me) throws Exception {
        me.getView().findViewById(R.id.rl1).performClick();
        return Jobs.follow(me.getActivity(), VIPActivity.class);
    }

    @Test
    public void personalVerificationIsSubmittedAndShownPending() throws Exception {
        MeFragment me = MeScreens.meTabOf("zhangwei01", "123456");
        VIPActivity vip = openVerification(me);
        vip.findViewById(R.id.person_layout).performClick();
        PersonAuthActivity form = Jobs.follow(vip, PersonAuthActivity.class);

        MeScreens.type(form, R.id.name_et, "张伟");
        MeScreens.type(form, R.id.id_et, "330102199001010011");
        // Each picture button is clicked just before its own pickPictures call, the front picture
        // before the back.
        form.findViewById(R.id.pic_1).performClick();
        MeScreens.pickPictures(form, MeScreens.pictureFile("front"));
        form.findViewById(R.id.pic_2).performClick();
        MeScreens.pickPictures(form, MeScreens.pictureFile("back"));
        form.findViewById(R.id.c_right).performClick();

        // The form closes once the submission succeeds. After that the status must be 1 both in
        // the held record and in the locally stored UserInfo.
        Jobs.waitFor("the form submitted and closed", form::isFinishing);
        assertEquals(1, MeScreens.held("zhangwei01").getInt("userstatus"));
        assertEquals(1, UserInfo.getUserInfo(form).getUserstatus());
        // Reopened from the same fragment, the overview must now show the pending text.
        VIPActivity again = openVerification(me);
        assertTrue(Jobs.texts(again).contains("审核中"));
    }

    @Test
    public void companyVerificationIsSubmittedAndShownPending() throws Exception {
        MeFragment me = MeScreens.meTabOf("zhangwei01", "123456");
        VIPActivity vip = openVerification(me);
        vip.findViewById(R.id.com_layout).performClick();
        ComAuthActivity form = Jobs.follow(vip, ComAuthActivity.class);

        MeScreens.type(form, R.id.name_et, "杭州张伟钢构有限公司");
        MeScreens.type(form, R.id.address_et, "杭州市西湖区文三路2号");
        MeScreens.type(form, R.id.faren_et, "张伟");
        MeScreens.type(form, R.id.mobile_et, "0571-00000001");
        MeScreens.type(form, R.id.vcode_et, "91330100000000001A");
        form.findViewById(R.id.pic_1).performClick();
        MeScreens.pickPictures(form, MeScreens.pictureFile("licence"));
        form.findViewById(R.id.c_right).performClick();

        Jobs.waitFor("the form submitted and closed", form::isFinishing);
        assertEquals(1, MeScreens.held("zhangwei01").getInt("companystatus"));
        VIPActivity again = openVerification(me);
        assertTrue(Jobs.texts(again).contains("审核中"));
        // The company form reopened after submission shows the submitted record and the pending
        // text. Its name field is disabled, so the record cannot be edited.
        again.findViewById(R.id.com_layout).performClick();
        ComAuthActivity shown = Jobs.follow(again, ComAuthActivity.class);
        Jobs.waitFor("the submitted record shown", () -> Jobs.texts(shown).contains("杭州张伟钢构有限公司"));
        assertTrue(Jobs.texts(shown).contains("审核中"));
        assertFalse(shown.findViewById(R.id.name_et).isEnabled());
    }

    @Test
    public void verifiedUserSeesRecordLockedAndIncompleteFormIsRefused() throws Exception {
        // This account's personal verification is already approved. The overview shows the
        // verified text, and the personal form loads the stored record with its id field disabled.
        MeFragment me = MeScreens.meTabOf("lijing88", "lj888888");
        VIPActivity vip = openVerification(me);
        assertTrue(Jobs.texts(vip).contains("已认证"));
        vip.findViewById(R.id.person_layout).performClick();
        PersonAuthActivity form = Jobs.follow(vip, PersonAuthActivity.class);
        Jobs.waitFor("the verified record", () -> Jobs.texts(form).contains("320102199005050000"));
        assertFalse(form.findViewById(R.id.id_et).isEnabled());

        // The company row is clicked on the first VIPActivity, which is still open behind the
        // personal form.
        vip.findViewById(R.id.com_layout).performClick();
        ComAuthActivity com = Jobs.follow(vip, ComAuthActivity.class);
        MeScreens.type(com, R.id.name_et, "南京李静幕墙");
        MeScreens.type(com, R.id.address_et, "南京市鼓楼区1号");
        MeScreens.type(com, R.id.faren_et, "李静");
        MeScreens.type(com, R.id.mobile_et, "025-0000002");
        MeScreens.type(com, R.id.vcode_et, "91320100000000002B");
        // Every text field is filled but no licence picture was picked, so the submission is
        // refused with a toast, asserted at once without waiting. The form stays open and
        // companystatus stays 0.
        com.findViewById(R.id.c_right).performClick();
        assertEquals("请上传营业执照", MeScreens.lastToast());
        assertFalse(com.isFinishing());
        assertEquals(0, MeScreens.held("lijing88").getInt("companystatus"));
    }
}
