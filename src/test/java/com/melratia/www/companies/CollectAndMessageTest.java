/*
 * Drives the older company screens through Robolectric. Each test signs in through Shops where it
 * needs to, opens a company page or the favourites screen by intent, taps views or menu items, and
 * follows the activities they start with Jobs.follow. Results are checked on screen (toasts,
 * dialogs, list texts, started intents) and on the server side by reading its lists through
 * Shops.rows and Shops.list. The open and messageForm helpers wait for the page or the form before
 * returning, so tests can tap at once; Jobs.closeAll in tearDown closes the screens each test
 * leaves open.
 */
package com.melratia.www.companies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.CompanyActivity;
import com.melratia.www.activity.LoginActivity;
import com.melratia.www.activity.MyCollectActivity;
import com.melratia.www.activity.ProductDetailActivity;
import com.melratia.www.activity.SettleAccountsActivity;
import com.melratia.www.activity.SuggestionActivity;
import com.melratia.www.activity.SupplyDetailActivity;
import com.melratia.www.old.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Leaving a company a message, collecting companies and listings, my favourites in five tabs, a pre-order from them. */
@RunWith(AppTestRunner.class)
public class CollectAndMessageTest {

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
     * Returns only after the company's name appears among the page's texts, so later clicks land
     * on a loaded page; every test here opens uid 20001, whose name is that text.
     */
    private static CompanyActivity open(String uid) throws Exception {
        CompanyActivity page = Jobs.start(CompanyActivity.class, new Intent().putExtra("uid", uid));
        Jobs.waitFor("the company", () -> Jobs.texts(page).contains("杭州钢构建设有限公司"));
        return page;
    }

    /**
     * Opens the leave-a-message form, types the text and presses the confirm menu item, but does
     * not wait for the outcome; each caller waits for what that text should cause, a finishing
     * form or a refusal dialog.
     */
    private static SuggestionActivity messageForm(CompanyActivity page, String text) throws Exception {
        page.findViewById(R.id.leave_message_layout).performClick();
        SuggestionActivity form = Jobs.follow(page, SuggestionActivity.class);
        ((EditText) form.findViewById(R.id.editview)).setText(text);
        shadowOf(form).clickMenuItem(R.id.action_sure);
        return form;
    }

    @Test
    public void leaveTheCompanyAMessage() throws Exception {
        Shops.logIn("zhangwei01", "123456");
        SuggestionActivity form = messageForm(open("20001"), "请报钢板价格");
        // A sent message finishes the form; waiting for isFinishing first keeps the toast and
        // server checks from running ahead of the send.
        Jobs.waitFor("the message sent", form::isFinishing);
        assertEquals("您的留言内容已成功发送", ShadowToast.getTextOfLatestToast());
        // The stored row is found by its content, and its uid must be 10001, the same id the
        // signed-in user's QR code carries in PhotosAndCodesTest.
        assertEquals("10001", Shops.rows("old_company_messages", "content", "请报钢板价格").get(0).getString("uid"));
    }

    @Test
    public void anEmptyMessageIsRefusedAndNothingIsSent() throws Exception {
        Shops.logIn("zhangwei01", "123456");
        SuggestionActivity form = messageForm(open("20001"), "");
        // All three conditions are needed, because the latest dialog may be of another type,
        // already dismissed, or a different alert than the empty-message refusal.
        Jobs.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && "留言为空".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        // The refused form stays open and the server's message list holds zero rows.
        assertFalse(form.isFinishing());
        assertEquals(0, Shops.list("old_company_messages").length());
    }

