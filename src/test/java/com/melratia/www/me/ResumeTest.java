/*
 * Tests the résumé screen opened from the logged-in me tab's rl3 row. Rows of its list are filled
 * through text dialogs, through JianLiOptionActivity for languages and through a picker for sex,
 * and the title bar's c_right button saves. The held isresume flag, the local UserInfo copy and
 * the held resumes list show whether a save happened. Leaving with unsaved edits asks first, and a
 * first résumé without a name and mobile number is refused by the server.
 */
package com.melratia.www.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.me.JianLiOptionActivity;
import com.melratia.www.ui.me.MeFragment;
import com.melratia.www.ui.me.MyJianLiActivity;
import com.melratia.www.zhulian.ZhuLian;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The résumé (我的简历): filled in and saved, languages picked from a list, unsaved changes asked about. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ResumeTest {

    @Before
    public void setUp() {
        Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    /**
     * On a logged-in tab, rl3 opens the résumé; on a logged-out tab, MeTabTest shows the same row
     * asking the user to log in.
     */
    private MyJianLiActivity openResume(MeFragment me) throws Exception {
        me.getView().findViewById(R.id.rl3).performClick();
        return Jobs.follow(me.getActivity(), MyJianLiActivity.class);
    }

    @Test
    public void resumeIsFilledWithLanguagesAndSaved() throws Exception {
        MeFragment me = MeScreens.meTabOf("zhangwei01", "123456");
        MyJianLiActivity resume = openResume(me);

        MeScreens.tapRow(resume, R.id.rv, "姓名");
        MeScreens.answerDialog("张伟");
        MeScreens.tapRow(resume, R.id.rv, "手机号");
        MeScreens.answerDialog("13800000001");
        MeScreens.tapRow(resume, R.id.rv, "语言能力");
        // Languages are a multi-choice list: both rows are tapped, c_right confirms, and answer()
        // returns the choice, which is shown joined as 英语,粤语.
        JianLiOptionActivity languages = MeScreens.forResult(resume, JianLiOptionActivity.class);
        MeScreens.tapRow(languages, R.id.rv, "英语");
        MeScreens.tapRow(languages, R.id.rv, "粤语");
        languages.findViewById(R.id.c_right).performClick();
        MeScreens.answer(resume, languages);
        Jobs.waitFor("the languages shown", () -> Jobs.texts(resume).contains("英语,粤语"));

        resume.findViewById(R.id.c_right).performClick();
        Jobs.waitFor("the résumé saved", () -> "更新成功".equals(MeScreens.lastToast()));
        // A save shows in two places: isresume is 1 in the held record and in the UserInfo kept on
        // the device.
        assertEquals(1, MeScreens.held("zhangwei01").getInt("isresume"));
        assertEquals(1, UserInfo.getUserInfo(resume).getIsresume());

        MyJianLiActivity reopened = openResume(me);
        Jobs.waitFor("the saved résumé loaded", () -> Jobs.texts(reopened).contains("13800000001"));
        assertTrue(Jobs.texts(reopened).contains("英语,粤语"));
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirst() throws Exception {
        MyJianLiActivity resume = openResume(MeScreens.meTabOf("zhangwei01", "123456"));
        MeScreens.tapRow(resume, R.id.rv, "毕业学校");
        MeScreens.answerDialog("浙江大学");

        // Going back with an unsaved school asks first. The negative button closes the dialog and
        // keeps the screen, and the positive button finishes it.
        resume.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Jobs.texts(ask.getWindow().getDecorView()).contains("您的简历还没有更新,确定退出吗?"));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Jobs.waitFor("the dialog closed", () -> !ask.isShowing());
        assertFalse(resume.isFinishing());

        resume.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.waitFor("the screen left", resume::isFinishing);
        // isresume stays 0 because the edited school was never saved.
        assertEquals(0, MeScreens.held("zhangwei01").getInt("isresume"));
    }

    @Test
    public void firstResumeWithoutNameAndMobileIsRefused() throws Exception {
        MyJianLiActivity resume = openResume(MeScreens.meTabOf("zhangwei01", "123456"));
        MeScreens.tapRow(resume, R.id.rv, "毕业学校");
        MeScreens.answerDialog("浙江大学");
        resume.findViewById(R.id.c_right).performClick();
        // The refusal is awaited as the server's answer, and the device's copy of isresume stays 0
        // as well.
        Jobs.waitFor("the server's refusal", () -> "请填写姓名和手机号".equals(MeScreens.lastToast()));
        assertEquals(0, MeScreens.held("zhangwei01").getInt("isresume"));
        assertEquals(0, UserInfo.getUserInfo(resume).getIsresume());
    }

    @Test
    public void aChangedSexIsSaved() throws Exception {
        MyJianLiActivity resume = openResume(MeScreens.meTabOf("lijing88", "lj888888"));
        // lijing88 starts with a saved résumé showing 女, so the test waits for it before changing
        // the row.
        Jobs.waitFor("the saved sex", () -> Jobs.texts(resume).contains("女"));
        MeScreens.tapRow(resume, R.id.rv, "性别");
        ZhuLian.pick("男");
        Jobs.waitFor("the new sex shown", () -> Jobs.texts(resume).contains("男"));

        resume.findViewById(R.id.c_right).performClick();
        Jobs.waitFor("the résumé saved", () -> "更新成功".equals(MeScreens.lastToast()));
        // 男 is stored in the first held résumé as the string "1".
        assertEquals("1", MeScreens.heldList("resumes").getJSONObject(0).getString("sex"));
    }
}
