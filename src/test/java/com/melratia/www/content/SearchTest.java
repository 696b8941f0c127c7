/*
 * Robolectric tests drive the search screen opened from the main screen's news tab. Each search
 * types a keyword into the box, fires the keyboard's search action and then polls the result list
 * with Jobs.waitFor until the expected row appears. The first test reuses one main screen to open
 * the search screen four times: once for news, then once for each kind picked on the type row. The
 * second test checks what an empty keyword does.
 */
package com.melratia.www.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.search.SearchActivity;
import com.melratia.www.ui.webview.NewsWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Searching news, companies, projects and jobs from the news tab's search box. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchTest {

    @Before
    public void setUp() {
        Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Content.closeAll();
    }

    @Test
    public void searchNewsCompaniesProjectsAndJobs() throws Exception {
        MainActivity main = Content.openMain();

        SearchActivity news = openSearch(main);
        // No kind is picked on the type row before this search; the company, project and job
        // searches below each pick theirs through searchAs.
        RecyclerView found = search(news, "幕墙");
        Jobs.waitFor("the news found", () -> Content.row(found, "超高层幕墙施工中的安全防护要点") != null);
        // The company name also contains the keyword, so its absence here shows this search lists
        // news rows only.
        assertNull(Content.row(found, "南京华筑幕墙设计院"));
        // Tapping the found row must start NewsWebViewActivity with that item's page address in
        // its "url" extra.
        Content.row(found, "超高层幕墙施工中的安全防护要点").performClick();
        assertEquals("http://app.service.example/h5/news/4",
                Jobs.follow(news, NewsWebViewActivity.class).getIntent().getStringExtra("url"));

        // Each searchAs call opens a new search screen from the same main screen, so openSearch's
        // wait runs before each of them.
        RecyclerView companies = searchAs(main, R.id.qiye, "幕墙");
        Jobs.waitFor("the company found", () -> Content.row(companies, "南京华筑幕墙设计院") != null);

        RecyclerView projects = searchAs(main, R.id.xiangmu, "幕墙");
        Jobs.waitFor("the project found", () -> Content.row(projects, "江北新区学校幕墙工程中标公示") != null);

        RecyclerView jobs = searchAs(main, R.id.zhiwei, "幕墙");
        Jobs.waitFor("the job found", () -> Content.row(jobs, "幕墙设计师") != null);
    }

    @Test
    public void searchWithoutKeywordAsksForOneAndStopsTheSpinner() throws Exception {
        SearchActivity screen = openSearch(Content.openMain());
        search(screen, "");
        // An empty keyword must produce a toast asking for one. The refresh layout must also
        // report no refreshing, so the search leaves no spinner running.
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.refresh)).isRefreshing());
    }

    // ---- helpers

    /** Taps the news tab's search button; it takes one tap a second (wall clock), so a second opening waits. */
    private static SearchActivity openSearch(MainActivity main) throws Exception {
        // 1100 ms is just over the one-second gap the button needs between taps. Without it, the
        // second and later openings in a test would find no new SearchActivity to follow.
        Thread.sleep(1100);
        main.findViewById(R.id.search).performClick();
        return Jobs.follow(main, SearchActivity.class);
    }

    /** Picks the kind on the search screen's type row, then searches the keyword. */
    private static RecyclerView searchAs(MainActivity main, int kind, String keyword) throws Exception {
        SearchActivity screen = openSearch(main);
        screen.findViewById(kind).performClick();
        return search(screen, keyword);
    }

    /** Types the keyword and presses the keyboard's search key; returns the result list. */
    private static RecyclerView search(SearchActivity screen, String keyword) {
        EditText box = screen.findViewById(R.id.search_et);
        box.requestFocus();
        // The box is also set as the activity's current focus, so the screen sees it as focused,
        // as it would be when a keyboard sends the search action.
        shadowOf(screen).setCurrentFocus(box);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The list comes back before any answer arrives; callers wait on its rows with
        // Jobs.waitFor.
        return screen.findViewById(R.id.search_rv);
    }
}
