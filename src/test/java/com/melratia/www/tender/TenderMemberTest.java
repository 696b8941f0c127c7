/*
 * Checks the member gate on ZTBActivity's first card: the recent rows need a log-in and then a
 * tender membership, while an older row opens for anyone. The stub server holds memberships, and
 * the member test sets one before signing in. Rows are reached by id through ztbFragment1's view,
 * and the screens they open are read with TenderSteps.startedIntent.
 */
package com.melratia.www.tender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.LoginActivity;
import com.melratia.www.activity.WebViewActivity;
import com.melratia.www.activity.ZTBActivity;
import com.melratia.www.old.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

/** The tender member check: the tenders of the last seven days open for members only. */
@RunWith(AppTestRunner.class)
public class TenderMemberTest {

    @Before
    public void setUp() {
        Jobs.freshApp();
        OldScreens.signedOut();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    @Test
    public void recentTendersStopSignedOutUsersAndNonMembersOlderOnesOpen() throws Exception {
        ZTBActivity ztb = tenders();
        row(ztb, R.id.containar_1).performClick();
        // Signed out, the recent row sends the user to LoginActivity.
        TenderSteps.startedIntent(ztb, LoginActivity.class);

        TenderSteps.logIn("lijing88", "lj888888");
        // A signed-in non-member gets a stop dialog, and no screen is started.
        row(ztb, R.id.containar_1).performClick();
        AlertDialog stop = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(stop.isShowing());
        assertEquals("只有开通了\"建筑网即时信息服务\"的会员才能查看最新招投标信息！", shadowOf(stop).getMessage().toString());
        assertNull(shadowOf(ztb).getNextStartedActivity());

        // buying opens the purchase page; the membership stays as the server holds it
        stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handler start the purchase web page.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TenderSteps.startedIntent(ztb, WebViewActivity.class).getStringExtra("url").contains("buy_member"));

        // a tender of a month ago opens for everyone
        row(ztb, R.id.containar_3).performClick();
        // The third row is the older tender; its detail URL carries id 8003.
        assertEquals("http://www.site.example/mobile_webview/ztb_detail.php?fid=204&id=8003",
                TenderSteps.startedIntent(ztb, WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void aMemberOpensTheRecentTenders() throws Exception {
        // currentTimeMillis / 1000 gives seconds, and 30 * 86400 = 2,592,000 adds thirty days, so
        // the membership is still running throughout the test.
        StubServer.setTenderMembershipForTest("zhangwei01", System.currentTimeMillis() / 1000 + 30 * 86400);
        TenderSteps.logIn("zhangwei01", "123456");
        ZTBActivity ztb = tenders();
        row(ztb, R.id.containar_1).performClick();
        // For a member the first row opens its detail page directly, with id 8001.
        assertEquals("http://www.site.example/mobile_webview/ztb_detail.php?fid=204&id=8001",
                TenderSteps.startedIntent(ztb, WebViewActivity.class).getStringExtra("url"));
    }

    private static ZTBActivity tenders() throws Exception {
        ZTBActivity ztb = Jobs.start(ZTBActivity.class, null);
        Jobs.waitFor("the tenders", () -> Jobs.texts(ztb).contains("杭州钱塘区学校新建工程招标公告"));
        return ztb;
    }

    /** A row of the first card (招投标公告). */
    private static View row(ZTBActivity ztb, int id) {
        return ztb.ztbFragment1.getView().findViewById(id);
    }
}
