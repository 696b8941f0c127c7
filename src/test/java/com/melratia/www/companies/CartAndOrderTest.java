/*
 * Runs the shop screens against the stub's tables: the shop and pre-order carts, adding goods from
 * product pages, checkout with one courier per seller, and viewing an order. cart and select are
 * shared with AddressTest. cart opens the cart of a given type and waits until its normal list
 * shows every given title; select toggles a row's checkbox. chooseExpress opens a seller's courier
 * chooser on the checkout screen and picks one. Each test logs in through Shops, drives the
 * screens, and checks totals on screen and rows of old_carts and old_orders.
 */
package com.melratia.www.companies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.CompanyActivity;
import com.melratia.www.activity.MainActivity;
import com.melratia.www.activity.MyOrderDetailActivity;
import com.melratia.www.activity.MyOrderV4Activity;
import com.melratia.www.activity.MyShopCarActivity;
import com.melratia.www.activity.ProductDetailActivity;
import com.melratia.www.activity.SettleAccountsActivity;
import com.melratia.www.old.OldScreens;
import com.melratia.www.pay.demo.PayDemoActivity;

import androidx.fragment.app.DialogFragment;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The two carts: list, select, delete; goods from their own pages; checkout with an express per shop; my orders and one order's detail. */
@RunWith(AppTestRunner.class)
public class CartAndOrderTest {

