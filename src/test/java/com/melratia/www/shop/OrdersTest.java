/*
 * Checks the seller side of shop orders: the pager of status tabs, changing an unpaid order's
 * amount, shipping a paid order with an express number, deleting a shipped one, and finally the
 * buyer's own order tab. Each test is signed in as one account before it opens the shop hub, goes
 * to the store tab and follows into the sold-orders screen. The helpers select a pager tab and
 * find its list through the fragment tag the pager adapter assigns, start an order page from the
 * intent the list recorded, and type into the order dialog. Results are checked on screen and in
 * the stub server's order rows.
 */
package com.melratia.www.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.jph.BuildingProductsNewActivity;
import com.melratia.www.activity.jph.SelledOrdersListActivity;
import com.melratia.www.activity.jph.SellerOrderActivity;
import com.melratia.www.old.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** Orders: the seller's sold orders (change the amount, ship, delete) and a buyer's orders. */
@RunWith(AppTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() throws Exception {
        Jobs.freshApp();
        OldScreens.signedOut();
        // Every test here runs with this account signed in before any screen starts.
        ShopSteps.logIn("zhangwei01", "123456");
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    @Test
    public void soldOrdersAmountShipDeleteAndMyOrders() throws Exception {
        BuildingProductsNewActivity hub = Jobs.start(BuildingProductsNewActivity.class, null);
        SelledOrdersListActivity sold = soldOrders(hub);

        // the 待发货 tab holds only the paid, unsent order
        ListView waitSend = select(sold, 2);
        // select returns the tab's list before its rows load, so this wait polls that same list
        // object.
        Jobs.waitFor("the unsent orders", () -> ShopSteps.rows(waitSend).contains("镀锌钢管DN50"));
        assertFalse(ShopSteps.rows(waitSend).contains("Q235热轧H型钢"));
        select(sold, 0);

        // unpaid: a new amount
        SellerOrderActivity order = open(sold, "Q235热轧H型钢");
        // On an unpaid order, the operate button asks for a new amount in the dialog.
        order.findViewById(R.id.operate).performClick();
        answer("8000");
        Jobs.waitFor("the amount shown", () -> Jobs.texts(order).contains("￥8000"));
        assertEquals("8000", ShopSteps.row("old_shop_orders", "id", "5001").get("totalmoney").getAsString());

        // paid: shipped with an express number
        SellerOrderActivity paid = open(sold, "镀锌钢管DN50");
        // On a paid order, the same button asks for an express number and closes the page once the
        // order is shipped.
        paid.findViewById(R.id.operate).performClick();
        answer("SF900800700");
        Jobs.waitFor("shipped", paid::isFinishing);
        assertEquals("1", ShopSteps.row("old_shop_orders", "id", "5002").get("ifsend").getAsString());
        assertEquals("SF900800700", ShopSteps.row("old_shop_orders", "id", "5002").get("express_no").getAsString());

        // shipped: deleted from the store's list
        SellerOrderActivity sent = open(sold, "P.O42.5普通硅酸盐水泥");
        // On a shipped order, operate deletes with no dialog; the page closes and the server row
        // is only flagged as deleted for the seller, not removed.
        sent.findViewById(R.id.operate).performClick();
        Jobs.waitFor("deleted", sent::isFinishing);
        assertEquals("1", ShopSteps.row("old_shop_orders", "id", "5003").get("seller_deleted").getAsString());

        // the buyer's side: my orders tab
        hub.findViewById(R.id.tab_menu_3).performClick();
        Jobs.waitFor("my orders", () -> hub.findViewById(R.id.selled_orders_list_view) != null
                && ShopSteps.rows((ListView) hub.findViewById(R.id.selled_orders_list_view)).contains("冲击钻"));
        // The buyer's tab lists only this account's own purchases, not the orders it sold.
        assertFalse(ShopSteps.rows((ListView) hub.findViewById(R.id.selled_orders_list_view)).contains("Q235热轧H型钢"));
    }

    @Test
    public void orderShippedFromTheListShowsInTheShippedTab() throws Exception {
        BuildingProductsNewActivity hub = Jobs.start(BuildingProductsNewActivity.class, null);
        SelledOrdersListActivity sold = soldOrders(hub);
        // Selecting tab 2 also makes the pager create its neighbours (ViewPager's default
        // offscreen limit is one), so tab 3's list exists for the wait below without being
        // selected.
        select(sold, 2);
        Jobs.waitFor("the unsent orders", () -> ShopSteps.rows(tab(sold, 2)).contains("镀锌钢管DN50"));
        Jobs.waitFor("the shipped orders", () -> ShopSteps.rows(tab(sold, 3)).contains("P.O42.5普通硅酸盐水泥"));

        // Ships from the list row's own operate button rather than from the order page.
        OldScreens.rowWith(tab(sold, 2), "镀锌钢管DN50").findViewById(R.id.operate).performClick();
        answer("SF900800700");
        // Waits on the server row, because shipping from the list leaves no closing screen to wait
        // for.
        Jobs.waitFor("shipped", () -> "1".equals(ShopSteps.row("old_shop_orders", "id", "5002").get("ifsend").getAsString()));
        select(sold, 3);
        // The shipped tab must pick up the order after it is selected again.
        Jobs.waitFor("the order in the shipped tab", () -> ShopSteps.rows(tab(sold, 3)).contains("镀锌钢管DN50"));
    }

    /** Opens the seller centre's sold orders from the shop hub. */
    private static SelledOrdersListActivity soldOrders(BuildingProductsNewActivity hub) throws Exception {
        hub.findViewById(R.id.tab_menu_4).performClick();
        // The open-store view being hidden is taken as the store having loaded.
        Jobs.waitFor("the store loaded", () -> !hub.findViewById(R.id.ll_open_store).isShown());
        hub.findViewById(R.id.selled_orders).performClick();
        return Jobs.follow(hub, SelledOrdersListActivity.class);
    }

    /** The order list of the pager's tab at the position. */
    private static ListView tab(SelledOrdersListActivity sold, int position) {
        // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>, so
        // position 3 gives android:switcher:<id>:3; only tabs the pager has already created have
        // such a fragment.
        return sold.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
                .getView().findViewById(R.id.selled_orders_list_view);
    }

    /** Shows the pager's tab at the position and gives its order list. */
    private static ListView select(SelledOrdersListActivity sold, int position) {
        ((androidx.viewpager.widget.ViewPager) sold.findViewById(R.id.pager)).setCurrentItem(position);
        // Runs the pager's pending fragment work, so the tab's fragment exists before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return tab(sold, position);
    }

    /** Taps the sold order showing the product and opens its page as the list does. */
    private static SellerOrderActivity open(SelledOrdersListActivity sold, String product) throws Exception {
        // Waits until an order list exists in the screen before tapping a row in it.
        Jobs.waitFor("the orders", () -> sold.findViewById(R.id.selled_orders_list_view) != null);
        ShopSteps.tap((ListView) sold.findViewById(R.id.selled_orders_list_view), product);
        // The tap only records the start; the order page is then started by hand with the recorded
        // intent.
        return Jobs.start(SellerOrderActivity.class, ShopSteps.asked(sold, SellerOrderActivity.class.getName()).intent);
    }

    /** Types into the order dialog and confirms. */
    private static void answer(String text) {
        // Acts on whichever alert dialog was shown last, so it must be called right after the
        // click that opened the dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        dialog.findViewById(R.id.confirm).performClick();
        // Runs the work posted by the confirm click, so the request is on its way before callers
        // begin to wait.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
