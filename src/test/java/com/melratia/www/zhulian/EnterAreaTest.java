/*
 * Tests entering the 筑脸 area from the hub: without membership the guide leads to an order whose
 * payment fails, an expired membership is stopped by a dialog that leads to ordering, and a member
 * with an incomplete card, including one missing only its category, is asked to complete it, while
 * a complete card browses freely. Membership state is set on the stub server before logging in,
 * with expiry times in epoch seconds relative to now. Each test gets a fresh application and
 * closes all screens after.
 */
package com.melratia.www.zhulian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.zhulian.ZhuLianGuideActivity;
import com.melratia.www.ui.zhulian.ZhuLianMainActivity;
import com.melratia.www.ui.zhulian.ZhuLianOrderActivity;
import com.melratia.www.ui.zhulian.ZhuLianPublishActivity;
import com.melratia.www.ui.zhulian.ZhuLianUserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Entering 筑脸 from the main screen's centre button: guide and purchase, the expiry gate, the profile gate. */
@RunWith(AppTestRunner.class)
public class EnterAreaTest {

    /**
     * Replaced before each test.
     */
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
    public void withoutMembershipTheGuideShowsAndPaymentAnswersUnpaid() throws Exception {
        // The hub shows the membership status text for the logged-in user.
        ZhuLianPublishActivity hub = ZhuLian.hub(app, "zhangwei01", "123456");
        assertTrue(Jobs.texts(hub).contains("未开通"));
        hub.findViewById(R.id.kaitong).performClick();
        ZhuLianGuideActivity guide = Jobs.follow(hub, ZhuLianGuideActivity.class);
        // The guide loads its plan text from the server, hence the wait.
        Jobs.waitFor("the plan", () -> Jobs.texts(guide).contains("申请加入  298  年"));

        guide.findViewById(R.id.join).performClick();
        ZhuLianOrderActivity order = Jobs.follow(guide, ZhuLianOrderActivity.class);
        Jobs.waitFor("the price", () -> Jobs.texts(order).contains("筑脸会员一年"));
        order.findViewById(R.id.pay).performClick();

        // Any toast ends the wait; its text is checked next.
        Jobs.waitFor("an unpaid answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        JsonObject user = ZhuLian.user("zhangwei01");
        // The user record's zhulian_id is still empty, so the failed payment granted nothing.
        assertEquals("", user.get("zhulian_id").getAsString());
    }

    @Test
    public void anExpiredMembershipIsStoppedAtTheGate() throws Exception {
        // Current time in seconds minus 86400 is one day ago, so the membership has already run
        // out.
        StubServer.setMembershipForTest("wangqiang_jz", "50003", System.currentTimeMillis() / 1000 - 86400);
        ZhuLianPublishActivity hub = ZhuLian.hub(app, "wangqiang_jz", "wq2020ab");
        assertTrue(Jobs.texts(hub).contains("已过期"));
        hub.findViewById(R.id.kaitong).performClick();
        ZhuLianMainActivity area = Jobs.follow(hub, ZhuLianMainActivity.class);

        Dialog gate = ZhuLian.dialogShowing("你的筑脸服务已到期！");
        ((androidx.appcompat.app.AlertDialog) gate).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.follow(area, ZhuLianOrderActivity.class);
        // The area finishes itself, so an expired member cannot stay in it.
        assertTrue(area.isFinishing());
    }

    @Test
    public void aMemberGetsInAndAnIncompleteProfileIsAskedToComplete() throws Exception {
        // Now plus 30 × 86400 = 2,592,000 seconds puts the expiry 30 days ahead, so the membership
        // is valid.
        StubServer.setMembershipForTest("zhangwei01", "50010", System.currentTimeMillis() / 1000 + 30 * 86400);
        ZhuLianPublishActivity hub = ZhuLian.hub(app, "zhangwei01", "123456");
        assertTrue(Jobs.texts(hub).contains("已开通"));
        hub.findViewById(R.id.kaitong).performClick();
        ZhuLianMainActivity area = Jobs.follow(hub, ZhuLianMainActivity.class);

        // The member gets in, but the card's state triggers the completion dialog.
        Dialog ask = ZhuLian.dialogShowing("个人信息不完善,需完善后浏览");
        ((androidx.appcompat.app.AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming opens the profile form from the area.
        Jobs.follow(area, ZhuLianUserInfoActivity.class);
    }

    @Test
    public void aMemberWithACompleteCardBrowsesWithoutBeingAsked() throws Exception {
        ZhuLianMainActivity area = ZhuLian.enterAsMember(app);
        Jobs.waitFor("recommended people", () -> Jobs.texts(area).contains("王强建筑 | 浙江王强建筑工程有限公司"));
        // getLatestDialog is null when no dialog was ever shown, so both null and a hidden dialog
        // pass.
        Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(d == null || !d.isShowing());
    }

    @Test
    public void aCardWithoutCategoryCountsAsIncomplete() throws Exception {
        StubServer.setMembershipForTest("lijing88", "50002", System.currentTimeMillis() / 1000 + 30 * 86400);
        ZhuLian.logIn(app, "lijing88", "lj888888");
        // The card is saved with every field filled except an empty category id, so category alone
        // decides whether it counts as complete.
        ZhuLian.api(app, "/api/zl/savezhulian", "id", "50002", "cover", "http://cdn.service.example/uploads/zl/50002.jpg",
                "nickname", "李静", "companyname", "南京华筑幕墙设计院", "jobname", "幕墙设计总监", "categoryid", "",
                "tags", "幕墙设计", "signature", "幕墙设计与施工", "certificates", "");
        // Entering after the save makes the gate read the card just stored.
        ZhuLianMainActivity area = ZhuLian.enter(app, "lijing88", "lj888888");
        ZhuLian.dialogShowing("个人信息不完善,需完善后浏览");
    }
}
