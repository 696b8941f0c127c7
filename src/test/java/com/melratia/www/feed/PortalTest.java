/*
 * Drives the portal tab of the main screen: the home for the current city, switching to another
 * city, paging the local news list, the project lists by category and state, and the limit on
 * chosen cities in the project list's city strip. Each test first goes through portal, which
 * switches tabs and waits until news, jobs, projects and companies have all loaded. Screens opened
 * for a result are started by hand from the recorded intent, and their result is returned with
 * receiveResult. Data is then read from the views, either as visible texts or as row titles.
 */
package com.melratia.www.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseLoadMoreAdapter;
import com.melratia.www.ui.CityActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.tianxia.TianXiaFragment;
import com.melratia.www.ui.tianxia.ZiXunActivity;
import com.melratia.www.ui.tianxia.caigou.CaiGouActivity;
import com.melratia.www.ui.tianxia.caigou.choosecity.ChooseCityActivity;
import com.melratia.www.ui.webview.WebViewActivity;
import com.stx.xhb.xbanner.XBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

/** Tab 1 of the main screen, 天下: the city home, changing the city, local news, projects. */
@RunWith(AppTestRunner.class)
public class PortalTest {

    /**
     * Set fresh for each test by setUp.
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

    /**
     * Waits for one title from each home section, because they load separately and a partly filled
     * home would make the later checks flaky.
     */
    private static MainActivity portal(Application app) throws Exception {
        MainActivity main = Screens.main(app);
        main.findViewById(R.id.i_tianxia).performClick();
        Jobs.waitFor("the portal home", () -> main.findViewById(R.id.tianxia_location_name) != null
                && Jobs.texts(main).containsAll(Arrays.asList("钢结构项目经理", "住建部：进一步规范建筑市场招投标行为",
                "余杭区某产业园钢结构厂房施工招标公告", "杭州恒固建材有限公司")));
        return main;
    }

    @Test
    public void cityHomeShowsBannerShortcutsLocalNewsJobsProjectsAndRecommendedCompanies() throws Exception {
        // Starts with no city chosen, so the home shows the nationwide placeholder city.
        MainActivity main = portal(app);
        View home = Screens.fragment(main, TianXiaFragment.class).getView();
        assertEquals("全国", ((TextView) home.findViewById(R.id.tianxia_location_name)).getText().toString());
        assertTrue(Jobs.texts(home).containsAll(Arrays.asList("本地资讯", "筑脸优选", "样板项目", "企业推广")));
        assertTrue(Jobs.texts(home.findViewById(R.id.recyclerview)).contains("住建部：进一步规范建筑市场招投标行为"));
        assertTrue(Jobs.texts(home.findViewById(R.id.recyclerview_job)).contains("幕墙设计师"));
        List<String> projects = Jobs.texts(home.findViewById(R.id.recyclerview_zhulian));
        assertTrue(projects.contains("余杭区某产业园钢结构厂房施工招标公告"));
        // A project still awaiting review must not be listed even though it belongs to the city.
        assertFalse("awaiting review", projects.contains("宁波某河道整治工程招标（待审核）"));
        // Company rows are compared in order, so this also pins the order in which recommended
        // companies are shown.
        assertEquals(Arrays.asList("浙江王强建筑工程有限公司", "南京华筑幕墙设计院", "杭州恒固建材有限公司"),
                titles(home.findViewById(R.id.recyclerview_tuiguang)));

        XBanner banner = home.findViewById(R.id.xbanner);
        // The banner's pages are built after its data arrives, so the slide is polled for rather
        // than read at once.
        Jobs.waitFor("the banner's slides", () -> slide(banner) != null);
        slide(banner).performClick();
        WebViewActivity ad = Jobs.follow(main, WebViewActivity.class);
        // Either of the two ads may be the page at child index 0, so both ad numbers are accepted.
        assertTrue(ad.getIntent().getStringExtra("url").matches("http://app.service.example/h5/ad/[34]"));
    }

