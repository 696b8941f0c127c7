/*
 * Drives the first tab of the main screen under Robolectric: the first feed page's paging and
 * pull-to-refresh, switching to a category tab and opening an article, reordering the category
 * tabs so the order survives a restart, and the followed-accounts tab for a member and for a
 * guest. Each test starts from the app given by Jobs.freshApp and opens screens through the
 * Screens helpers. It then polls with Jobs.waitFor until the loads have filled the views, and only
 * then asserts. A screen opened for a result is started by hand from the recorded intent, and its
 * result is handed back with receiveResult.
 */
package com.melratia.www.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseLoadMoreAdapter;
import com.melratia.www.ui.login.LoginActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.main.ZhuLianHaoDetailActivity;
import com.melratia.www.ui.toutiao.changelanmu.ChangeLanMuActivity;
import com.melratia.www.ui.webview.NewsWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Tab 0 of the main screen, 头条: the category tabs, the city page, articles, reordering, 筑脸号. */
@RunWith(AppTestRunner.class)
public class NewsFeedTest {

    /**
     * PINNED is on the first page of the pager and must be absent from the policy tab. POLICY is
     * the policy article that gets opened. OLDEST only shows once the first page's feed has been
     * paged to its end.
     */
    private static final String PINNED = "杭州发布2026年重点建设项目计划，总投资超千亿";
    private static final String POLICY = "住建部：进一步规范建筑市场招投标行为";
    private static final String OLDEST = "杭州钢构企业年末用工需求旺盛";

    private Application app;

    @Before
    public void setUp() {
        // A fresh application per test, so saved state such as a reordered category list does not
        // leak between tests.
        app = Jobs.freshApp();
    }

    @After
    public void tearDown() {
        // Closes every screen the test opened; the reorder test also calls this midway to simulate
        // a restart.
        Jobs.closeAll();
    }

    @Test
    public void cityPagePagesToItsEndAndARefreshStartsAgainFromTheFirstPage() throws Exception {
        MainActivity main = Screens.main(app);
        ViewPager pager = main.findViewById(R.id.toutiao_vp);
        // The first page is only known to be loaded when its pinned title shows, so the list is
        // read after this wait.
        Jobs.waitFor("the city page", () -> Screens.pageTexts(pager).contains(PINNED));
        View page = Screens.currentPage(pager).getView();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // Ten news rows plus one load-more footer make 11 items.
        assertEquals("10 news and the footer", 11, list.getAdapter().getItemCount());

        Screens.scrollToEnd(list);
        // The second page holds one more article: 11 news plus the footer gives 12.
        Jobs.waitFor("the second page", () -> list.getAdapter().getItemCount() == 12);
        Screens.scrollToEnd(list);
        // At the end the footer is removed, so the count drops back to 11 (all news), and position
        // 10 is no longer a footer.
        Jobs.waitFor("the end of the list: 11 news, load-more off", () -> list.getAdapter().getItemCount() == 11
                && list.getAdapter().getItemViewType(10) != BaseLoadMoreAdapter.TYPE_FOOTER);
        assertTrue(Jobs.texts(list).contains(OLDEST));

        // A refresh must discard the paged rows and bring the footer back. The check also waits
        // for the refreshing flag to clear, so the test does not finish mid-load.
        Screens.pullToRefresh(page.findViewById(R.id.refresh));
        Jobs.waitFor("the first page again, load-more on", () -> list.getAdapter().getItemCount() == 11
                && list.getAdapter().getItemViewType(10) == BaseLoadMoreAdapter.TYPE_FOOTER
                && !((SwipeRefreshLayout) page.findViewById(R.id.refresh)).isRefreshing());
    }

    @Test
    public void aCategoryTabShowsThatCategorysNewsAndOpensAnArticle() throws Exception {
        MainActivity main = Screens.main(app);
        ViewPager pager = main.findViewById(R.id.toutiao_vp);
        TabLayout tabs = main.findViewById(R.id.toutiao_tab);
        // Eight category tabs; index 0 and 1 are fixed first, the rest are checked after tapping.
        Jobs.waitFor("the category tabs", () -> tabs.getTabCount() == 8);
        assertEquals("全国", tabs.getTabAt(0).getText().toString());
        assertEquals("筑脸号", tabs.getTabAt(1).getText().toString());

        Screens.tap(tabs, "政策法规");
        Jobs.waitFor("the policy news", () -> Screens.pageTexts(pager).contains("装配式建筑新规明年起施行"));
        assertTrue(Screens.pageTexts(pager).contains(POLICY));
        // The city page's pinned title must not leak into a category's page.
        assertFalse(Screens.pageTexts(pager).contains(PINNED));

        // Tapping the article's row starts the article screen; Jobs.follow picks it up from the
        // main screen.
        Screens.tapRow(Screens.currentPage(pager).getView(), POLICY);
        NewsWebViewActivity article = Jobs.follow(main, NewsWebViewActivity.class);
        WebView web = findWebView(article.getWindow().getDecorView());
        // The article's address is read from the WebView's last loaded URL, found by walking the
        // screen's view tree.
        assertEquals("http://app.service.example/h5/news/2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void reorderedCategoriesAreSavedAndComeBackInTheirNewOrder() throws Exception {
        MainActivity main = Screens.main(app);
        TabLayout tabs = main.findViewById(R.id.toutiao_tab);
        Jobs.waitFor("the category tabs", () -> tabs.getTabCount() == 8);

        // The category-edit screen is opened for a result, so the started intent is kept and
        // replayed with receiveResult.
        main.findViewById(R.id.toutiao_lanmu).performClick();
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ChangeLanMuActivity.class.getName(), asked.getComponent().getClassName());
        ChangeLanMuActivity lanmu = Jobs.start(ChangeLanMuActivity.class, asked);
        RecyclerView grid = lanmu.findViewById(R.id.lanmu_rv);
        // The finish button stays hidden until the order has been changed.
        assertEquals(View.GONE, lanmu.findViewById(R.id.lanmu_finish).getVisibility());

        // Moves the first editable cell onto the second; in the saved order the policy tab then
        // takes index 2.
        drag(grid, 0, 1);
        assertEquals(View.VISIBLE, lanmu.findViewById(R.id.lanmu_finish).getVisibility());
        lanmu.findViewById(R.id.lanmu_finish).performClick();
        Jobs.waitFor("the order saved", lanmu::isFinishing);
        // Hands the edit screen's result back to the main screen as the system would.
        shadowOf(main).receiveResult(asked, shadowOf(lanmu).getResultCode(), shadowOf(lanmu).getResultIntent());
        // Eight tabs alone are not enough, because the old tabs are still there; the title at
        // index 2 shows the new order is in place.
        Jobs.waitFor("the tabs in the new order", () -> tabs.getTabCount() == 8
                && "政策法规".equals(String.valueOf(tabs.getTabAt(2).getText())));
        assertEquals(order("政策法规", "行业动态", "招标采购", "建材行情"), tabTitles(tabs).subList(2, 6));

        // Closing and reopening the main screen checks that the order was saved rather than only
        // kept in memory.
        Jobs.closeAll();
        MainActivity again = Screens.main(app);
        TabLayout tabsAgain = again.findViewById(R.id.toutiao_tab);
        Jobs.waitFor("the saved order at the next start", () -> tabsAgain.getTabCount() == 8
                && "政策法规".equals(String.valueOf(tabsAgain.getTabAt(2).getText())));
        assertEquals(order("政策法规", "行业动态", "招标采购", "建材行情"), tabTitles(tabsAgain).subList(2, 6));
    }

