/*
 * Drives the seller centre end to end under Robolectric. From the hub's fourth tab it opens the
 * store form, fills its rows, requests and types the SMS code the stub server issued, picks
 * province and city from chooser dialogs and two gallery photos, then sets shipping on the screen
 * the form leads to. After each submit it reads the stored row back from the stub server's
 * old_shop_stores table and checks it. It then hands a cancelled result to the hub so the hub
 * reloads, opens my store and edits the name. The helpers wait for a row or chooser to appear
 * before acting, and drain the main looper afterwards so queued UI work runs before the next step.
 */
package com.melratia.www.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.jph.BuildingProductsNewActivity;
import com.melratia.www.activity.jph.MyStoreActivity;
import com.melratia.www.activity.phone.web.OpenStoreActivity;
import com.melratia.www.activity.phone.web.ShippingSettingActivity;
import com.melratia.www.old.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

/** The seller centre: open a store (photos, city, code), set its shipping, edit it. */
@RunWith(AppTestRunner.class)
public class StoreSetupTest {

    @Before
    public void setUp() throws Exception {
        // The reset and the signed-out state come before the log-in, so each test signs in against
        // fresh app state.
        Jobs.freshApp();
        OldScreens.signedOut();
        ShopSteps.photos();
        ShopSteps.logIn("wangqiang_jz", "wq2020ab");
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed ones included, so screens left open by one test
        // do not reach the next.
        Jobs.closeAll();
    }

    @Test
    public void openStoreSetShippingAndEditIt() throws Exception {
        BuildingProductsNewActivity hub = Jobs.start(BuildingProductsNewActivity.class, null);
        hub.findViewById(R.id.tab_menu_4).performClick();
        // The open-store panel is expected only while the account has no store; waiting for it
        // also lets the tab's load finish before the button is tapped.
        Jobs.waitFor("no store yet", () -> hub.findViewById(R.id.ll_open_store).isShown());
        hub.findViewById(R.id.tv_open_store).performClick();
        // The hub starts the form for a result; the recorded request is kept so the same intent
        // can be answered later in the test.
        ShadowActivity.IntentForResult opening = ShopSteps.asked(hub, OpenStoreActivity.class.getName());
        OpenStoreActivity form = Jobs.start(OpenStoreActivity.class, opening.intent);
        ListView rows = form.findViewById(R.id.list);

        type(rows, "店铺名称", "杭州钢构材料店");
        type(rows, "联系人", "王强");
        type(rows, "所在位置", "杭州市拱墅区莫干山路8号");
        type(rows, "手机号", "13700000003");
        // The phone row's code button asks the stub server for a code; the test polls until the
        // server has recorded one for that number, then types it back.
        OldScreens.rowWith(rows, "手机号").findViewById(R.id.get_vcode).performClick();
        Jobs.waitFor("the code sent", () -> StubServer.lastCodeForTest("13700000003") != null);
        type(rows, "验证码", StubServer.lastCodeForTest("13700000003"));
        // In the city row the same button id opens the province chooser rather than sending a
        // code.
        OldScreens.rowWith(rows, "所在城市").findViewById(R.id.get_vcode).performClick();
        pick(form, "province", "浙江");
        pick(form, "city", "杭州");
        // The logo and banner get different gallery URIs (1 and 2), so the two pictures stay
        // distinct.
        photo(form, R.id.logo);
        photo(form, R.id.banner);
        form.findViewById(R.id.title_menu).performClick();

        // shipping: 顺丰 by weight, free from 300
        ShippingSettingActivity shipping = Jobs.follow(form, ShippingSettingActivity.class);
        // Only the carrier and the free-shipping threshold of 300 are entered; shipping_id 2 and
        // base_fee 12 are asserted without being typed, so they come from what the screens send
        // for that carrier.
        pick(shipping, "expressage", "顺丰速运");
        ShopSteps.fill(shipping, (ListView) shipping.findViewById(R.id.list), "达到多少交易额可免运费", "300");
        shipping.findViewById(R.id.title_menu).performClick();
        // Waiting until the shipping screen finishes ensures its save has reached the stub server
        // before the row is read.
        Jobs.waitFor("the shipping set", shipping::isFinishing);
        JsonObject store = ShopSteps.row("old_shop_stores", "uid", "10003");
        assertEquals("杭州钢构材料店", store.get("title").getAsString());
        // 330100 is the city the 浙江 and 杭州 picks are expected to store.
        assertEquals("330100", store.get("city_id").getAsString());
        assertEquals("0", store.get("yz").getAsString());
        assertEquals("2", store.getAsJsonObject("shipping").get("shipping_id").getAsString());
        assertEquals("12", store.getAsJsonObject("shipping").get("base_fee").getAsString());
        assertEquals("300", store.getAsJsonObject("shipping").get("free_money").getAsString());

        // back in the seller centre: my store → edit
        shadowOf(hub).receiveResult(opening.intent, Activity.RESULT_CANCELED, null);
        // The test expects the hub to refresh even on a cancel; this wait passes only once the
        // panel hides because a store now exists.
        Jobs.waitFor("the store loaded", () -> !hub.findViewById(R.id.ll_open_store).isShown());
        hub.findViewById(R.id.my_store).performClick();
        MyStoreActivity mine = Jobs.follow(hub, MyStoreActivity.class);
        Jobs.waitFor("the store's header", () -> Jobs.texts(mine).contains("杭州钢构材料店"));
        mine.findViewById(R.id.edit_tv).performClick();
        OpenStoreActivity edit = Jobs.follow(mine, OpenStoreActivity.class);
        // Only the name changes; the mobile assert below shows the edit keeps the fields it did
        // not touch.
        type((ListView) edit.findViewById(R.id.list), "店铺名称", "杭州钢构建材商店");
        edit.findViewById(R.id.title_menu).performClick();
        Jobs.waitFor("the edit sent", edit::isFinishing);
        store = ShopSteps.row("old_shop_stores", "uid", "10003");
        assertEquals("杭州钢构建材商店", store.get("title").getAsString());
        assertEquals("13700000003", store.get("mobile").getAsString());
    }