    @Test
    public void changingTheCityReloadsTheHomeForThatCity() throws Exception {
        MainActivity main = portal(app);
        main.findViewById(R.id.location_area).performClick();
        // The city picker is opened for a result, so its intent is taken from the shadow and
        // started by hand.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CityActivity.class.getName(), asked.getComponent().getClassName());
        CityActivity cities = Jobs.start(CityActivity.class, asked);
        Jobs.waitFor("the open cities", () -> Screens.find(cities, "杭州") != null);
        // Only open cities are offered, so an unopened one must be missing.
        assertTrue("not open", Screens.find(cities, "无锡") == null);
        Screens.tapRow(cities, "杭州");
        // Delivers the picker's result to the main screen, which reloads the home for the chosen
        // city.
        shadowOf(main).receiveResult(asked, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

        View home = Screens.fragment(main, TianXiaFragment.class).getView();
        // Waits both for the old city's rows to go and for the new city's rows to arrive, so a
        // list that merely gained rows does not pass.
        Jobs.waitFor("Hangzhou's home", () -> !Jobs.texts(home.findViewById(R.id.recyclerview_job)).contains("幕墙设计师")
                && !Jobs.texts(home.findViewById(R.id.recyclerview)).contains("住建部：进一步规范建筑市场招投标行为")
                && !titles(home.findViewById(R.id.recyclerview_tuiguang)).contains("南京华筑幕墙设计院")
                && Jobs.texts(home.findViewById(R.id.recyclerview)).contains("本周螺纹钢价格小幅上涨，水泥价格持稳")
                && Jobs.texts(home.findViewById(R.id.recyclerview_job)).contains("钢结构项目经理")
                && Jobs.texts(home.findViewById(R.id.recyclerview_zhulian)).contains("西湖区办公楼装修改造招标公告")
                && !Jobs.texts(home.findViewById(R.id.recyclerview_zhulian)).contains("鄞州区道路改造工程施工招标")
                && titles(home.findViewById(R.id.recyclerview_tuiguang)).size() == 2);
        assertEquals("杭州", ((TextView) home.findViewById(R.id.tianxia_location_name)).getText().toString());
        List<String> news = Jobs.texts(home.findViewById(R.id.recyclerview));
        assertTrue(news.contains("本周螺纹钢价格小幅上涨，水泥价格持稳"));
        // News with no city is shown for every city, so it stays after the switch.
        assertTrue("news of no city fits every city", news.contains("装配式建筑新规明年起施行"));
        List<String> jobs = Jobs.texts(home.findViewById(R.id.recyclerview_job));
        assertTrue(jobs.contains("钢结构项目经理"));
        assertFalse(jobs.contains("安全员（市政工程）"));
        List<String> projects = Jobs.texts(home.findViewById(R.id.recyclerview_zhulian));
        assertTrue(projects.contains("西湖区办公楼装修改造招标公告"));
        assertFalse(projects.contains("鄞州区道路改造工程施工招标"));
        // Of the three companies, one belongs to another city and drops out; the other two keep
        // their order.
        assertEquals(Arrays.asList("浙江王强建筑工程有限公司", "杭州恒固建材有限公司"),
                titles(home.findViewById(R.id.recyclerview_tuiguang)));
    }

    @Test
    public void localNewsListPagesThroughTheCitysNews() throws Exception {
        MainActivity main = portal(app);
        // The shortcut is found inside the home's news list view and opens the local news screen.
        Screens.tap(Screens.fragment(main, TianXiaFragment.class).getView().findViewById(R.id.recyclerview), "本地资讯");
        ZiXunActivity news = Jobs.follow(main, ZiXunActivity.class);
        RecyclerView list = news.findViewById(R.id.recyclerview);
        // First page: ten news and the load-more footer, 11 items.
        Jobs.waitFor("the first page", () -> list.getAdapter().getItemCount() == 11);
        assertTrue(Jobs.texts(news).contains("杭州发布2026年重点建设项目计划，总投资超千亿"));

        Screens.scrollToEnd(list);
        // Uses at least 12 rather than exactly 12, so the wait passes however many rows the second
        // page adds.
        Jobs.waitFor("the second page", () -> list.getAdapter().getItemCount() >= 12);
        Screens.scrollToEnd(list);
        // At the end the footer goes away: 11 news rows and no footer at position 10.
        Jobs.waitFor("the end of the news", () -> list.getAdapter().getItemCount() == 11
                && list.getAdapter().getItemViewType(10) != BaseLoadMoreAdapter.TYPE_FOOTER);
        assertTrue(Jobs.texts(list).contains("杭州钢构企业年末用工需求旺盛"));
    }

    @Test
    public void projectsByCategoryTabAndTypeOpenAProject() throws Exception {
        MainActivity main = portal(app);
        main.findViewById(R.id.caigou_layout).performClick();
        CaiGouActivity projects = Jobs.follow(main, CaiGouActivity.class);
        TabLayout tabs = projects.findViewById(R.id.caigou_tab);
        ViewPager pager = projects.findViewById(R.id.caigou_vp);
        // Four project categories; the first is selected when the screen opens.
        Jobs.waitFor("the project categories", () -> tabs.getTabCount() == 4);
        assertEquals("房建工程", String.valueOf(tabs.getTabAt(0).getText()));

        Jobs.waitFor("open tenders of 房建工程", () -> Screens.pageTexts(pager).contains("余杭区某产业园钢结构厂房施工招标公告"));
        // The default state shows open tenders only, so an award notice of the same category is
        // absent.
        assertFalse(Screens.pageTexts(pager).contains("萧山区住宅项目土建工程中标公示"));

        // The state filter lives inside the current page, so the tap searches that page's view.
        Screens.tap(Screens.currentPage(pager).getView(), "已结束");
        Jobs.waitFor("awarded 房建工程", () -> Screens.pageTexts(pager).contains("萧山区住宅项目土建工程中标公示"));
        assertFalse(Screens.pageTexts(pager).contains("余杭区某产业园钢结构厂房施工招标公告"));

        Screens.tap(tabs, "装饰工程");
        // Switching category resets to open tenders, so the category's award notice is absent.
        Jobs.waitFor("open tenders of 装饰工程", () -> Screens.pageTexts(pager).contains("西湖区办公楼装修改造招标公告"));
        assertFalse(Screens.pageTexts(pager).contains("江北新区学校幕墙工程中标公示"));

        Screens.tapRow(Screens.currentPage(pager).getView(), "西湖区办公楼装修改造招标公告");
        WebViewActivity page = Jobs.follow(projects, WebViewActivity.class);
        // The project page is given its address as the url extra of the intent.
        assertEquals("http://app.service.example/h5/item/4", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void cityStripTakesAtMostThreeChosenCities() throws Exception {
        MainActivity main = portal(app);
        main.findViewById(R.id.caigou_layout).performClick();
        CaiGouActivity projects = Jobs.follow(main, CaiGouActivity.class);
        ViewPager pager = projects.findViewById(R.id.caigou_vp);
        Jobs.waitFor("the first category's projects", () -> Screens.currentPage(pager).getView() != null
                && Screens.pageTexts(pager).contains("余杭区某产业园钢结构厂房施工招标公告"));
        View page = Screens.currentPage(pager).getView();
        RecyclerView strip = page.findViewById(R.id.caigou_rv);
        // Before any choice the strip holds just the nationwide entry.
        Jobs.waitFor("the strip", () -> Arrays.asList("全国").equals(Jobs.texts(strip)));

        page.findViewById(R.id.caigou_more).performClick();
        Intent asked = shadowOf(projects).getNextStartedActivityForResult().intent;
        assertEquals(ChooseCityActivity.class.getName(), asked.getComponent().getClassName());
        ChooseCityActivity chooser = Jobs.start(ChooseCityActivity.class, asked);
        RecyclerView all = chooser.findViewById(R.id.caigou_all_citys);
        Jobs.waitFor("the cities", () -> Screens.find(all, "北京") != null);
        // Four taps against a limit of three: the fourth is refused with a toast.
        Screens.tapRow(all, "北京");
        Screens.tapRow(all, "广州");
        Screens.tapRow(all, "杭州");
        Screens.tapRow(all, "南京");
        assertEquals("最多选择三个城市", Screens.latestToast());
        // The chosen list is compared in its own order, which differs from the order of the taps.
        Jobs.waitFor("three cities chosen", () -> Arrays.asList("北京", "杭州", "广州")
                .equals(Jobs.texts(chooser.findViewById(R.id.caigou_check_citys))));
        Screens.tap(chooser.getWindow().getDecorView(), "保存");
        // Saving finishes the chooser immediately, before the result is handed back.
        assertTrue(chooser.isFinishing());
        shadowOf(projects).receiveResult(asked, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        // The strip keeps the nationwide entry first and then shows the three chosen cities.
        Jobs.waitFor("the chosen cities in the strip", () -> Arrays.asList("全国", "北京", "杭州", "广州")
                .equals(Jobs.texts(strip)));
    }

    /** The company names of the home's company list. */
    private static List<String> titles(RecyclerView list) {
        // Only rows laid out as children are read, so rows scrolled out of view are not counted.
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return out;
    }

    /** The banner's slide being shown. */
    private static View slide(XBanner banner) {
        // XBanner keeps its pages in a child ViewPager, found by scanning its direct children.
        ViewPager pages = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) {
                pages = (ViewPager) banner.getChildAt(i);
            }
        }
        // Returns null until the pager has an adapter with exactly two pages and at least one page
        // view, so callers keep polling.
        if (pages == null || pages.getAdapter() == null || pages.getAdapter().getCount() != 2 || pages.getChildCount() == 0) {
            return null;
        }
        return ((ViewGroup) pages).getChildAt(0);
    }
}
