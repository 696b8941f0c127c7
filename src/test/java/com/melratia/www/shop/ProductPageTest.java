/*
 * Drives the shopping product-detail screen against the StubServer, opening
 * JPHProductDetailActivity with the same product extras in each test. Each test waits for the
 * details or a toast, then checks what clicks on menu items and buttons do to the screen, to the
 * activities started and to the server's lists read back through ShopSteps.row. setUp gives every
 * test a fresh app with a signed-in user, and tearDown closes whatever Jobs started.
 */
package com.melratia.www.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.LoginActivity;
import com.melratia.www.activity.SettleAccountsActivity;
import com.melratia.www.activity.SuggestionActivity;
import com.melratia.www.activity.jph.JPHProductDetailActivity;
import com.melratia.www.old.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The product page: details, collect, comment, add to cart, buy. */
@RunWith(AppTestRunner.class)
public class ProductPageTest {

    @Before
    public void setUp() throws Exception {
        // Runs first so the sign-out and sign-in that follow act on a freshly reset app and not on
        // state left by an earlier test.
        Jobs.freshApp();
        OldScreens.signedOut();
        ShopSteps.logIn("lijing88", "lj888888");
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    @Test
    public void detailsCollectCommentAddToCartAndBuy() throws Exception {
        // The extras pick the shopping channel, fid 12 and product id 9002; the server-row lookups
        // below match that same product as the string "9002".
        Intent open = new Intent().putExtra("product_type", "shopping").putExtra("fid", 12).putExtra("id", 9002);
        JPHProductDetailActivity page = Jobs.start(JPHProductDetailActivity.class, open);
        // The title, price and shipping fields are read only after the store name shows among the
        // screen's texts, so the assertions run on loaded data rather than on the empty layout.
        Jobs.waitFor("the details", () -> Jobs.texts(page).contains("杭州建材旗舰店"));
        assertEquals("镀锌钢管DN50", ((android.widget.TextView) page.findViewById(R.id.title_textview)).getText().toString());
        assertEquals("￥35", ((android.widget.TextView) page.findViewById(R.id.price_textview)).getText().toString());
        // The shipping field joins the carrier's name with its fee, 12, in parentheses.
        assertEquals("顺丰速运(12)", ((android.widget.TextView) page.findViewById(R.id.post_cost)).getText().toString());

        // collect, then take it back
        shadowOf(page).clickMenuItem(R.id.action_collect);
        // The collect request answers asynchronously, so the toast is polled; only after it may
        // the collects list hold the row for 9002.
        Jobs.waitFor("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(ShopSteps.row("old_shop_collects", "id", "9002"));
        // A second click on the same menu item toggles the collect off, and the row must then be
        // gone from the list.
        shadowOf(page).clickMenuItem(R.id.action_collect);
        Jobs.waitFor("taken back", () -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShopSteps.row("old_shop_collects", "id", "9002"));

        // a comment
        shadowOf(page).clickMenuItem(R.id.action_leave_message);
        // follow hands back the comment screen that the leave-message item opened.
        SuggestionActivity comment = Jobs.follow(page, SuggestionActivity.class);
        ((EditText) comment.findViewById(R.id.editview)).setText("管壁厚度足，发货快");
        shadowOf(comment).clickMenuItem(R.id.action_sure);
        // The comment screen finishing marks the send as done, so the server's comment row for pid
        // 9002 is read only after that.
        Jobs.waitFor("the comment sent", comment::isFinishing);
        assertEquals("管壁厚度足，发货快", ShopSteps.row("old_shop_comments", "pid", "9002").get("content").getAsString());

        // two of them into the cart, then bought now: the checkout gets the total
        page.findViewById(R.id.num_add).performClick();
        page.findViewById(R.id.add_shop_car).performClick();
        Jobs.waitFor("added to the cart", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", ShopSteps.row("old_carts", "product_id", "9002").get("num").getAsString());
        page.findViewById(R.id.buy_right_now).performClick();
        Intent checkout = shadowOf(page).getNextStartedActivity();
        assertEquals(SettleAccountsActivity.class.getName(), checkout.getComponent().getClassName());
        // The total is the unit price times the quantity as a decimal string: 35 × 2 = 70, given
        // as "70.0".
        assertEquals("70.0", checkout.getStringExtra("total_price"));
        assertEquals("2", checkout.getStringExtra("shop_num"));
        assertEquals("buy_now_shop", checkout.getStringExtra("from"));
    }

    @Test
    public void goodsWithoutAPriceGoToNoCheckout() throws Exception {
        // The price is set before the page opens, so the details load with it and the page shows
        // the no-price label waited on below.
        StubServer.setGoodsPriceForTest("9002", "暂无价格");
        Intent open = new Intent().putExtra("product_type", "shopping").putExtra("fid", 12).putExtra("id", 9002);
        JPHProductDetailActivity page = Jobs.start(JPHProductDetailActivity.class, open);
        Jobs.waitFor("the details", () -> Jobs.texts(page).contains("价格：面议"));
        page.findViewById(R.id.buy_right_now).performClick();
        // With no price, buying starts no screen at all.
        assertNull(shadowOf(page).getNextStartedActivity());

        // a guest is asked to sign in first
        OldScreens.signedOut();
        page.findViewById(R.id.buy_right_now).performClick();
        OldScreens.answerLogIn(page, "lijing88", "lj888888");
        // Exactly one screen, the log-in one, was started; the next read finds nothing more.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void buyingOrSharingBeforeTheDetailsCameAsksToWait() throws Exception {
        Intent open = new Intent().putExtra("product_type", "shopping").putExtra("fid", 12).putExtra("id", 9002)
                .putExtra("verify", true);
        synchronized (StubServer.class) { // the server holds its answers meanwhile
            // Started inside the lock, so no details can arrive while the clicks below run.
            JPHProductDetailActivity page = Jobs.start(JPHProductDetailActivity.class, open);
            page.findViewById(R.id.buy_right_now).performClick();
            assertEquals("数据未加载，请稍候查看", ShadowToast.getTextOfLatestToast());
            // Clearing the latest toast makes each following assertion prove that its own click
            // showed the message.
            ShadowToast.reset();
            shadowOf(page).clickMenuItem(R.id.action_share);
            assertEquals("数据未加载，请稍候查看", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            // Share is tried a second way, through the title menu's pop-up row, which must also
            // refuse before the details come.
            page.findViewById(R.id.title_menu_icon).performClick();
            ShopSteps.popup().findViewById(R.id.share_tv).performClick();
            assertEquals("数据未加载，请稍候查看", ShadowToast.getTextOfLatestToast());
        }
    }
}
