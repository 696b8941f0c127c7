/*
 * Tests lijing88's purchase history, opened from the me tab's rl9 row, and renewal from it through
 * ZhuLianOrderActivity. The renewal pays with the wechat option. The held lists are then expected
 * to contain one unpaid order and one payment entry, while the user's membership end time stays
 * unchanged.
 */
package com.melratia.www.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.me.BuyHistoryActivity;
import com.melratia.www.ui.me.MeFragment;
import com.melratia.www.ui.zhulian.ZhuLianOrderActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** Purchase history (购买记录) and renewal through the membership order screen (payment answers unpaid here). */
@RunWith(AppTestRunner.class)
public class PurchasesTest {

    @Before
    public void setUp() {
        Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    private BuyHistoryActivity openHistory() throws Exception {
        MeFragment me = MeScreens.meTabOf("lijing88", "lj888888");
        me.getView().findViewById(R.id.rl9).performClick();
        return Jobs.follow(me.getActivity(), BuyHistoryActivity.class);
    }

    @Test
    public void purchaseHistoryIsShown() throws Exception {
        BuyHistoryActivity history = openHistory();
        Jobs.waitFor("the purchase", () -> Jobs.texts(history).contains("筑脸会员一年"));
        List<String> shown = Jobs.texts(history);
        assertTrue(shown.toString(), shown.contains("¥298.00元"));
        assertTrue(shown.toString(), shown.contains("支付方式：微信"));
    }

    @Test
    public void renewalMakesAnUnpaidOrderAndLeavesTheMembership() throws Exception {
        BuyHistoryActivity history = openHistory();
        history.findViewById(R.id.c_right).performClick();
        ZhuLianOrderActivity order = Jobs.follow(history, ZhuLianOrderActivity.class);
        // The price 298 marks the order screen as loaded; the history listed the same product at
        // ¥298.00元.
        Jobs.waitFor("the price", () -> Jobs.texts(order).contains("298"));
        assertTrue(Jobs.texts(order).contains("筑脸会员一年"));

        order.findViewById(R.id.wechat).performClick();
        order.findViewById(R.id.pay).performClick();
        // The latest dialog is taken right after pay and before the waits, so it is the one shown
        // while the order is fetched, and its closing marks the order's answer as handled.
        android.app.Dialog fetching = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Jobs.waitFor("the order made", () -> MeScreens.heldList("orders").length() == 1);
        Jobs.waitFor("the order's answer handled", () -> !fetching.isShowing());
        JSONArray orders = MeScreens.heldList("orders");
        // 10002 is the user id the order is expected to carry for lijing88.
        assertEquals("10002", orders.getJSONObject(0).getString("user_id"));
        assertEquals("unpaid", orders.getJSONObject(0).getString("status"));
        // The end time is compared as the string the server holds, which is unchanged because the
        // order stays unpaid.
        assertEquals("1893456000", MeScreens.held("lijing88").getString("zhulian_endtime"));
        assertEquals(1, MeScreens.heldList("pays").length());
    }
}
