/*
 * preOrderCheckout logs in an account with no address, sends the pre-order cart's item to checkout
 * and waits for the address prompt. The two pre-order tests either follow that prompt to the
 * address form or dismiss it. Dialogs are driven through Robolectric's shadows: pick waits for
 * each new list dialog and taps a row, and button finds a button by its text anywhere in a view
 * tree. Saved data is read back from the stub's tables with Shops.rows and Shops.list.
 */
package com.melratia.www.companies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.AddressListActivity;
import com.melratia.www.activity.ModifyAddressActivity;
import com.melratia.www.activity.MyShopCarActivity;
import com.melratia.www.activity.OrderCompleteActivity;
import com.melratia.www.activity.SettleAccountsActivity;
import com.melratia.www.old.OldScreens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Delivery addresses at checkout: added with province, city and area, edited; a pre-order without one is refused. */
@RunWith(AppTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() {
        Jobs.freshApp();
        OldScreens.signedOut();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    /** wangqiang_jz, who has no address yet, checks out the pre-order in his cart. */
    private static SettleAccountsActivity preOrderCheckout() throws Exception {
        Shops.logIn("wangqiang_jz", "wq2020ab");
        // CartAndOrderTest.cart opens the cart of the given type and waits for the titles; select
        // then ticks that row.
        MyShopCarActivity cart = CartAndOrderTest.cart("yuding", "定制钢构件");
        CartAndOrderTest.select(cart, R.id.listview_normal, "定制钢构件");
        cart.findViewById(R.id.settle_accounts).performClick();
        SettleAccountsActivity settle = Jobs.follow(cart, SettleAccountsActivity.class);
        // The checkout asks for an address in an alert dialog, and it must be showing before the
        // caller taps or dismisses it.
        Jobs.waitFor("the address prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "请先完善收货地址！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return settle;
    }

    /** Picks the row of the list dialog that is showing, after it came. */
    private static void pick(int which, AlertDialog[] shown) throws Exception {
        // shown[0] holds the last list dialog handled, so the wait ends only when a newer one is
        // on screen. Starting it at the address prompt makes the first pick wait past that prompt.
        Jobs.waitFor("the next list", () -> ShadowAlertDialog.getLatestAlertDialog() != shown[0]);
        shown[0] = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is stored before its row is clicked, so the next call waits for the dialog
        // that this click brings up.
        shadowOf(shown[0]).clickOnItem(which);
    }

    /**
     * Depth-first search for the first Button whose text matches exactly. It returns null when
     * there is none, and the caller's performClick then throws NullPointerException.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void addAnAddressWithItsRegionAtCheckoutThenPreOrder() throws Exception {
        SettleAccountsActivity settle = preOrderCheckout();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // the app's started screens are one list, the checkout itself in it too
        Jobs.waitFor("the address form", () -> (next[0] = shadowOf(settle).getNextStartedActivityForResult()) != null
                && next[0].intent.getComponent().getClassName().equals(ModifyAddressActivity.class.getName()));
        // Each poll of getNextStartedActivityForResult takes one entry off the list. Entries
        // before the address form are dropped, and the form's request is what remains here.
        ShadowActivity.IntentForResult request = next[0];
        ModifyAddressActivity form = Jobs.start(ModifyAddressActivity.class, request.intent);
        ((EditText) form.findViewById(R.id.linkMan)).setText("王强");
        ((EditText) form.findViewById(R.id.telephone)).setText("13800000003");
        ((EditText) form.findViewById(R.id.address)).setText("文一西路1号");
        button(form.getWindow().getDecorView(), "选择省市区").performClick();
        AlertDialog[] shown = {prompt};
        // Rows 0, 0 and 1 of the province, city and area lists give the region text checked below.
        pick(0, shown);
        pick(0, shown);
        pick(1, shown);
        assertTrue(Jobs.texts(form).contains("浙江省杭州市滨江区"));
        shadowOf(form).clickMenuItem(R.id.address_commit);
        Jobs.waitFor("saved", form::isFinishing);
        JSONObject address = Shops.rows("old_cart_addresses", "uid", "10003").get(0);
        assertEquals("330108", address.getString("area_id"));
        assertEquals("1", address.getString("is_default"));

        // The form's result is handed to the checkout by hand, for the request the checkout
        // started, so it can show the new address.
        shadowOf(settle).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Jobs.waitFor("the new address", () -> Jobs.texts(settle).contains("浙江省杭州市滨江区文一西路1号"));
        settle.findViewById(R.id.send_order).performClick();
        Jobs.follow(settle, OrderCompleteActivity.class);
        JSONObject order = Shops.rows("old_orders", "uid", "10003").get(0);
        assertEquals("王强", order.getString("linkMan"));
        assertEquals("2400", order.getString("totalmoney"));
        // Placing the order empties this account's cart.
        assertTrue(Shops.rows("old_carts", "uid", "10003").isEmpty());
    }

    @Test
    public void editAnAddressFromMyAddresses() throws Exception {
        Shops.logIn("zhangwei01", "123456");
        AddressListActivity addresses = Jobs.start(AddressListActivity.class, null);
        OldScreens.clickItem(addresses, R.id.listview, "张伟  13800000001");
        ModifyAddressActivity form = Jobs.follow(addresses, ModifyAddressActivity.class);
        assertEquals("文三路100号", ((EditText) form.findViewById(R.id.address)).getText().toString());
        ((EditText) form.findViewById(R.id.telephone)).setText("13800000009");
        shadowOf(form).clickMenuItem(R.id.address_commit);
        Jobs.waitFor("saved", form::isFinishing);
        // The edited row keeps its rid and area and only the phone changes; no second address row
        // is added.
        JSONObject address = Shops.rows("old_cart_addresses", "rid", "1").get(0);
        assertEquals("13800000009", address.getString("order_phone"));
        assertEquals("330106", address.getString("area_id"));
        assertEquals(1, Shops.list("old_cart_addresses").length());
    }

    @Test
    public void aPreOrderWithoutAnAddressIsRefused() throws Exception {
        SettleAccountsActivity settle = preOrderCheckout();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // With the prompt dismissed and no address, the submit is refused by the contact check. No
        // order is made and the single cart row stays.
        settle.findViewById(R.id.send_order).performClick();
        Jobs.waitFor("the refusal", () -> "联系人不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Shops.rows("old_orders", "uid", "10003").isEmpty());
        assertEquals(1, Shops.rows("old_carts", "uid", "10003").size());
    }
}
