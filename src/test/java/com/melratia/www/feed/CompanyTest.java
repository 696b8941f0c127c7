/*
 * Robolectric tests of the company promotion screen, opened from the portal tab of the main
 * screen. The screen is a TabLayout over a ViewPager with seven pages, and each page holds a list
 * of companies. list(pager) finds the current page's RecyclerView afresh on each call, because
 * tapping a tab changes which page is current. Follow state is checked through the resource id
 * behind each row's follow icon. A guest gets a login prompt both on the empty followed list and
 * when trying to follow.
 */
package com.melratia.www.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.login.LoginActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.tianxia.TianXiaFragment;
import com.melratia.www.ui.tianxia.tuiguang.TuiGuangActivity;
import com.melratia.www.ui.webview.TuiGuangWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 企业推广 of the portal: followed, recommended and category lists, follow and unfollow, a company's page. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CompanyTest {

    /**
     * Company names as they appear in row titles; the waits compare whole title lists in this
     * order.
     */
    private static final String WANG = "浙江王强建筑工程有限公司";
    private static final String HUAZHU = "南京华筑幕墙设计院";
    private static final String ZHONGHENG = "杭州中衡造价咨询有限公司";
    private static final String HENGGU = "杭州恒固建材有限公司";

    /**
     * Set by Jobs.freshApp before each test and passed to Screens.logIn and Screens.main.
     */
    private Application app;

    @Before
    public void setUp() {
        app = Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    @Test
    public void followedRecommendedAndCategoryListsAndOpeningACompany() throws Exception {
        TuiGuangActivity companies = companyScreen(Screens.logIn(app, "zhangwei01", "123456"));
        TabLayout tabs = companies.findViewById(R.id.tuiguang_tab);
        ViewPager pager = companies.findViewById(R.id.tuiguang_vp);
        Jobs.waitFor("the tabs", () -> tabs.getTabCount() == 7);
        // The tab order is asserted exactly: the followed and recommended lists first, then the
        // category tabs.
        assertEquals(Arrays.asList("已关注", "推荐", "建筑施工", "建材供应", "设计院", "劳务分包", "装饰装修"), tabTitles(tabs));

        // At the start the logged-in user follows only WANG.
        Jobs.waitFor("the followed companies", () -> titles(list(pager)).equals(Arrays.asList(WANG)));
        Screens.tap(tabs, "推荐");
        Jobs.waitFor("the recommended companies", () -> titles(list(pager)).equals(Arrays.asList(WANG, HUAZHU, HENGGU)));
        Screens.tap(tabs, "建筑施工");
        Jobs.waitFor("the building companies", () -> titles(list(pager)).equals(Arrays.asList(WANG, ZHONGHENG)));

        // Tapping a company row opens its web page with the company's address in the "url" extra.
        // The page must also show the company's name.
        Screens.tapRow(list(pager), ZHONGHENG);
        TuiGuangWebViewActivity page = Jobs.follow(companies, TuiGuangWebViewActivity.class);
        assertEquals("http://app.service.example/h5/company/10012", page.getIntent().getStringExtra("url"));
        assertTrue(Jobs.texts(page).contains(ZHONGHENG));
    }

    @Test
    public void followAndUnfollowChangeTheFollowedList() throws Exception {
        TuiGuangActivity companies = companyScreen(Screens.logIn(app, "zhangwei01", "123456"));
        TabLayout tabs = companies.findViewById(R.id.tuiguang_tab);
        ViewPager pager = companies.findViewById(R.id.tuiguang_vp);
        // The tab count is checked in the same condition, so list(pager) is only trusted once the
        // pager is filled.
        Jobs.waitFor("the followed companies", () -> tabs.getTabCount() == 7 && titles(list(pager)).equals(Arrays.asList(WANG)));
        // The followed page's view is kept while that page is current. Once another tab is
        // selected, list(pager) points elsewhere, and this page's refresh layout is needed later.
        View followedPage = Screens.currentPage(pager).getView();

        Screens.tap(tabs, "推荐");
        Jobs.waitFor("the recommended companies", () -> titles(list(pager)).size() == 3);
        // Before the tap HUAZHU shows the not-followed icon; after it, the row's icon must change
        // to the followed one.
        assertEquals(R.mipmap.com_save, followIcon(list(pager), HUAZHU));
        row(list(pager), HUAZHU).findViewById(R.id.save).performClick();
        Jobs.waitFor("华筑 followed", () -> followIcon(list(pager), HUAZHU) == R.mipmap.com_saved);

        Screens.tap(tabs, "已关注");
        // The followed list is pulled to refresh so it reloads after the follow made on the
        // recommended tab.
        Screens.pullToRefresh(followedPage.findViewById(R.id.refresh));
        Jobs.waitFor("two followed", () -> titles(list(pager)).equals(Arrays.asList(WANG, HUAZHU)));
        row(list(pager), WANG).findViewById(R.id.save).performClick();
        // Unfollowing changes WANG's icon in its row; the row itself only disappears after the
        // next refresh.
        Jobs.waitFor("王强 unfollowed", () -> followIcon(list(pager), WANG) == R.mipmap.com_save);
        Screens.pullToRefresh(followedPage.findViewById(R.id.refresh));
        Jobs.waitFor("one followed", () -> titles(list(pager)).equals(Arrays.asList(HUAZHU)));
    }

    @Test
    public void aGuestIsAskedToLogInToSeeOrFollowCompanies() throws Exception {
        TuiGuangActivity companies = companyScreen(Screens.main(app));
        TabLayout tabs = companies.findViewById(R.id.tuiguang_tab);
        ViewPager pager = companies.findViewById(R.id.tuiguang_vp);
        // A guest's followed page shows the placeholder row "暂无关注的企业" instead of companies.
        Jobs.waitFor("no followed companies", () -> tabs.getTabCount() == 7
                && Jobs.texts(list(pager)).contains("暂无关注的企业"));
        // Tapping the placeholder must ask for login rather than open anything.
        Screens.tapRow(list(pager), "暂无关注的企业");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("需要登录后才能使用", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.dismiss();

        Screens.tap(tabs, "推荐");
        Jobs.waitFor("the recommended companies", () -> titles(list(pager)).size() == 3);
        row(list(pager), HUAZHU).findViewById(R.id.save).performClick();
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's positive button leads to LoginActivity. The HUAZHU row keeps its
        // not-followed icon, so nothing was followed as a guest.
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Jobs.follow(companies, LoginActivity.class);
        assertEquals(R.mipmap.com_save, followIcon(list(pager), HUAZHU));
    }

    // ---- helpers

    private static TuiGuangActivity companyScreen(MainActivity main) throws Exception {
        main.findViewById(R.id.i_tianxia).performClick();
        // The portal fragment and its view must both exist before the company entry is clicked, so
        // the click finds the view.
        Jobs.waitFor("the portal home", () -> Screens.fragment(main, TianXiaFragment.class) != null
                && Screens.fragment(main, TianXiaFragment.class).getView() != null);
        main.findViewById(R.id.tuiguang_layout).performClick();
        return Jobs.follow(main, TuiGuangActivity.class);
    }

    private static RecyclerView list(ViewPager pager) {
        View page = Screens.currentPage(pager).getView();
        // The page view is null until the pager has built it; null is passed on, and titles treats
        // it as an empty list.
        return page == null ? null : page.findViewById(R.id.rv);
    }

    private static List<String> tabTitles(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // A null list yields an empty result, so a wait condition is simply false while the page
        // is still being built.
        if (list == null) {
            return out;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.title);
            if (t != null && title.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails the test with the title in the message, instead of returning null.
        throw new AssertionError("no row " + title);
    }

    /** The resource the row's follow icon shows. */
    private static int followIcon(RecyclerView list, String title) {
        ImageView icon = row(list, title).findViewById(R.id.save);
        // getCreatedFromResId gives the resource the icon's drawable was loaded from, so it can be
        // compared with R.mipmap.com_save or com_saved.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
