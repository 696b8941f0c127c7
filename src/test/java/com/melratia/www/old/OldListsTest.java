/*
 * Robolectric tests of the older activity package with the user signed out. They cover a channel's
 * GenericListView and its paging, the search page and its keyword history, the HrSiftListActivity
 * filter form, and the city chooser. Robolectric records started activities and services instead
 * of running them. The tests therefore start each next screen themselves from the recorded intent,
 * and pass results back with receiveResult where a screen was started for a result. The helpers at
 * the end open the job list, count rows, run a search and pick a filter value.
 */
package com.melratia.www.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.CompanyActivity;
import com.melratia.www.activity.EmploymentDetailActivity;
import com.melratia.www.activity.GenericListView;
import com.melratia.www.activity.HrSiftItemActivity;
import com.melratia.www.activity.HrSiftListActivity;
import com.melratia.www.activity.MainActivity;
import com.melratia.www.activity.ModifyCityActivity;
import com.melratia.www.activity.ResumeDetailActivity;
import com.melratia.www.activity.SearchPageActivity;
import com.melratia.www.domain.City;
import com.melratia.www.service.SortUpdateService;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The older version's generic lists: a channel's pages, the search page and its history, the HR filter, the city. */
@RunWith(AppTestRunner.class)
public class OldListsTest {

    /**
     * The Application returned by Jobs.freshApp. It is used to build intents, to read started
     * services and to open DatabaseHelper.
     */
    private Application app;

