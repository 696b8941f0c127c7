/*
 * Walks the shop hub's screens against the StubServer: home cards, product pages opened from
 * cards, the mall's home, its category tree and the product grid with price order, city and
 * keyword filters and paged loading. Other tests cover the seller tab's sign-in through for-result
 * log-in requests answered by hand with receiveResult, and the generic goods list reached from a
 * home card or the search page. Each step waits on row texts read through ShopSteps.rows, since
 * every list fills asynchronously. The search and count helpers at the end serve the last test.
 */
package com.melratia.www.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.melratia.www.Jobs;
import com.melratia.www.AppTestRunner;
import com.melratia.www.R;
import com.melratia.www.activity.BuildingProductsActivity;
import com.melratia.www.activity.LoginActivity;
import com.melratia.www.activity.GenericListView;
import com.melratia.www.activity.ProductDetailActivity;
import com.melratia.www.activity.SearchPageActivity;
import com.melratia.www.activity.jph.BuildingProductsNewActivity;
import com.melratia.www.activity.jph.JPHProductGridActivity;
import com.melratia.www.activity.jph.StoreHomepageActivity;
import com.melratia.www.activity.jph.StoreSortsActivity;
import com.melratia.www.old.OldScreens;
import com.melratia.www.service.SortUpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The shop hub: home cards, a channel's home, the category tree and the product grid with its filters; the generic goods lists. */
@RunWith(AppTestRunner.class)
public class ShopHubTest {