    /** Types into a form row's own text box (the row keeps what is typed once it has the focus). */
    private static void type(ListView rows, String row, String value) throws Exception {
        // Rows are created as the list lays out, so the row is polled for before its box is looked
        // up; both lookups go by the row's label text.
        Jobs.waitFor("the row " + row, () -> OldScreens.rowWith(rows, row) != null);
        EditText box = OldScreens.rowWith(rows, row).findViewById(R.id.description);
        // Without the focus the row would drop the text. Idling the main looper afterwards lets
        // the row's listeners store it before the next row is touched.
        box.requestFocus();
        box.setText(value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an entry of the chooser dialog shown under the tag. */
    private static void pick(androidx.fragment.app.FragmentActivity screen, String tag, String entry) throws Exception {
        // A chooser counts as ready only when its fragment is added under the tag and its view
        // exists; tapping earlier would find no list.
        Jobs.waitFor("the " + tag + " chooser", () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && screen.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        ShopSteps.tap((ListView) screen.getSupportFragmentManager().findFragmentByTag(tag).getView(), entry);
    }

    /** Picks a photo from the gallery for the logo or the banner. */
    private static void photo(Activity form, int image) throws Exception {
        // The click shows an AlertDialog, and its gallery entry fires an ACTION_PICK request. That
        // request is answered directly with RESULT_OK and a MediaStore image URI, so no gallery
        // app is involved. For example, the logo gets the external images URI with 1 appended.
        form.findViewById(image).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        choose.findViewById(R.id.select_from_mobile).performClick();
        ShadowActivity.IntentForResult pick = ShopSteps.asked(form, Intent.ACTION_PICK);
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image == R.id.logo ? "1" : "2")));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