    @Before
    public void setUp() {
        Jobs.freshApp();
        OldScreens.signedOut();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    /**
     * Waits on the normal list only, so a title that sits in the under-stock list never satisfies
     * it. With no titles given, containsAll is true at once.
     */
    static MyShopCarActivity cart(String type, String... titles) throws Exception {
        MyShopCarActivity cart = Jobs.start(MyShopCarActivity.class, new Intent().putExtra("type", type));
        ListView normal = cart.findViewById(R.id.listview_normal);
        Jobs.waitFor("the cart", () -> OldScreens.listTexts(normal).containsAll(Arrays.asList(titles)));
        return cart;
    }

    /**
     * Clicks the checkbox of the row with that title, so a second call on the same row undoes the
     * first.
     */
    static void select(Activity activity, int listId, String title) {
        OldScreens.rowWith(activity.findViewById(listId), title).findViewById(R.id.checkbox).performClick();
    }

    @Test
    public void shopCartShowsGoodsAndUnderStockAndDeletesOnlyTheRowStillSelected() throws Exception {
        Shops.logIn("zhangwei01", "123456");
        MyShopCarActivity cart = cart("shop", "Q345B钢板", "中空钢化玻璃");
        assertTrue(OldScreens.listTexts(cart.findViewById(R.id.listview_understock)).contains("铝合金幕墙型材"));
        // Tapping the first row twice leaves only the second selected. The 260.0 total is that row
        // alone, and the later delete removes only cart row 3.
        select(cart, R.id.listview_normal, "Q345B钢板");
        select(cart, R.id.listview_normal, "中空钢化玻璃");
        select(cart, R.id.listview_normal, "Q345B钢板");
        assertTrue(Jobs.texts(cart).contains("合计：￥260.0"));

        // Edit mode is entered after selecting, and the delete acts on what is still selected.
        shadowOf(cart).clickMenuItem(R.id.shop_car_edit);
        cart.findViewById(R.id.delete_shop).performClick();
        Jobs.waitFor("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Shops.rows("old_carts", "cart_id", "3").isEmpty());
        // One row is removed and four are left in the table.
        assertEquals(4, Shops.list("old_carts").length());
        // The list is read again until the deleted title is gone, since the reload can come after
        // the toast.
        Jobs.waitFor("the cart reloaded", () -> !OldScreens.listTexts(cart.findViewById(R.id.listview_normal)).contains("中空钢化玻璃"));

        // The same screen switches to the pre-order cart, whose item shows in the same normal
        // list.
        cart.findViewById(R.id.yuding_cart).performClick();
        Jobs.waitFor("the pre-order cart", () -> OldScreens.listTexts(cart.findViewById(R.id.listview_normal)).contains("定制钢构件"));
    }

    @Test
    public void deletingTheLastUnderStockRowHidesTheUnderStockList() throws Exception {
        Shops.logIn("zhangwei01", "123456");
        MyShopCarActivity cart = cart("shop", "Q345B钢板", "中空钢化玻璃");
        // Selects the only under-stock row directly in its own list.
        select(cart, R.id.listview_understock, "铝合金幕墙型材");
        shadowOf(cart).clickMenuItem(R.id.shop_car_edit);
        cart.findViewById(R.id.delete_shop).performClick();
        Jobs.waitFor("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        Jobs.answered();
        // With that row gone, both the list and its heading are hidden.
        assertEquals(View.GONE, cart.findViewById(R.id.listview_understock).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.under_stock).getVisibility());
    }

    @Test
    public void checkoutWithAnExpressPerShopPlacesOneUnpaidOrder() throws Exception {
        Shops.logIn("zhangwei01", "123456");
        MyShopCarActivity cart = cart("shop", "Q345B钢板", "中空钢化玻璃");
        select(cart, R.id.listview_normal, "Q345B钢板");
        select(cart, R.id.listview_normal, "中空钢化玻璃");
        cart.findViewById(R.id.settle_accounts).performClick();
        SettleAccountsActivity settle = Jobs.follow(cart, SettleAccountsActivity.class);
        ListView shops = settle.findViewById(R.id.express_list_view);
        // The checkout lists one row per seller of the selected goods.
        Jobs.waitFor("a row per shop", () -> OldScreens.listTexts(shops).containsAll(Arrays.asList("杭州钢构建设有限公司", "南京幕墙工程有限公司")));
        assertTrue(Jobs.texts(settle).containsAll(Arrays.asList("张伟", "13800000001", "浙江省杭州市西湖区文三路100号", "￥9460.0")));

        chooseExpress(settle, "杭州钢构建设有限公司", "顺丰速运");
        chooseExpress(settle, "南京幕墙工程有限公司", "中通快递");
        // The two couriers add 33 to the goods total, so 9460.0 becomes 9493.0, which is also the
        // order's stored totalmoney.
        assertTrue(Jobs.texts(settle).contains("￥9493.0"));
        settle.findViewById(R.id.send_order).performClick();
        PayDemoActivity pay = Jobs.follow(settle, PayDemoActivity.class);

        JSONObject order = Shops.rows("old_orders", "uid", "10001").get(0);
        assertEquals("9493", order.getString("totalmoney"));
        // ifpay stays 0 for the new order, and the pay screen shows its order id and the amount.
        assertEquals("0", order.getString("ifpay"));
        assertTrue(Jobs.texts(pay).containsAll(Arrays.asList(order.getString("orderid"), "9493元")));
        assertTrue(Shops.rows("old_carts", "cart_id", "1").isEmpty());
        assertTrue(Shops.rows("old_carts", "cart_id", "3").isEmpty());
        // Only the two checked-out rows leave the cart; row 2 was never selected and stays.
        assertEquals(1, Shops.rows("old_carts", "cart_id", "2").size());
    }

    @Test
    public void goodsFromTheirOwnPagesGoToTheCartAndOutWithAnExpressPerSeller() throws Exception {
        Shops.logIn("zhangwei01", "123456");
        // a recommended product of the home card, at the page's quantity
        MainActivity home = Jobs.start(MainActivity.class, null);
        Jobs.waitFor("the recommended goods", () -> Jobs.texts(home).contains("镀锌钢管DN50"));
        home.findViewById(R.id.product_rela_2).performClick();
        ProductDetailActivity pipe = Jobs.follow(home, ProductDetailActivity.class);
        Jobs.waitFor("its details", () -> Jobs.texts(pipe).containsAll(Arrays.asList("杭州建材旗舰店", "顺丰速运(12)")));
        // The product page starts at quantity one, and the cart row gets that same number.
        assertEquals("1", ((TextView) pipe.findViewById(R.id.buy_num)).getText().toString());
        pipe.findViewById(R.id.add_shop_car).performClick();
        Jobs.waitFor("added", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", Shops.rows("old_carts", "product_id", "802").get(0).getString("num"));

        // a company's goods, at a changed quantity
        CompanyActivity company = Jobs.start(CompanyActivity.class, new Intent().putExtra("uid", "20001"));
        Jobs.waitFor("the company's goods", () -> Jobs.texts(company).contains("Q345B钢板"));
        company.findViewById(R.id.sp_1).performClick();
        ProductDetailActivity plate = Jobs.follow(company, ProductDetailActivity.class);
        Jobs.waitFor("its details", () -> Jobs.texts(plate).containsAll(Arrays.asList("Q345B钢板", "杭州钢构建设有限公司")));
        plate.findViewById(R.id.num_add).performClick();
        // The first add left the same toast text, so it is cleared here for the wait to see the
        // second add's toast.
        ShadowToast.reset();
        plate.findViewById(R.id.add_shop_car).performClick();
        Jobs.waitFor("added", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored quantity is the page's value after the tap on num_add, 4.
        assertEquals("4", Shops.rows("old_carts", "product_id", "3201").get(0).getString("num"));

        // a deleted row leaves the total and the selection
        MyShopCarActivity cart = cart("shop", "镀锌钢管DN50", "Q345B钢板", "中空钢化玻璃");
        shadowOf(cart).clickMenuItem(R.id.shop_car_edit);
        select(cart, R.id.listview_normal, "中空钢化玻璃");
        // The delete removes the selected row. The edit menu is tapped again before the two rows
        // that go to checkout are selected.
        cart.findViewById(R.id.delete_shop).performClick();
        Jobs.waitFor("the cart reloaded", () -> !OldScreens.listTexts(cart.findViewById(R.id.listview_normal)).contains("中空钢化玻璃"));
        shadowOf(cart).clickMenuItem(R.id.shop_car_edit);
        select(cart, R.id.listview_normal, "镀锌钢管DN50");
        select(cart, R.id.listview_normal, "Q345B钢板");
        // 18435.0 is the two selected rows. The courier choices below add 33, giving the order's
        // 18468.
        assertTrue(Jobs.texts(cart).contains("合计：￥18435.0"));

        // the store's courier from its shipping setting beside the company's
        cart.findViewById(R.id.settle_accounts).performClick();
        SettleAccountsActivity settle = Jobs.follow(cart, SettleAccountsActivity.class);
        ListView shops = settle.findViewById(R.id.express_list_view);
        Jobs.waitFor("a row per seller", () -> OldScreens.listTexts(shops).containsAll(Arrays.asList("杭州建材旗舰店", "杭州钢构建设有限公司")));
        chooseExpress(settle, "杭州建材旗舰店", "顺丰速运");
        chooseExpress(settle, "杭州钢构建设有限公司", "德邦物流");
        settle.findViewById(R.id.send_order).performClick();
        Jobs.follow(settle, PayDemoActivity.class);

        // Two sellers still give a single order row, unpaid, and both products leave the cart.
        List<JSONObject> orders = Shops.rows("old_orders", "uid", "10001");
        assertEquals(1, orders.size());
        assertEquals("18468", orders.get(0).getString("totalmoney"));
        assertEquals("0", orders.get(0).getString("ifpay"));
        assertTrue(Shops.rows("old_carts", "product_id", "802").isEmpty());
        assertTrue(Shops.rows("old_carts", "product_id", "3201").isEmpty());
    }

    /**
     * Taps the seller's row, waits until the DialogFragment tagged express has a view, and picks
     * the courier row by its position. The chooser's root view must be a ListView, or the cast
     * throws ClassCastException.
     */
    private static void chooseExpress(SettleAccountsActivity settle, String shop, String express) throws Exception {
        OldScreens.rowWith(settle.findViewById(R.id.express_list_view), shop).findViewById(R.id.item).performClick();
        DialogFragment[] chooser = new DialogFragment[1];
        Jobs.waitFor("the express chooser", () -> (chooser[0] = (DialogFragment) settle.getSupportFragmentManager()
                .findFragmentByTag("express")) != null && chooser[0].getView() != null);
        ListView list = (ListView) chooser[0].getView();
        View row = OldScreens.rowWith(list, express);
        int position = list.getPositionForView(row);
        // The position is passed as the id too, as the list's item click listener receives them.
        list.performItemClick(row, position, position);
        // Done once the seller's row on the checkout shows the chosen courier.
        Jobs.waitFor("the express chosen", () -> OldScreens.listTexts(settle.findViewById(R.id.express_list_view)).contains(express));
        // Runs pending fragment transactions, such as the chooser's dismissal, so a following call
        // does not find this chooser again by its tag.
        settle.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void myOrdersOpenAnOrdersDetail() throws Exception {
        Shops.logIn("lijing88", "lj888888");
        MyOrderV4Activity orders = Jobs.start(MyOrderV4Activity.class, null);
        // Opens order 5001 from the list; its detail must show the seller, the amount and both
        // status texts.
        OldScreens.clickItem(orders, R.id.listview, "5001");
        MyOrderDetailActivity detail = Jobs.follow(orders, MyOrderDetailActivity.class);
        Jobs.waitFor("the detail", () -> Jobs.texts(detail).containsAll(Arrays.asList("5001", "南京幕墙工程有限公司",
                "￥268", "未付款", "已发货")));
    }
}