    @Before
    public void setUp() {
        // Resets the app before signing out so each test starts as a guest; only the first test
        // signs in itself.
        Jobs.freshApp();
        OldScreens.signedOut();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    @Test
    public void homeCardsCategoryTreeAndFilteredPagedGrid() throws Exception {
        // Signed in before the hub opens, so the hub loads with the session already present.
        ShopSteps.logIn("lijing88", "lj888888");
        BuildingProductsNewActivity hub = Jobs.start(BuildingProductsNewActivity.class, null);

        // home: picks and specials cards
        Jobs.waitFor("the home cards", () -> ShopSteps.rows((ListView) hub.findViewById(R.id.full_size_list_view)).contains("特卖抢购"));
        ListView cards = hub.findViewById(R.id.full_size_list_view);
        assertTrue(ShopSteps.rows(cards).contains("精选商品"));
        assertTrue(ShopSteps.rows(cards).contains("镀锌钢管DN50"));
        // a building-material product from its card
        ShopSteps.tap(OldScreens.rowWith(cards, "建材产品").findViewById(R.id.full_size_grid_view), "断桥铝合金窗");
        ProductDetailActivity material = Jobs.follow(hub, ProductDetailActivity.class);
        // The stock line appearing shows the product page loaded its details; it must still be
        // open afterwards.
        Jobs.waitFor("its page", () -> Jobs.texts(material).contains("库存： 100"));
        assertFalse(material.isFinishing());

        // the mall's home, its category tree, a sub-category's grid
        hub.findViewById(R.id.jph_tab_1).performClick();
        StoreHomepageActivity mall = Jobs.follow(hub, StoreHomepageActivity.class);
        ListView home = mall.findViewById(R.id.listView);
        Jobs.waitFor("the mall's home", () -> ShopSteps.rows(home).contains("新品上架"));
        mall.findViewById(R.id.sorts).performClick();
        StoreSortsActivity tree = Jobs.follow(mall, StoreSortsActivity.class);
        ListView sorts = tree.findViewById(R.id.listView);
        Jobs.waitFor("the tree", () -> ShopSteps.rows(sorts).contains("水泥砂浆"));
        // As on the home cards, the sub-category is tapped in the grid nested inside the "钢材" row.
        ShopSteps.tap(OldScreens.rowWith(sorts, "钢材").findViewById(R.id.full_size_grid_view), "钢管");
        JPHProductGridActivity grid = Jobs.follow(tree, JPHProductGridActivity.class);
        // The pull-to-refresh wrapper is unwrapped to the GridView whose adapter holds the rows.
        GridView products = ((PullToRefreshGridView) grid.findViewById(R.id.pull_to_refresh_grid_view)).getRefreshableView();
        Jobs.waitFor("the pipes", () -> ShopSteps.rows(products).contains("无缝钢管20#"));
        assertTrue(ShopSteps.rows(products).contains("镀锌钢管DN50"));
        // H-section steel is not in the pipe sub-category, so the grid must leave it out.
        assertFalse(ShopSteps.rows(products).contains("Q235热轧H型钢"));

        // price order, high first
        grid.findViewById(R.id.order_type).performClick();
        // The order pop-up offers ascending and descending rows; tv_desc asks for the highest
        // price first.
        ShopSteps.popup().findViewById(R.id.tv_desc).performClick();
        // The order is proven by the seamless pipe moving to position 0 once the reloaded rows
        // arrive.
        Jobs.waitFor("the dearest first", () -> ShopSteps.rows(products).indexOf("无缝钢管20#") == 0);

        // the city: 浙江 → 杭州
        grid.findViewById(R.id.city_name).performClick();
        android.view.View cityPopup = ShopSteps.popup();
        // Province and city lists live in the same pop-up; picking a province fills data_listview,
        // where the city is then tapped.
        ShopSteps.tap((ListView) cityPopup.findViewById(R.id.base_listview), "浙江");
        ShopSteps.tap((ListView) cityPopup.findViewById(R.id.data_listview), "杭州");
        // Hangzhou's filter drops the galvanized pipe while the seamless pipe stays.
        Jobs.waitFor("Hangzhou's pipes", () -> !ShopSteps.rows(products).contains("镀锌钢管DN50"));
        assertTrue(ShopSteps.rows(products).contains("无缝钢管20#"));

        // a keyword
        EditText search = grid.findViewById(R.id.search_bar);
        search.setText("方管");
        // Both key-down and key-up are sent, as a real keyboard would, to submit the typed
        // keyword.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Jobs.waitFor("the search", () -> !ShopSteps.rows(products).contains("无缝钢管20#"));
        assertTrue(ShopSteps.rows(products).contains("方管40x40"));

        // all the mall's goods from the search bar: ten, then the rest on a pull
        mall.findViewById(R.id.search_bar).performClick();
        JPHProductGridActivity all = Jobs.follow(mall, JPHProductGridActivity.class);
        PullToRefreshGridView pull = all.findViewById(R.id.pull_to_refresh_grid_view);
        // The adapter is null until the first page arrives, so it is checked before its count; a
        // page holds 10 rows.
        Jobs.waitFor("the first page", () -> pull.getRefreshableView().getAdapter() != null
                && pull.getRefreshableView().getAdapter().getCount() == 10);
        // The pull-up handler is called directly in place of a gesture to ask for the next page.
        all.onPullUpToRefresh(pull);
        // The second page appends its rows, taking the count from 10 to 12 rather than replacing
        // them.
        Jobs.waitFor("the second page", () -> pull.getRefreshableView().getAdapter().getCount() == 12);
    }

    @Test
    public void signedOutHomeListsGoodsThenSellerCentreAfterSigningIn() throws Exception {
        BuildingProductsNewActivity hub = Jobs.start(BuildingProductsActivity.class, null);
        Jobs.waitFor("the home cards", () -> ShopSteps.rows((ListView) hub.findViewById(R.id.full_size_list_view)).contains("特卖抢购"));

        // The seller tab, clicked as a guest, asks for the log-in screen for a result instead of
        // opening the centre.
        hub.findViewById(R.id.tab_menu_4).performClick();
        ShadowActivity.IntentForResult asked = ShopSteps.asked(hub, LoginActivity.class.getName());
        // The log-in screen is started by hand from the requested intent, since the test runner
        // does not launch it.
        LoginActivity login = Jobs.start(LoginActivity.class, asked.intent);
        ((EditText) login.findViewById(R.id.login_username)).setText("zhangwei01");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        Jobs.waitFor("signed in", login::isFinishing);
        // The log-in screen's result code and intent are handed back to the hub as if that screen
        // had returned.
        shadowOf(hub).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // Idling the main looper runs work the hub posted while handling the result, before the
        // centre is polled.
        shadowOf(Looper.getMainLooper()).idle();
        Jobs.waitFor("the seller centre", () -> hub.findViewById(R.id.my_store) != null && hub.findViewById(R.id.my_store).isShown());
    }

    @Test
    public void signedOutTabAsksToSignInAgainAfterACancelledSignIn() throws Exception {
        BuildingProductsNewActivity hub = Jobs.start(BuildingProductsNewActivity.class, null);
        hub.findViewById(R.id.tab_menu_4).performClick();
        ShadowActivity.IntentForResult asked = ShopSteps.asked(hub, LoginActivity.class.getName());
        // A cancelled sign-in returns RESULT_CANCELED with no data.
        shadowOf(hub).receiveResult(asked.intent, android.app.Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        hub.findViewById(R.id.tab_menu_4).performClick();
        // Clicking again must raise a new log-in request; asked waits until one appears.
        ShopSteps.asked(hub, LoginActivity.class.getName());
    }

    @Test
    public void goodsListNarrowsByCategoryAndSearchFindsGoodsAndProducts() throws Exception {
        // the home card 商品推荐's "more": the first time the categories are fetched and the list closes
        Intent more = new Intent().putExtra("cName", "商品推荐").putExtra("channel", "shopping");
        // With no categories cached, the first start finishes at once and starts
        // SortUpdateService.
        assertTrue(Jobs.start(GenericListView.class, more).isFinishing());
        // The service is built from the intent the list started and run with handleIntent, so the
        // category fetch completes synchronously on the test thread.
        Robolectric.buildIntentService(SortUpdateService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().handleIntent();
        // The second start finds the categories and stays open.
        GenericListView goods = Jobs.start(GenericListView.class, more);
        ListView list = goods.findViewById(R.id.listview);
        Jobs.waitFor("all the goods", () -> count(list) == 12);
        ((Spinner) goods.findViewById(R.id.spinner1)).setSelection(1);
        // Spinner position 1 narrows the twelve goods to the six in that category.
        Jobs.waitFor("the steel", () -> count(list) == 6);
        assertTrue(ShopSteps.rows(list).contains("方管40x40"));
        assertFalse(ShopSteps.rows(list).contains("冲击钻"));

        // Search kind 3 is the goods search; the pipe keyword finds exactly two rows.
        ListView pipes = search(3, "钢管").findViewById(R.id.listview);
        Jobs.waitFor("the pipes", () -> count(pipes) == 2);
        assertTrue(ShopSteps.rows(pipes).containsAll(java.util.Arrays.asList("镀锌钢管DN50", "无缝钢管20#")));
        GenericListView found = search(1, "铝");
        ShopSteps.tap(found.findViewById(R.id.listview), "断桥铝合金窗");
        // Tapping a result leaves the list unchanged at its single row.
        assertEquals(1, count(found.findViewById(R.id.listview)));
        // The detail screen receives the product id as an int extra; 0 is only the default when it
        // is absent.
        assertEquals(9101, ShopSteps.started(found, ProductDetailActivity.class).getIntExtra("id", 0));

        // The product-search channel is opened directly with search_fid -1 and the keyword,
        // bypassing the search page.
        GenericListView products = Jobs.start(GenericListView.class, new Intent().putExtra("cName", "产品搜索")
                .putExtra("channel", "search_product").putExtra("search_fid", "-1").putExtra("keyword", "铝"));
        Jobs.waitFor("the product found", () -> count(products.findViewById(R.id.listview)) == 1);
        ShopSteps.tap(products.findViewById(R.id.listview), "断桥铝合金窗");
        assertEquals(9101, ShopSteps.started(products, ProductDetailActivity.class).getIntExtra("id", 0));
    }

    /** Searches the keyword in a kind of the search page (1 产品, 3 商品): the results' screen. */
    private static GenericListView search(int kind, String keyword) throws Exception {
        SearchPageActivity page = Jobs.start(SearchPageActivity.class, null);
        ((Spinner) page.findViewById(R.id.searchpage_type)).setSelection(kind);
        EditText box = page.findViewById(R.id.search_edittext);
        box.setText(keyword);
        // Only key-down is sent here; the search page starts its results screen on it.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return Jobs.follow(page, GenericListView.class);
    }

    private static int count(ListView list) {
        // A list with no adapter yet counts as 0, so the waitFor conditions can poll before the
        // first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }
}
