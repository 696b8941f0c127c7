/*
 * Walks the older version's tender screens against stub data. It covers ZTBActivity's nationwide
 * notices, its first card's full list before and after following a city, the keyword search and
 * its empty answer, a city's sub-sites and one sub-site's notices, and the cost-control card on
 * MainActivity's home tab and its page. Every check first waits for a known title and then
 * compares the list's texts against titles that must or must not be there. A list still loading
 * therefore cannot pass or fail early.
 */
package com.melratia.www.tender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.GCXMActivity;
import com.melratia.www.activity.GenericListView;
import com.melratia.www.activity.MainActivity;
import com.melratia.www.activity.ZTBActivity;
import com.melratia.www.activity.ZTBSubsiteActicity;
import com.melratia.www.domain.City;
import com.melratia.www.old.OldScreens;
import com.melratia.www.util.ApplicationParams;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** The older version's tender lists: a category's notices, the notice search, a city's sub-sites, cost control. */
@RunWith(AppTestRunner.class)
public class TenderListsTest {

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
    public void allNoticesOfACategoryFollowTheCity() throws Exception {
        ZTBActivity ztb = tenders();
        // The card's full list holds notices from any city, yet a 中标候选人公示 title from the stub data
        // stays out of this category.
        List<String> all = rows(more(ztb), "杭州钱塘区学校新建工程招标公告");
        assertTrue(all.contains("上海浦东新区道路改造工程招标公告"));
        assertFalse(all.contains("上海虹桥商务区绿化工程中标候选人公示"));

        TenderSteps.followCity(ztb, "杭州");
        // Waiting until the Shanghai notice leaves the screen ensures the card reflects the city
        // before its full list is opened again.
        Jobs.waitFor("the city's tenders", () -> !Jobs.texts(ztb).contains("上海浦东新区道路改造工程招标公告"));
        List<String> city = rows(more(ztb), "杭州钱塘区学校新建工程招标公告");
        assertTrue(city.contains("杭州地铁五号线车站装修工程招标公告"));
        assertFalse(city.contains("上海浦东新区道路改造工程招标公告"));
    }

    @Test
    public void searchFindsTheKeywordInTheCategoryAndAMissSaysSo() throws Exception {
        ZTBActivity ztb = tenders();
        EditText box = ztb.findViewById(R.id.search_edittext);
        box.setText("杭州");
        // The search runs on the keyboard's search action, not on a button, and opens its results
        // in a GenericListView.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GenericListView search = Jobs.follow(ztb, GenericListView.class);
        List<String> found = rows(search, "杭州萧山区污水管网工程中标候选人公示");
        assertTrue(found.contains("杭州地铁五号线车站装修工程招标公告"));
        // A title containing 杭州 can still be absent, so the results are narrowed beyond the
        // keyword to the category.
        assertFalse(found.contains("杭州市政府办公设备采购招标公告"));
        assertFalse(found.contains("上海浦东新区道路改造工程招标公告"));

        EditText again = search.findViewById(R.id.search_edittext);
        again.setText("隧道");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no results shows an AlertDialog; it is matched by its message, since the
        // list screen stays open.
        Jobs.waitFor("the no-data answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "没有招投标搜索信息!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    @Test
    public void aCitysSubsitesListedAndOneOpensItsOwnNotices() throws Exception {
        ZTBActivity ztb = tenders();
        TenderSteps.followCity(ztb, "杭州");
        Jobs.waitFor("the city's tenders", () -> !Jobs.texts(ztb).contains("上海浦东新区道路改造工程招标公告"));
        // The options menu item opens the followed city's sub-site list.
        shadowOf(ztb).clickMenuItem(R.id.action_detail);
        GenericListView sites = Jobs.follow(ztb, GenericListView.class);
        assertTrue(rows(sites, "浙江政府采购网").contains("杭州市公共资源交易中心"));
        assertFalse(rows(sites, "浙江政府采购网").contains("上海市建设工程交易中心"));

        OldScreens.clickItem(sites, R.id.listview, "浙江政府采购网");
        ZTBSubsiteActicity site = Jobs.follow(sites, ZTBSubsiteActicity.class);
        // The sub-site screen's title is the site name followed by 招投标.
        assertEquals("浙江政府采购网招投标", site.getTitle().toString());
        List<String> notices = rows(site, "杭州市政府办公设备采购招标公告");
        assertTrue(notices.contains("杭州市医疗设备采购中标结果"));
        assertFalse(notices.contains("杭州地铁五号线车站装修工程招标公告"));
    }

    @Test
    public void costControlOfTheChosenCityOnTheHomeCardAndItsPage() throws Exception {
        // The chosen city is put into ApplicationParams before MainActivity starts, so the home
        // tab already finds it when it is created.
        City hangzhou = new City(330100, "杭州");
        hangzhou.setExists_doc(1);
        ApplicationParams.selectedCity = hangzhou;
        MainActivity main = Jobs.start(MainActivity.class, null);
        Jobs.waitFor("the cost-control card", () -> Jobs.texts(TenderSteps.homeCard(main, "成本控制").getView())
                .contains("杭州写字楼机电安装成本测算"));
        List<String> card = Jobs.texts(TenderSteps.homeCard(main, "成本控制").getView());
        assertTrue(card.contains("杭州高层住宅土建造价指标分析"));
        assertFalse(card.contains("宁波钢结构厂房成本控制要点"));

        TenderSteps.homeCard(main, "成本控制").getView().findViewById(R.id.view_more).performClick();
        GCXMActivity page = Jobs.follow(main, GCXMActivity.class);
        List<String> items = rows(page, "杭州写字楼机电安装成本测算");
        assertTrue(items.contains("杭州高层住宅土建造价指标分析"));
        assertFalse(items.contains("宁波钢结构厂房成本控制要点"));
    }

    private static ZTBActivity tenders() throws Exception {
        ZTBActivity ztb = Jobs.start(ZTBActivity.class, null);
        Jobs.waitFor("the nationwide tenders", () -> Jobs.texts(ztb).contains("上海浦东新区道路改造工程招标公告"));
        return ztb;
    }

    /** The list of the first card's more (招投标公告). */
    private static GenericListView more(ZTBActivity ztb) throws Exception {
        // The first card is reached through the activity's ztbFragment1 field, and its own more
        // button opens the list.
        ztb.ztbFragment1.getView().findViewById(R.id.view_more).performClick();
        return Jobs.follow(ztb, GenericListView.class);
    }

    /** The rows of the screen's list once one shows text. */
    private static List<String> rows(Activity screen, String text) throws Exception {
        ListView list = screen.findViewById(R.id.listview);
        // The wait makes the list's contents final enough to compare, and the texts are read again
        // after it.
        Jobs.waitFor("a row " + text, () -> OldScreens.listTexts(list).contains(text));
        return OldScreens.listTexts(list);
    }
}
