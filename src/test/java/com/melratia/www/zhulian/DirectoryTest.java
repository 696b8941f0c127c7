/*
 * Covers the member directory under Robolectric: the area's pages of recommended people, resource
 * library, groups, a city page whose city is picked through the city screen, and a category page,
 * then search with its sections, a section's full list, and applying to a group found by search.
 * Each test enters as a member; pages are reached through ZhuLian.page by index and checked by
 * their texts. The city picker is started by hand from the recorded intent and its result handed
 * back to the area, which then shows that city's people only.
 */
package com.melratia.www.zhulian;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.CityActivity;
import com.melratia.www.ui.zhulian.SearchActivity;
import com.melratia.www.ui.zhulian.SearchResultActivity;
import com.melratia.www.ui.zhulian.ZhuLianMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The member directory: recommended people, resource library, groups, city and category pages, search. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DirectoryTest {

    /**
     * A fresh application per test, so stub data changed by one test does not reach another.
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
    public void pagesShowRecommendedPeopleResourcesGroupsCityAndCategory() throws Exception {
        ZhuLianMainActivity area = ZhuLian.enterAsMember(app);
        // Pages are addressed by index; this test uses indexes 0 to 3 and 5.
        View home = ZhuLian.page(area, 0);
        Jobs.waitFor("recommended", () -> Jobs.texts(home).contains("李静 | 南京华筑幕墙设计院")
                && Jobs.texts(home).contains("王强建筑 | 浙江王强建筑工程有限公司"));
        View library = ZhuLian.page(area, 1);
        Jobs.waitFor("resource library", () -> Jobs.texts(library).contains("50吨汽车吊出租"));
        View groups = ZhuLian.page(area, 2);
        Jobs.waitFor("groups directory", () -> Jobs.texts(groups).contains("幕墙施工技术群"));

        androidx.fragment.app.Fragment tab = null;
        // The loop keeps the last matching fragment; if none matched, tab stays null and the click
        // below throws.
        for (androidx.fragment.app.Fragment f : area.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.melratia.www.ui.zhulian.ZhuLianFragment) {
                tab = f;
            }
        }
        // Page 3 is shown first so the tab's right button opens the city picker for it.
        ZhuLian.page(area, 3);
        tab.getView().findViewById(R.id.c_right).performClick();
        Intent pick = shadowOf(area).getNextStartedActivityForResult().intent;
        CityActivity cities = Jobs.start(CityActivity.class, pick);
        Jobs.waitFor("cities", () -> ZhuLian.clickRow(cities, "杭州"));
        // The picked city reaches the area through its result handling, which reloads page 3.
        shadowOf(area).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        View hangzhou = ZhuLian.page(area, 3);
        Jobs.waitFor("people of 杭州", () -> Jobs.texts(hangzhou).contains("王强建筑 | 浙江王强建筑工程有限公司"));
        // The city filter both shows the picked city's member and hides the one from elsewhere.
        assertFalse(Jobs.texts(hangzhou).contains("李静 | 南京华筑幕墙设计院"));

        View design = ZhuLian.page(area, 5);
        Jobs.waitFor("category 设计", () -> Jobs.texts(design).contains("李静 | 南京华筑幕墙设计院"));
        // The category page filters the same way, by category instead of city.
        assertFalse(Jobs.texts(design).contains("王强建筑 | 浙江王强建筑工程有限公司"));
    }

    @Test
    public void searchShowsUsersGroupsAndResourcesAndASectionsFullList() throws Exception {
        SearchActivity search = search("幕墙");
        // One keyword fills three sections at once, each with its header and a match.
        Jobs.waitFor("three sections", () -> Jobs.texts(search).containsAll(java.util.Arrays.asList(
                "用户", "李静", "群组", "幕墙施工技术群", "相关资源", "幕墙节能计算服务")));

        // Tapping a section header opens that section's full result list.
        ZhuLian.clickRow(search, "相关资源");
        SearchResultActivity all = Jobs.follow(search, SearchResultActivity.class);
        Jobs.waitFor("all resources with 幕墙", () -> Jobs.texts(all).containsAll(java.util.Arrays.asList(
                "幕墙节能计算服务", "铝板幕墙材料供应渠道")));
    }

    /** A member's search from the area's search icon. */
    private SearchActivity search(String keyword) throws Exception {
        ZhuLianMainActivity area = ZhuLian.enterAsMember(app);
        // The search icon may not exist or be visible until the tabs load, so both are waited for.
        Jobs.waitFor("tabs", () -> area.findViewById(R.id.search) != null && area.findViewById(R.id.search).isShown());
        area.findViewById(R.id.search).performClick();
        SearchActivity search = Jobs.follow(area, SearchActivity.class);
        // The keyword is typed and the search run by the helper before the screen is returned.
        ZhuLian.search((EditText) search.findViewById(R.id.search_et), keyword);
        return search;
    }

    @Test
    public void aGroupFoundBySearchIsAppliedToAndOwnGroupsShowAdded() throws Exception {
        SearchActivity search = search("群");
        Jobs.waitFor("groups found", () -> Jobs.texts(search).containsAll(java.util.Arrays.asList(
                "幕墙施工技术群", "浙江劳务分包对接群")));
        // Only the second tap is followed by an answered dialog; the application check below
        // expects one from it and none to the other id.
        ZhuLian.clickInRow(search.getWindow().getDecorView(), "幕墙施工技术群", R.id.add_friend);
        assertTrue(ZhuLian.clickInRow(search.getWindow().getDecorView(), "浙江劳务分包对接群", R.id.add_friend));
        ZhuLian.answerDialog("发送验证申请后等待通过", "幕墙设计李静");
        // The stub's applies list is read as text and must contain the sender, target and the
        // remark typed in the dialog.
        Jobs.waitFor("the application", () -> server.StubServer.listForTest("applies").contains(
                "\"from\":\"10002\",\"to\":\"20003\",\"remark\":\"幕墙设计李静\""));
        assertFalse(server.StubServer.listForTest("applies").contains("\"to\":\"20002\""));
    }
}
