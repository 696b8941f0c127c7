/*
 * Robolectric tests of the older news screens with the user signed out. They cover NewsActivity's
 * categories and headline news, keyword search in the chosen city or nationwide, paging within a
 * category, and the pushed news list on the me tab. ApplicationParams.selectedCity is a static
 * field set before a screen starts, and the city search is expected to follow it. Paging is driven
 * by calling the activity's own onScroll and onScrollStateChanged. News rows are counted through
 * newsCount, which leaves out header and footer rows.
 */
package com.melratia.www.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.MainActivity;
import com.melratia.www.activity.NewsActivity;
import com.melratia.www.activity.NewsPushActivity;
import com.melratia.www.domain.City;
import com.melratia.www.util.ApplicationParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The older version's news: categories, a category's pages, search by city, pushed news. */
@RunWith(AppTestRunner.class)
public class OldNewsTest {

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
    public void newsByCategoryPagedSearchedInTheCityAndPushed() throws Exception {
        // Set before MainActivity starts, so the city search below is limited to this city.
        ApplicationParams.selectedCity = new City(330100, "杭州");
        MainActivity main = Jobs.start(MainActivity.class, null);
        OldScreens.clickItem(main, R.id.search_grid_items, "资讯");
        NewsActivity news = Jobs.follow(main, NewsActivity.class);
        ListView list = news.findViewById(R.id.listview);

        // categories and the headline news
        Jobs.waitFor("the headline news", () -> OldScreens.listTexts(list).contains("全国建筑业产值同比增长5.8%"));
        // Before any category is chosen, the list holds the headline news and not the article that
        // the 设计 category shows later.
        assertTrue(Jobs.texts(news).contains("推荐"));
        assertFalse(OldScreens.listTexts(list).contains("建筑节能设计新规解读"));

        // keyword search in the chosen city (杭州), then nationwide
        EditText keyword = news.findViewById(R.id.search_edittext);
        OldScreens.listTexts(list);
        // The search box must take focus before the editor action, and the assertion message names
        // that step if focus is refused.
        assertTrue("the search box takes the focus", keyword.requestFocus());
        keyword.setText("钢材");
        // IME_ACTION_SEARCH runs the search. Limited to the chosen city, it must show that city's
        // result and leave out the other city's article.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Jobs.waitFor("the city's result", () -> OldScreens.listTexts(list).contains("杭州钢材市场成交回暖"));
        assertFalse(OldScreens.listTexts(list).contains("上海钢材价格小幅上涨"));
        ((Spinner) news.findViewById(R.id.search_type)).setSelection(1);
        OldScreens.listTexts(list);
        assertTrue(keyword.requestFocus());
        // Position 1 of search_type widens the same keyword to all cities, so the other city's
        // article must now appear.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Jobs.waitFor("the nationwide results", () -> OldScreens.listTexts(list).contains("上海钢材价格小幅上涨"));

        // a category: its first page of ten, the next page when the list comes to rest at its end
        OldScreens.clickItem(news, R.id.information_grid_menu, "设计");
        // A category's first page holds ten news items.
        Jobs.waitFor("the first page", () -> newsCount(list) == 10);
        assertTrue(OldScreens.listTexts(list).contains("建筑节能设计新规解读"));
        // The list reports 11 rows, one more than the ten items, so first row 5 plus 6 visible
        // rows reaches the last row (5 + 6 = 11). The idle state then brings the second page: 2
        // more items, for 12.
        news.onScroll(list, 5, 6, 11);
        news.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Jobs.waitFor("the second page", () -> newsCount(list) == 12);

        // pushed news, from the me tab
        main.findViewById(R.id.tab_menu_4).performClick();
        // tab_menu_4 switches MainActivity to the me tab, and the news_push row is looked up only
        // after it exists, hence the wait.
        Jobs.waitFor("the me tab", () -> main.findViewById(R.id.news_push) != null);
        main.findViewById(R.id.news_push).performClick();
        NewsPushActivity pushed = Jobs.follow(main, NewsPushActivity.class);
        Jobs.waitFor("the pushed news", () -> pushedTexts(pushed).contains("杭州钢结构施工质量月活动启动")
                && pushedTexts(pushed).contains("BIM技术在装配式建筑中的应用"));
        // The pushed list holds its own items and not the headline news.
        assertFalse(pushedTexts(pushed).contains("全国建筑业产值同比增长5.8%"));
    }

    @Test
    public void aSearchAfterPagingShowsTheFirstResults() throws Exception {
        // Paging first and searching afterwards; the search must still show the city's first
        // result.
        ApplicationParams.selectedCity = new City(330100, "杭州");
        NewsActivity news = Jobs.start(NewsActivity.class, null);
        ListView list = news.findViewById(R.id.listview);
        OldScreens.clickItem(news, R.id.information_grid_menu, "设计");
        Jobs.waitFor("the first page", () -> newsCount(list) == 10);
        news.onScroll(list, 5, 6, 11);
        news.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Jobs.waitFor("the second page", () -> newsCount(list) == 12);

        EditText keyword = news.findViewById(R.id.search_edittext);
        OldScreens.listTexts(list);
        assertTrue(keyword.requestFocus());
        keyword.setText("钢材");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Jobs.waitFor("the city's result", () -> OldScreens.listTexts(list).contains("杭州钢材市场成交回暖"));
    }

    @Test
    public void aNewsScreenOpenedAgainHighlightsItsFirstCategory() throws Exception {
        MainActivity main = Jobs.start(MainActivity.class, null);
        OldScreens.clickItem(main, R.id.search_grid_items, "资讯");
        NewsActivity news = Jobs.follow(main, NewsActivity.class);
        // The first screen moves the highlight to 设计 before it is finished.
        OldScreens.clickItem(news, R.id.information_grid_menu, "设计");
        news.finish();

        OldScreens.clickItem(main, R.id.search_grid_items, "资讯");
        NewsActivity again = Jobs.follow(main, NewsActivity.class);
        GridView grid = again.findViewById(R.id.information_grid_menu);
        Jobs.waitFor("the categories", () -> OldScreens.listTexts(grid).contains("设计"));
        // A second NewsActivity must highlight its first category in red and show 设计 in black
        // again.
        assertEquals(Color.RED, ((TextView) grid.getChildAt(0).findViewById(R.id.news_item)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) OldScreens.rowWith(grid, "设计").findViewById(R.id.news_item)).getCurrentTextColor());
    }

    private static java.util.List<String> pushedTexts(NewsPushActivity pushed) {
        return OldScreens.listTexts((ListView) pushed.findViewById(R.id.member_center_listview));
    }

    private static int newsCount(ListView list) {
        // Counts only the wrapped adapter's items, so header and footer rows are excluded. The
        // count is 0 before an adapter is set, or when the list's adapter is not a
        // HeaderViewListAdapter.
        return list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() : 0;
    }
}
