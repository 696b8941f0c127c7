/*
 * Drives the tender screens through Robolectric, each test starting from the state set by
 * Jobs.freshApp and OldScreens.signedOut, and closing what Jobs started afterwards. The first test
 * moves the tender activity across category tabs, then follows and unfollows a city through the
 * add and delete screens. It hands each screen's result back with TenderSteps so that the city
 * radio group is rebuilt. The second test does the same for project cities and checks the database
 * rows. The third reads the home page's tender and project cards and the intents their clicks
 * start. Texts are awaited with Jobs.waitFor before asserts rely on them.
 */
package com.melratia.www.tender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;
import android.widget.RadioGroup;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.GenericListView;
import com.melratia.www.activity.MainActivity;
import com.melratia.www.activity.NewCityManageDel;
import com.melratia.www.activity.WebViewActivity;
import com.melratia.www.activity.ZTBActivity;
import com.melratia.www.activity.ZTBCityManageAdd;
import com.melratia.www.activity.ZTBCityManageDel;
import com.melratia.www.fragment.cards.ZTBPostsCard;
import com.melratia.www.util.DatabaseHelper;
import com.melratia.www.old.OldScreens;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

/** The older version's tenders: categories and cities in their cards, followed cities, the home page's tender card. */
@RunWith(AppTestRunner.class)
public class TenderTest {

    /**
     * Runs before every test, so each test begins from what freshApp and signedOut set up rather
     * than from an earlier test's followed cities.
     */
    @Before
    public void setUp() {
        Jobs.freshApp();
        OldScreens.signedOut();
    }

    /**
     * JUnit runs this after a failed test as well, so a failing test still closes what it started.
     */
    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    @Test
    public void tendersByCategoryAndFollowedCityInTheirThreeCards() throws Exception {
        // A null intent opens the nationwide scope on the first category tab.
        ZTBActivity ztb = Jobs.start(ZTBActivity.class, null);

        // nationwide, first category: the three cards
        Jobs.waitFor("the nationwide tenders", () -> Jobs.texts(ztb).contains("杭州地铁五号线车站装修工程招标公告"));
        // The first wait proved the list loaded, so the other two card titles can be plain
        // asserts.
        assertTrue(Jobs.texts(ztb).contains("上海虹桥商务区绿化工程中标候选人公示"));
        assertTrue(Jobs.texts(ztb).contains("南京江北新区安置房工程中标结果公告"));
        assertEquals("全国招投标", ztb.getTitle().toString());
        // The pager may still have no adapter when the texts appear, so the null check guards the
        // wait for a count of exactly one.
        Jobs.waitFor("the nationwide banner", () -> {
            ViewPager banners = ztb.findViewById(R.id.banners_viewpager);
            return banners.getAdapter() != null && banners.getAdapter().getCount() == 1;
        });

        // another category
        ztb.findViewById(R.id.ztb_tab_2).performClick();
        Jobs.waitFor("the procurement tenders", () -> Jobs.texts(ztb).contains("杭州市政府办公设备采购招标公告"));
        // Switching tab must replace the cards, not just add the new category's, so the first
        // category's title must be gone.
        assertFalse(Jobs.texts(ztb).contains("杭州地铁五号线车站装修工程招标公告"));

        // follow 杭州: a city tab whose cards hold that city's tenders only
        ShadowActivity.IntentForResult request = manageCities(ztb);
        // The add screen is started from the request made by the city button, so its result can be
        // handed back to this screen.
        ZTBCityManageAdd add = TenderSteps.follow(request, ZTBCityManageAdd.class);
        OldScreens.clickItem(add, R.id.listview_calidate_cards, "杭州");
        TenderSteps.tap(add, "完成");
        // Handing the result back rebuilds the city radio group: the entry that was there plus the
        // followed city gives two children.
        TenderSteps.handBack(ztb, request, add);
        RadioGroup cities = ztb.findViewById(R.id.citys_rb);
        assertEquals(2, cities.getChildCount());
        // the procurement tab stays checked, and its tenders reload with each city
        Jobs.waitFor("the nationwide tenders again", () -> Jobs.texts(ztb).contains("上海市教育装备采购中标公示"));
        Jobs.answered();
        // Child 1 is the followed city, as the title check below confirms.
        cities.getChildAt(1).performClick();
        // The wait is for the nationwide title to vanish, which shows the list was replaced. The
        // asserts then check the city's tenders and the absence of another city's tender.
        Jobs.waitFor("the city's tenders", () -> !Jobs.texts(ztb).contains("上海市教育装备采购中标公示"));
        assertEquals("杭州招投标", ztb.getTitle().toString());
        assertTrue(Jobs.texts(ztb).contains("杭州市政府办公设备采购招标公告"));
        assertTrue(Jobs.texts(ztb).contains("杭州市医疗设备采购中标结果"));
        assertFalse(Jobs.texts(ztb).contains("南京江北新区安置房工程中标结果公告"));

        // stop following it, on the delete screen
        request = manageCities(ztb);
        ZTBCityManageAdd again = TenderSteps.follow(request, ZTBCityManageAdd.class);
        TenderSteps.tap(again, "删除");
        ShadowActivity.IntentForResult deleting = shadowOf(again).getNextStartedActivityForResult();
        ZTBCityManageDel del = TenderSteps.follow(deleting, ZTBCityManageDel.class);
        OldScreens.clickItem(del, R.id.current_cards, "杭州");
        TenderSteps.tap(del, "完成");
        TenderSteps.handBack(again, deleting, del);
        TenderSteps.tap(again, "完成");
        TenderSteps.handBack(ztb, request, again);
        // Once the city is unfollowed, the group is back to the single entry it had before.
        assertEquals(1, cities.getChildCount());
    }

