/*
 * Checks the rules behind the shop screens against the StubServer: which goods the grid keeps
 * under a city, a price order and a keyword that matches nothing, that a seller's order list holds
 * only the store's own orders and keeps a changed amount, and that a store under review opens none
 * of its goods screens. Each test starts from a fresh, signed-out app, signs in where a store is
 * needed and waits on toasts or row texts, since answers arrive asynchronously.
 */
package com.melratia.www.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.jph.BuildingProductsNewActivity;
import com.melratia.www.activity.jph.JPHProductGridActivity;
import com.melratia.www.activity.jph.SelledOrdersListActivity;
import com.melratia.www.activity.jph.SellerOrderActivity;
import com.melratia.www.old.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules under the shop: what the grid's filters keep, whose orders a seller sees, a store under review. */
@RunWith(AppTestRunner.class)
public class ShopRulesTest {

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
    public void aCityNarrowsTheGridPriceOrdersItAndNoMatchEmptiesIt() throws Exception {
        // Opened directly with the shopping channel and no category, so the grid starts with all
        // goods.
        JPHProductGridActivity grid = Jobs.start(JPHProductGridActivity.class,
                new Intent().putExtra("isShowEdit", true).putExtra("channel", "shopping"));
        GridView products = ((PullToRefreshGridView) grid.findViewById(R.id.pull_to_refresh_grid_view)).getRefreshableView();
        // The H-section steel row marks the unfiltered list as loaded before the city filter is
        // applied.
        Jobs.waitFor("all goods", () -> ShopSteps.rows(products).contains("Q235热轧H型钢"));

        grid.findViewById(R.id.city_name).performClick();
        android.view.View cities = ShopSteps.popup();
        ShopSteps.tap((ListView) cities.findViewById(R.id.base_listview), "江苏");
        ShopSteps.tap((ListView) cities.findViewById(R.id.data_listview), "南京");
        Jobs.waitFor("Nanjing's goods", () -> !ShopSteps.rows(products).contains("Q235热轧H型钢"));
        // Nanjing keeps exactly three goods.
        assertEquals(3, products.getAdapter().getCount());
        grid.findViewById(R.id.order_type).performClick();
        ShopSteps.popup().findViewById(R.id.tv_asc).performClick();
        // Ascending order is proven by the galvanized pipe coming first and the angle grinder
        // preceding the impact drill.
        Jobs.waitFor("the cheapest first", () -> ShopSteps.rows(products).indexOf("镀锌钢管DN50") == 0
                && ShopSteps.rows(products).indexOf("角磨机") < ShopSteps.rows(products).indexOf("冲击钻"));

        EditText search = grid.findViewById(R.id.search_bar);
        search.setText("钢筋");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Both key events are sent so the keyword is submitted as from a real keyboard.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // A keyword with no match shows the no-goods toast and must leave the adapter with zero
        // rows, not the previous ones.
        Jobs.waitFor("nothing found", () -> "没有商品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, products.getAdapter().getCount());
    }

    @Test
    public void aSellerSeesOnlyTheStoresOrdersAndAChangedAmountIsKept() throws Exception {
        ShopSteps.logIn("lijing88", "lj888888");
        BuildingProductsNewActivity hub = Jobs.start(BuildingProductsNewActivity.class, null);
        hub.findViewById(R.id.tab_menu_4).performClick();
        // The open-store row hides once the store's data loads; the seller buttons are clicked
        // only after.
        Jobs.waitFor("the store loaded", () -> !hub.findViewById(R.id.ll_open_store).isShown());
        hub.findViewById(R.id.selled_orders).performClick();
        SelledOrdersListActivity sold = Jobs.follow(hub, SelledOrdersListActivity.class);
        Jobs.waitFor("the orders", () -> sold.findViewById(R.id.selled_orders_list_view) != null
                && ShopSteps.rows((ListView) sold.findViewById(R.id.selled_orders_list_view)).contains("冲击钻"));
        ListView orders = sold.findViewById(R.id.selled_orders_list_view);
        // The store has one sold order; another store's H-section steel must not appear.
        assertEquals(1, orders.getAdapter().getCount());
        assertFalse(ShopSteps.rows(orders).contains("Q235热轧H型钢"));

        ShopSteps.tap(orders, "冲击钻");
        // Tapping the order asks for the seller order screen for a result, which is then started
        // by hand from that intent.
        ShadowActivity.IntentForResult asked = ShopSteps.asked(sold, SellerOrderActivity.class.getName());
        SellerOrderActivity order = Jobs.start(SellerOrderActivity.class, asked.intent);
        order.findViewById(R.id.operate).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("350");
        dialog.findViewById(R.id.confirm).performClick();
        Jobs.waitFor("changed", () -> "订单金额修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the result code is handed back, with no data; it is enough to make the list reload.
        shadowOf(sold).receiveResult(asked.intent, shadowOf(order).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        Jobs.waitFor("the list reloaded", () -> ShopSteps.rows((ListView) sold.findViewById(R.id.selled_orders_list_view)).contains("￥350"));
        // The server's order 5004 must hold the new amount, not only the reloaded list.
        assertEquals("350", ShopSteps.row("old_shop_orders", "id", "5004").get("totalmoney").getAsString());
    }

    @Test
    public void aStoreUnderReviewListsNoGoods() throws Exception {
        // This account's store is under review.
        ShopSteps.logIn("kefu001", "kf-2f8d1c");
        BuildingProductsNewActivity hub = Jobs.start(BuildingProductsNewActivity.class, null);
        hub.findViewById(R.id.tab_menu_4).performClick();
        Jobs.waitFor("the store loaded", () -> !hub.findViewById(R.id.ll_open_store).isShown());
        hub.findViewById(R.id.my_shopping).performClick();
        // Each goods button answers with the under-review toast instead of opening a screen.
        assertEquals("商铺审核未通过", ShadowToast.getTextOfLatestToast());
        hub.findViewById(R.id.my_product).performClick();
        assertEquals("商铺审核未通过", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(hub).getNextStartedActivity();
        // Drains the started intents, skipping any whose class name lacks "My"; reaching null
        // shows that no such screen was started.
        while (next != null && !next.getComponent().getClassName().contains("My")) {
            next = shadowOf(hub).getNextStartedActivity();
        }
        assertNull(next);
    }
}