    @Before
    public void setUp() {
        app = Jobs.freshApp();
        OldScreens.signedOut();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    @Test
    public void jobsListFetchesItsCategoriesThenPagesAndOpensAJob() throws Exception {
        GenericListView jobs = openJobs();
        ListView list = jobs.findViewById(R.id.listview);
        // The first page holds 20 rows: item 01 is present, but item 21 is not loaded yet.
        Jobs.waitFor("the first page", () -> rows(list) == 20);
        assertTrue(OldScreens.listTexts(list).contains("结构设计师01"));
        assertFalse(OldScreens.listTexts(list).contains("结构设计师21"));

        // onScroll with first visible row 15 and 5 visible rows out of 20 puts the last row on
        // screen (15 + 5 = 20). The test then reports the idle scroll state and expects the next
        // page: 3 more rows, for 23 in all.
        jobs.onScroll(list, 15, 5, 20);
        jobs.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Jobs.waitFor("the second page", () -> rows(list) == 23);
        assertTrue(OldScreens.listTexts(list).contains("项目经理23"));

        // The clicked job's id and fid reach EmploymentDetailActivity as string extras.
        OldScreens.clickItem(jobs, R.id.listview, "项目经理03");
        Intent opened = shadowOf(jobs).getNextStartedActivity();
        assertEquals(EmploymentDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5003", opened.getStringExtra("id"));
        assertEquals("621", opened.getStringExtra("fid"));
    }

    @Test
    public void aCategoryNarrowsTheJobs() throws Exception {
        GenericListView jobs = openJobs();
        ListView list = jobs.findViewById(R.id.listview);
        Jobs.waitFor("the first page", () -> rows(list) == 20);

        ((Spinner) jobs.findViewById(R.id.spinner1)).setSelection(2);
        // Selecting position 2 of spinner1 must reload the list with 11 rows, none of whose titles
        // starts with either designer prefix checked below.
        Jobs.waitFor("the 施工 jobs", () -> rows(list) == 11);
        for (String title : OldScreens.listTexts(list)) {
            assertFalse(title, title.startsWith("结构设计师") || title.startsWith("建筑设计师"));
        }
    }

    @Test
    public void searchPageFindsCompaniesAndShowsTheKeywordAgain() throws Exception {
        SearchPageActivity search = Jobs.start(SearchPageActivity.class, null);
        ((Spinner) search.findViewById(R.id.searchpage_type)).setSelection(4);
        // The spinner position set above chooses what is searched. The results open in a
        // GenericListView that must include both matching companies and leave out a third one.
        search(search, "钢");
        GenericListView found = Jobs.follow(search, GenericListView.class);
        ListView list = found.findViewById(R.id.listview);
        Jobs.waitFor("the companies found", () -> OldScreens.listTexts(list).contains("杭州钢材贸易有限公司")
                && OldScreens.listTexts(list).contains("南京钢构建材厂"));
        assertFalse(OldScreens.listTexts(list).contains("浙江华建集团"));
        OldScreens.clickItem(found, R.id.listview, "杭州钢材贸易有限公司");
        Intent opened = shadowOf(found).getNextStartedActivity();
        assertEquals(CompanyActivity.class.getName(), opened.getComponent().getClassName());
        // The company is opened by its uid extra.
        assertEquals("20103", opened.getStringExtra("uid"));

        // A new search page lists the last keyword as its first history entry, and clicking that
        // entry copies it back into the search box.
        SearchPageActivity again = Jobs.start(SearchPageActivity.class, null);
        TextView first = again.findViewById(R.id.list_item1);
        assertEquals("钢", first.getText().toString());
        first.performClick();
        assertEquals("钢", ((EditText) again.findViewById(R.id.search_edittext)).getText().toString());
    }

    @Test
    public void historyKeepsNewestFirstOnceEachAndClears() throws Exception {
        SearchPageActivity search = Jobs.start(SearchPageActivity.class, null);
        // Three searches, with one keyword repeated. The history is expected to read 材 then 钢材, so
        // the repeat is not moved back to the top. The third entry is hidden because only two
        // distinct keywords were searched.
        search(search, "钢材");
        search(search, "材");
        search(search, "钢材");

        SearchPageActivity again = Jobs.start(SearchPageActivity.class, null);
        assertEquals("材", ((TextView) again.findViewById(R.id.list_item1)).getText().toString());
        assertEquals("钢材", ((TextView) again.findViewById(R.id.list_item2)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.list_item3).getVisibility());

        // After clear_history, even a freshly started search page shows no first entry.
        again.findViewById(R.id.clear_history).performClick();
        assertEquals(View.GONE, Jobs.start(SearchPageActivity.class, null).findViewById(R.id.list_item1).getVisibility());
    }

    @Test
    public void hrFilterFindsTheResumesAndOpensOne() throws Exception {
        // Type 求职 opens the filter over résumés. Two rows are set, and the first choice is checked
        // on the form before searching.
        Intent fromList = new Intent(app, HrSiftListActivity.class).putExtra("type", "求职");
        HrSiftListActivity form = Jobs.start(HrSiftListActivity.class, fromList);
        pick(form, R.id.rl_sex, R.id.sex, "女");
        pick(form, R.id.rl_school_age, R.id.school_age, "本科");
        assertEquals("女", ((TextView) form.findViewById(R.id.sex_tx)).getText().toString());
        form.findViewById(R.id.sift_result).performClick();

        GenericListView results = Jobs.follow(form, GenericListView.class);
        ListView list = results.findViewById(R.id.listview);
        Jobs.waitFor("the résumé found", () -> OldScreens.listTexts(list).contains("赵敏"));
        // Exactly one résumé matches both choices.
        assertEquals(1, rows(list));

        OldScreens.clickItem(results, R.id.listview, "赵敏");
        // The résumé detail fills in later, so the school name is awaited before the education and
        // work-years fields are read.
        ResumeDetailActivity resume = Jobs.follow(results, ResumeDetailActivity.class);
        Jobs.waitFor("the résumé", () -> Jobs.texts(resume).contains("南京工业大学"));
        assertEquals("本科", ((TextView) resume.findViewById(R.id.resume_education)).getText().toString());
        assertEquals("3年", ((TextView) resume.findViewById(R.id.resume_years_of_work)).getText().toString());
    }

    @Test
    public void jobFilterAsksNoWageAndNarrowsByEducation() throws Exception {
        // Type 招聘 with siftFid -1 opens the filter over jobs, where the wage and work-year rows
        // are hidden.
        Intent fromList = new Intent(app, HrSiftListActivity.class).putExtra("type", "招聘").putExtra("siftFid", "-1");
        HrSiftListActivity form = Jobs.start(HrSiftListActivity.class, fromList);
        assertEquals(View.GONE, form.findViewById(R.id.rl_wage).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.rl_workyear).getVisibility());
        pick(form, R.id.rl_school_age, R.id.school_age, "本科以上");
        form.findViewById(R.id.sift_result).performClick();

        GenericListView results = Jobs.follow(form, GenericListView.class);
        ListView list = results.findViewById(R.id.listview);
        // The education choice leaves six jobs, keeping one known title and excluding another.
        Jobs.waitFor("the jobs found", () -> rows(list) == 6);
        assertTrue(OldScreens.listTexts(list).contains("建筑设计师02"));
        assertFalse(OldScreens.listTexts(list).contains("结构设计师01"));
    }

    @Test
    public void filterRowReopenedAndConfirmedKeepsItsChoice() throws Exception {
        Intent fromList = new Intent(app, HrSiftListActivity.class).putExtra("type", "招聘").putExtra("siftFid", "-1");
        HrSiftListActivity form = Jobs.start(HrSiftListActivity.class, fromList);
        pick(form, R.id.rl_school_age, R.id.school_age, "本科以上");
        // A null value matches no radio button, so this reopens the row and confirms it without
        // clicking anything. The earlier choice must survive.
        pick(form, R.id.rl_school_age, R.id.school_age, null);
        assertEquals("本科以上", ((TextView) form.findViewById(R.id.school_age_tx)).getText().toString());
    }

    @Test
    public void cityFoundBySearchComesBackAndIsRecent() throws Exception {
        MainActivity main = Jobs.start(MainActivity.class, null);
        TextView city = main.findViewById(R.id.index_city);
        city.performClick();
        // The city label starts ModifyCityActivity for a result, and the chooser is started here
        // from the recorded intent.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ModifyCityActivity chooser = Jobs.start(ModifyCityActivity.class, request.intent);
        Jobs.waitFor("the open cities", () -> OldScreens.listTexts(chooser.findViewById(R.id.open_city)).contains("上海"));
        ((EditText) chooser.findViewById(R.id.searchcity_edittext)).setText("上");
        ListView found = chooser.findViewById(R.id.searchcity_list);
        // Typing one character filters the search list down to the single open city that matches.
        assertEquals(java.util.Collections.singletonList("上海"), OldScreens.listTexts(found));
        OldScreens.clickItem(chooser, R.id.searchcity_list, "上海");

        // Clicking a found city finishes the chooser with a City extra of id 310100. receiveResult
        // hands that result back to MainActivity, which must then update both its label and
        // ApplicationParams.selectedCity.
        assertTrue(chooser.isFinishing());
        assertEquals(310100, ((City) shadowOf(chooser).getResultIntent().getSerializableExtra("city")).getId());
        shadowOf(main).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        Jobs.waitFor("the city label", () -> "上海".equals(city.getText().toString()));
        assertEquals(310100, ApplicationParams.selectedCity.getId());

        // A chooser started again must list the chosen city among the recent ones.
        ModifyCityActivity next = Jobs.start(ModifyCityActivity.class, request.intent);
        Jobs.waitFor("the recent city", () -> OldScreens.listTexts(next.findViewById(R.id.recent_city)).contains("上海"));
    }

    @Test
    public void onlyCitiesWithABranchAreFound() throws Exception {
        ModifyCityActivity chooser = Jobs.start(ModifyCityActivity.class, null);
        Jobs.waitFor("the open cities", () -> OldScreens.listTexts(chooser.findViewById(R.id.open_city)).contains("杭州"));
        ((EditText) chooser.findViewById(R.id.searchcity_edittext)).setText("南京");
        // A city typed without a branch yields a toast and hides the result list.
        assertEquals("没有搜索到结果!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, chooser.findViewById(R.id.searchcity_list).getVisibility());
    }

    /** The 招聘 list as the home grid opens it: the first time it fetches the categories and closes. */
    private GenericListView openJobs() throws Exception {
        Intent intent = new Intent(app, GenericListView.class).putExtra("cName", "招聘").putExtra("channel", "hr");
        // The first start finishes at once and starts SortUpdateService. Robolectric does not run
        // that service, so it is built and run by hand with startCommand flags 0 and start id 1.
        GenericListView first = Jobs.start(GenericListView.class, intent);
        assertTrue(first.isFinishing());
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(SortUpdateService.class.getName(), update.getComponent().getClassName());
        Robolectric.buildService(SortUpdateService.class, update).create().startCommand(0, 1);
        // The same intent is started again only once the hr categories are in the database, and
        // this time the list stays open.
        Jobs.waitFor("the categories", () -> !new DatabaseHelper(app).querySortByChannel("hr", null).isEmpty());
        return Jobs.start(GenericListView.class, intent);
    }

    private static int rows(ListView list) {
        // A list with no adapter yet counts as 0 rows, so waitFor can poll before the first page
        // arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Types the keyword and presses Enter. */
    private static void search(SearchPageActivity page, String keyword) {
        EditText box = page.findViewById(R.id.search_edittext);
        box.setText(keyword);
        // Only the key-down Enter event is sent; the page is expected to search on it.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Opens a filter row, checks the value on the pick screen and hands its result back. */
    private static void pick(HrSiftListActivity form, int row, int group, String value) {
        form.findViewById(row).performClick();
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // The pick screen's intent is only recorded, so the screen is started here from that
        // recorded request.
        HrSiftItemActivity item = Jobs.start(HrSiftItemActivity.class, request.intent);
        RadioGroup choices = item.findViewById(group);
        for (int i = 0; i < choices.getChildCount(); i++) {
            RadioButton choice = (RadioButton) choices.getChildAt(i);
            // Every radio button whose text equals value is clicked. With value null nothing
            // matches, and the current choice is left as it is.
            if (choice.getText().toString().equals(value)) {
                choice.performClick();
            }
        }
        item.findViewById(R.id.sift_affirm).performClick();
        assertTrue(item.isFinishing());
        // sift_affirm must finish the pick screen. Its result code and intent are then delivered
        // to the form against the original request.
        shadowOf(form).receiveResult(request.intent, shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());
    }
}