    @Test
    public void collectingACompanyOrAListingTogglesIt() throws Exception {
        Shops.logIn("zhangwei01", "123456");
        CompanyActivity page = open("20001");
        // The first tap collects and a second tap on the same view uncollects; the server row for
        // this company is keyed by id 601, not by the page's uid 20001.
        page.findViewById(R.id.collect_layout).performClick();
        Jobs.waitFor("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Shops.rows("old_collects", "id", "601").size());
        page.findViewById(R.id.collect_layout).performClick();
        Jobs.waitFor("let go", () -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Shops.rows("old_collects", "id", "601").isEmpty());

        // A supply listing is collected from a menu item rather than a layout click, and its
        // server row records type supply_demand under the listing's id 4001.
        SupplyDetailActivity listing = Jobs.start(SupplyDetailActivity.class,
                new Intent().putExtra("fid", "7").putExtra("id", "4001"));
        Jobs.waitFor("the listing", () -> Jobs.texts(listing).contains("现货供应Q235B角钢"));
        shadowOf(listing).clickMenuItem(R.id.action_collect);
        Jobs.waitFor("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("supply_demand", Shops.rows("old_collects", "id", "4001").get(0).getString("type"));
    }

    @Test
    public void aSignedOutVisitorIsSentToLogInAndCollectsNothing() throws Exception {
        CompanyActivity page = open("20001");
        page.findViewById(R.id.collect_layout).performClick();
        // Without a session the tap starts LoginActivity instead of collecting, and the server's
        // collect list must still hold five rows.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(5, Shops.list("old_collects").length());
    }

    @Test
    public void myFavouritesInFiveTabs() throws Exception {
        Shops.logIn("zhangwei01", "123456");
        // The screen opens on its goods tab; waiting for one known goods row keeps the first tab
        // switch from racing the initial load.
        MyCollectActivity favourites = Jobs.start(MyCollectActivity.class, null);
        ListView list = favourites.findViewById(R.id.listview);
        Jobs.waitFor("the goods", () -> OldScreens.listTexts(list).contains("轻钢龙骨"));
        // tabs[i] pairs a wait label with the only title expected in the tab whose button is
        // ids[i], so both arrays must keep the same order and length.
        String[][] tabs = {{"店铺", "Q345B钢板"}, {"预定", "定制钢构件"}, {"供求", "幕墙铝单板供应"}, {"企业", "南京幕墙工程有限公司"}};
        int[] ids = {R.id.my_collect_shop, R.id.my_collect_yuding, R.id.my_collect_supply, R.id.my_collect_company};
        for (int i = 0; i < ids.length; i++) {
            ((RadioButton) favourites.findViewById(ids[i])).setChecked(true);
            // Copied into a local because the lambda cannot capture the changing loop index i.
            String title = tabs[i][1];
            // Comparing to a one-element list demands exactly that row, so rows left over from the
            // previous tab fail the wait.
            Jobs.waitFor(tabs[i][0], () -> OldScreens.listTexts(list).equals(java.util.Collections.singletonList(title)));
        }
        // The collected company opens a page for uid 20002, read from the next started intent
        // without following it.
        OldScreens.clickItem(favourites, R.id.listview, "南京幕墙工程有限公司");
        assertEquals("20002", shadowOf(favourites).getNextStartedActivity().getStringExtra("uid"));
    }

    @Test
    public void aPreOrderFromMyFavouritesShowsItsPageAndGoesToTheCheckout() throws Exception {
        Shops.logIn("zhangwei01", "123456");
        MyCollectActivity favourites = Jobs.start(MyCollectActivity.class, null);
        Jobs.waitFor("the goods", () -> OldScreens.listTexts(favourites.findViewById(R.id.listview)).contains("轻钢龙骨"));
        ((RadioButton) favourites.findViewById(R.id.my_collect_yuding)).setChecked(true);
        OldScreens.clickItem(favourites, R.id.listview, "定制钢构件");
        ProductDetailActivity page = Jobs.follow(favourites, ProductDetailActivity.class);
        Jobs.waitFor("its details", () -> Jobs.texts(page).containsAll(java.util.Arrays.asList("定制钢构件", "￥1200", "杭州钢构建设有限公司")));
        page.findViewById(R.id.buy_right_now).performClick();
        SettleAccountsActivity checkout = Jobs.follow(page, SettleAccountsActivity.class);
        // The checkout shows the same 1200 price with one decimal, and the intent it was started
        // with marks the path as buy_now_yuding.
        Jobs.waitFor("the total", () -> Jobs.texts(checkout).contains("￥1200.0"));
        assertEquals("buy_now_yuding", checkout.getIntent().getStringExtra("from"));
    }
}