    @Test
    public void followedProjectCitiesAddedThenRemovedOnTheDeleteScreen() throws Exception {
        // The tag extra set to gcxm selects the project-city variant, whose followed cities are
        // read with queryGcxmCities.
        ZTBCityManageAdd add = Jobs.start(ZTBCityManageAdd.class, new Intent().putExtra("tag", "gcxm"));
        OldScreens.clickItem(add, R.id.listview_calidate_cards, "南京");
        OldScreens.clickItem(add, R.id.listview_calidate_cards, "杭州");
        // Each candidate click stores its city at once, before any done button is tapped, so two
        // clicks give two rows.
        assertEquals(2, new DatabaseHelper(add).queryGcxmCities().size());

        TenderSteps.tap(add, "删除");
        ShadowActivity.IntentForResult deleting = shadowOf(add).getNextStartedActivityForResult();
        // In this flow the delete button starts NewCityManageDel, not the ZTBCityManageDel of the
        // tender flow.
        NewCityManageDel del = TenderSteps.follow(deleting, NewCityManageDel.class);
        OldScreens.clickItem(del, R.id.current_cards, "南京");
        TenderSteps.tap(del, "完成");
        TenderSteps.handBack(add, deleting, del);
        // After the hand-back, the kept city is the only followed entry. The removed city returns
        // to the candidates, and the kept one stays out of them.
        assertEquals(Collections.singletonList("杭州"), OldScreens.listTexts((AdapterView<?>) add.findViewById(R.id.current_cards)));
        List<String> candidates = OldScreens.listTexts((AdapterView<?>) add.findViewById(R.id.listview_calidate_cards));
        assertTrue(candidates.contains("南京"));
        assertFalse(candidates.contains("杭州"));
        // The database agrees with the screen: one row is left, and it is the city that was not
        // deleted.
        assertEquals("杭州", new DatabaseHelper(add).queryGcxmCities().get(0).getName());
        assertEquals(1, new DatabaseHelper(add).queryGcxmCities().size());
    }

    @Test
    public void homeTenderAndProjectCardsAndMoreWithoutAChosenCity() throws Exception {
        MainActivity main = Jobs.start(MainActivity.class, null);
        // A one-element array lets the lambda hand the found card out for the view-more click
        // later.
        ZTBPostsCard[] card = new ZTBPostsCard[1];
        Jobs.waitFor("the construction tenders card", () -> {
            card[0] = TenderSteps.homeCard(main, "工程建设招投标公告");
            return Jobs.texts(card[0].getView()).contains("杭州地铁五号线车站装修工程招标公告");
        });
        // Each card is looked up again on every poll, because the home page may rebuild its cards
        // while they load.
        Jobs.waitFor("the project cards", () -> Jobs.texts(TenderSteps.homeCard(main, "工程项目").getView()).contains("萧山物流园钢结构厂房")
                && Jobs.texts(TenderSteps.homeCard(main, "专业承包").getView()).contains("滨江办公楼幕墙分包"));
        // a project of last year opens for everyone, its page offering the purchase
        TenderSteps.homeCard(main, "工程项目").getView().findViewById(R.id.containar_1).performClick();
        // The first project row opens a web view whose url and id extras both carry the project id
        // 6001.
        Intent project = TenderSteps.startedIntent(main, WebViewActivity.class);
        assertEquals("http://www.site.example/mobile_webview/gcxm_detail.php?id=6001", project.getStringExtra("url"));
        assertEquals("6001", project.getStringExtra("id"));
        // View-more opens the generic list for channel ztb and category 204. With no city chosen,
        // the cityId extra is left out entirely.
        card[0].getView().findViewById(R.id.view_more).performClick();
        Intent more = TenderSteps.startedIntent(main, GenericListView.class);
        assertEquals("ztb", more.getStringExtra("channel"));
        assertEquals("204", more.getStringExtra("categoryId"));
        assertFalse(more.hasExtra("cityId"));
    }

    /**
     * TenderSteps.follow and handBack need the request this returns in order to start the manage
     * screen and deliver its result.
     */
    private static ShadowActivity.IntentForResult manageCities(ZTBActivity ztb) {
        ztb.findViewById(R.id.select_city).performClick();
        return shadowOf(ztb).getNextStartedActivityForResult();
    }
}
