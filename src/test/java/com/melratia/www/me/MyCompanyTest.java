/*
 * Tests the company profile screen opened from the me tab's rl4 row. For the verified company of
 * wangqiang_jz, rows of the profile list are edited through text dialogs or EditCommonActivity and
 * saved with the title bar's c_right button. The saved values are then read back by opening the
 * screen again. For the unverified zhangwei01, the screen refuses editing with a toast and a
 * hidden save button.
 */
package com.melratia.www.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.me.EditCommonActivity;
import com.melratia.www.ui.me.MeFragment;
import com.melratia.www.ui.mycom.MyComActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** My company (我的企业): the company profile, edited and saved once the company is verified. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2400dp")
public class MyCompanyTest {

    @Before
    public void setUp() {
        Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    private MyComActivity openMyCompany(MeFragment me) throws Exception {
        me.getView().findViewById(R.id.rl4).performClick();
        return Jobs.follow(me.getActivity(), MyComActivity.class);
    }

    @Test
    public void verifiedCompanyProfileIsEditedAndSaved() throws Exception {
        MeFragment me = MeScreens.meTabOf("wangqiang_jz", "wq2020ab");
        MyComActivity company = openMyCompany(me);
        // The address text marks the profile as loaded, and rows are tapped only after it shows so
        // that tapRow finds them filled.
        Jobs.waitFor("the profile loaded", () -> Jobs.texts(company).contains("杭州市余杭区文一西路1号"));
        assertTrue(Jobs.texts(company).contains("浙江王强建筑工程有限公司"));

        MeScreens.tapRow(company, R.id.rv, "注册资本");
        // answerDialog types into the first text box of the latest dialog and presses its positive
        // button. The saved profile is then checked by opening the screen again, which loads it
        // anew.
        MeScreens.answerDialog("8000万");
        MeScreens.tapRow(company, R.id.rv, "联系人");
        MeScreens.answerDialog("王工");
        company.findViewById(R.id.c_right).performClick();
        Jobs.waitFor("the profile saved", () -> "更新成功".equals(MeScreens.lastToast()));

        MyComActivity reopened = openMyCompany(me);
        Jobs.waitFor("the saved profile loaded", () -> Jobs.texts(reopened).contains("8000万"));
        assertTrue(Jobs.texts(reopened).contains("王工"));
    }

    @Test
    public void introWithCurlyBracesIsSavedAndShownAgain() throws Exception {
        MeFragment me = MeScreens.meTabOf("wangqiang_jz", "wq2020ab");
        MyComActivity company = openMyCompany(me);
        Jobs.waitFor("the profile loaded", () -> Jobs.texts(company).contains("杭州市余杭区文一西路1号"));

        MeScreens.tapRow(company, R.id.rv, "企业介绍");
        // The intro is edited in EditCommonActivity, started for a result, and answer() hands its
        // result back to the company screen before the profile is saved. The braces check that
        // text containing { and } comes back unchanged after the save and reload.
        EditCommonActivity intro = MeScreens.forResult(company, EditCommonActivity.class);
        ((EditText) intro.findViewById(R.id.et)).setText("专注幕墙{设计与施工}");
        intro.findViewById(R.id.c_right).performClick();
        MeScreens.answer(company, intro);
        company.findViewById(R.id.c_right).performClick();
        Jobs.waitFor("the profile saved", () -> "更新成功".equals(MeScreens.lastToast()));

        MyComActivity reopened = openMyCompany(me);
        Jobs.waitFor("the saved profile loaded", () -> Jobs.texts(reopened).contains("专注幕墙{设计与施工}"));
        assertTrue(Jobs.texts(reopened).contains("杭州市余杭区文一西路1号"));
    }

    @Test
    public void unverifiedCompanyCannotEditTheProfile() throws Exception {
        MyComActivity company = openMyCompany(MeScreens.meTabOf("zhangwei01", "123456"));
        // Checked right after opening, with no wait: the refusal toast is expected as soon as the
        // screen opens, and the save button must not be visible.
        assertEquals("您尚未进行企业认证，请认证后建立企业档案", MeScreens.lastToast());
        assertNotEquals(View.VISIBLE, company.findViewById(R.id.c_right).getVisibility());
    }
}