    @Test
    public void subscriptionPageListsTheAccountsTheUserFollowsAndOpensOne() throws Exception {
        // Logs in through the log-in screen, because the followed accounts are only listed for a
        // member.
        MainActivity main = Screens.logIn(app, "zhangwei01", "123456");
        ViewPager pager = main.findViewById(R.id.toutiao_vp);
        TabLayout tabs = main.findViewById(R.id.toutiao_tab);
        Jobs.waitFor("the category tabs", () -> tabs.getTabCount() == 8);

        Screens.tap(tabs, "筑脸号");
        Jobs.waitFor("the followed accounts", () -> Screens.pageTexts(pager).contains("幕墙技术谈"));
        List<String> shown = Screens.pageTexts(pager);
        assertTrue(shown.contains("王强建筑"));
        assertTrue(shown.contains("2人订阅"));
        // Only followed accounts are listed, so an account the user does not follow must be
        // absent.
        assertFalse(shown.contains("筑脸官方"));

        Screens.tapRow(Screens.currentPage(pager).getView(), "幕墙技术谈");
        // Opening an account starts its detail screen for a result; only the target class is
        // checked.
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ZhuLianHaoDetailActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void subscriptionPageAsksAGuestToLogInFirst() throws Exception {
        MainActivity main = Screens.main(app);
        ViewPager pager = main.findViewById(R.id.toutiao_vp);
        TabLayout tabs = main.findViewById(R.id.toutiao_tab);
        Jobs.waitFor("the category tabs", () -> tabs.getTabCount() == 8);

        Screens.tap(tabs, "筑脸号");
        // A guest sees a hint row in place of the account list.
        Jobs.waitFor("the log-in hint", () -> Screens.pageTexts(pager).contains("登陆后查看您订阅的筑脸号"));
        Screens.tapRow(Screens.currentPage(pager).getView(), "登陆后查看您订阅的筑脸号");

        // Tapping the hint shows a dialog, and its positive button leads to the log-in screen.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Jobs.follow(main, LoginActivity.class);
    }

    // ---- helpers

    private static List<String> order(String... titles) {
        // Builds a mutable list, compared by element and order against a subList of tab titles.
        List<String> out = new ArrayList<>();
        for (String t : titles) {
            out.add(t);
        }
        return out;
    }

    private static List<String> tabTitles(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a tab with no text into "null" rather than throwing, so a
            // missing title shows up in the assertion message.
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }

    /**
     * Depth-first search of the view tree; returns the first WebView met, or null if there is
     * none.
     */
    private static WebView findWebView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) root).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Long-presses the cell at from and drags it onto the next cell to its right, to, as a finger would. */
    private static void drag(RecyclerView grid, int from, int to) throws Exception {
        View a = grid.getLayoutManager().findViewByPosition(from);
        View b = grid.getLayoutManager().findViewByPosition(to);
        float x0 = a.getLeft() + a.getWidth() / 2f;
        float y0 = a.getTop() + a.getHeight() / 2f;
        // a little past the target's centre: the dragged cell's edge must pass the target's edge
        float x1 = b.getLeft() + b.getWidth() * 0.75f;
        float y1 = b.getTop() + b.getHeight() / 2f;
        // One downTime shared by every event of the gesture, so the grid sees a single continuous
        // touch.
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Holding the touch for a second lets the long press that starts the drag fire before any
        // movement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Ten moves of a tenth of the distance each; with x0 = 50 and x1 = 175, x steps by 12.5 to
        // 175.
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            float x = x0 + (x1 - x0) * i / steps;
            float y = y0 + (y1 - y0) * i / steps;
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The finger lifts at the end point, which drops the cell into the target's slot.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        // Lets the drop animation and the adapter's move finish before the test reads the finish
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
