/*
 * Robolectric tests of the job screen opened from the portal tab. JobActivity's ViewPager holds a
 * job page and a résumé page, switched through job_tab. Filters open PopupWindows, which popup()
 * fetches as the latest one the application created. Lists are read through column from the rows
 * currently laid out. The job-page tests log in, open a job and reopen it with the same intent to
 * see what the server stored. serverUser checks effects that leave no trace on screen.
 */
package com.melratia.www.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.im.IMChooseActivity;
import com.melratia.www.ui.login.LoginActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.search.SearchActivity;
import com.melratia.www.ui.tianxia.TianXiaFragment;
import com.melratia.www.ui.tianxia.job.JobActivity;
import com.melratia.www.ui.tianxia.job.qiuzhi.QiuZhiDetailActivity;
import com.melratia.www.ui.tianxia.job.zhaopin.ZhaoPinWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/** 招聘求职 of the portal: jobs and résumés with their filters and keyword, the job page, the résumé page (on a tall screen, so every row of a page shows). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class JobsTest {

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
    public void jobsNarrowByIndustryEducationFunctionAndSalary() throws Exception {
        JobActivity jobs = jobScreen(Screens.main(app));
        RecyclerView list = page(jobs).findViewById(R.id.zhaopin_rv);
        // Five published jobs show; the job still awaiting review must not be among them.
        Jobs.waitFor("the published jobs", () -> jobTitles(list).size() == 5);
        assertFalse("awaiting review", jobTitles(list).contains("资料员"));

        // The industry filter has two levels: pop_1 lists industries, and picking one fills pop_2
        // with its trades. The trade picked becomes the filter's label.
        page(jobs).findViewById(R.id.zhaopin_hangye).performClick();
        Jobs.waitFor("the industry list", () -> popupShows("建筑施工"));
        Screens.tapRow(popup().getContentView().findViewById(R.id.pop_1), "建筑施工");
        Jobs.waitFor("its trades", () -> popupShows("市政路桥"));
        Screens.tapRow(popup().getContentView().findViewById(R.id.pop_2), "市政路桥");
        Jobs.waitFor("the 市政路桥 jobs", () -> jobTitles(list).equals(Arrays.asList("安全员（市政工程）")));
        assertEquals("市政路桥", text(page(jobs), R.id.zhaopin_hangye));

        Screens.pause();
        page(jobs).findViewById(R.id.zhaopin_hangye).performClick();
        Jobs.waitFor("the industry list", () -> popupShows("全部"));
        // all_layout clears the industry filter, so the full five jobs come back.
        popup().getContentView().findViewById(R.id.all_layout).performClick();
        Jobs.waitFor("every industry again", () -> jobTitles(list).size() == 5);

        // The education filter gives two jobs, and the function filter below keeps that choice as
        // it narrows them to one.
        pick(page(jobs).findViewById(R.id.zhaopin_xueli), "本科");
        Jobs.waitFor("the jobs asking a degree", () -> jobTitles(list).equals(Arrays.asList("幕墙设计师", "造价工程师")));
        assertEquals("本科", text(page(jobs), R.id.zhaopin_xueli));

        pick(page(jobs).findViewById(R.id.zhaopin_zhineng), "设计师");
        Jobs.waitFor("the designer jobs", () -> jobTitles(list).equals(Arrays.asList("幕墙设计师")));

        page(jobs).findViewById(R.id.zhaopin_money).performClick();
        PopupWindow money = popup();
        ((EditText) money.getContentView().findViewById(R.id.money)).setText("3");
        money.getContentView().findViewById(R.id.ok).performClick();
        // No job is left, and the list shows its "暂无数据" placeholder. jobTitles skips that row
        // because it has no item_job_title cell.
        Jobs.waitFor("no designer job paying 3万", () -> jobTitles(list).isEmpty()
                && Jobs.texts(list).contains("暂无数据"));
        assertEquals("3万", text(page(jobs), R.id.zhaopin_money));
    }

    @Test
    public void keywordSearchFindsJobsAndResumes() throws Exception {
        JobActivity jobs = jobScreen(Screens.main(app));
        // The pager builds its page view after the activity starts; until then page(jobs) is null.
        Jobs.waitFor("the jobs tab", () -> page(jobs) != null);
        page(jobs).findViewById(R.id.search).performClick();
        SearchActivity jobSearch = Jobs.follow(jobs, SearchActivity.class);
        search(jobSearch, "造价");
        RecyclerView found = jobSearch.findViewById(R.id.search_rv);
        Jobs.waitFor("the cost jobs", () -> jobTitles(found).equals(Arrays.asList("造价工程师")));

        Screens.tap(jobs.findViewById(R.id.job_tab), "求职");
        // Waiting for qiuzhi_rv makes sure page(jobs) has moved to the résumé page. Its search
        // button then opens a résumé search rather than a job search.
        Jobs.waitFor("the résumés tab", () -> page(jobs).findViewById(R.id.qiuzhi_rv) != null);
        page(jobs).findViewById(R.id.search).performClick();
        SearchActivity resumeSearch = Jobs.follow(jobs, SearchActivity.class);
        search(resumeSearch, "幕墙");
        RecyclerView people = resumeSearch.findViewById(R.id.search_rv);
        Jobs.waitFor("the curtain-wall résumé", () -> names(people).equals(Arrays.asList("李静")));
    }

    @Test
    public void resumesNarrowBySexExperienceAndEducationAndOpenOne() throws Exception {
        JobActivity jobs = jobScreen(Screens.main(app));
        Screens.tap(jobs.findViewById(R.id.job_tab), "求职");
        RecyclerView resumes = page(jobs).findViewById(R.id.qiuzhi_rv);
        Jobs.waitFor("the résumés", () -> names(resumes).size() == 3);

        pick(page(jobs).findViewById(R.id.qiuzhi_sex), "女");
        // A count of two could be met by the wrong rows, so the excluded résumé is checked for as
        // well.
        Jobs.waitFor("the women's résumés", () -> names(resumes).size() == 2 && !names(resumes).contains("孙浩"));
        pick(page(jobs).findViewById(R.id.qiuzhi_sx), "5-10年");
        Jobs.waitFor("5-10 years", () -> names(resumes).equals(Arrays.asList("李静")));
        pick(page(jobs).findViewById(R.id.qiuzhi_xueli), "大专");
        Jobs.waitFor("none with 大专", () -> names(resumes).isEmpty() && Jobs.texts(resumes).contains("暂无数据"));
        // "全部学历" clears the education choice. Its label falls back to "学历" while the other two
        // filters keep their picks.
        pick(page(jobs).findViewById(R.id.qiuzhi_xueli), "全部学历");
        Jobs.waitFor("李静 again", () -> names(resumes).equals(Arrays.asList("李静")));
        assertEquals(Arrays.asList("女", "学历", "5-10年"), Arrays.asList(text(page(jobs), R.id.qiuzhi_sex),
                text(page(jobs), R.id.qiuzhi_xueli), text(page(jobs), R.id.qiuzhi_sx)));

        Screens.tapRow(resumes, "李静");
        QiuZhiDetailActivity resume = Jobs.follow(jobs, QiuZhiDetailActivity.class);
        // The résumé's fields fill after the answer arrives, so one known value is awaited before
        // all texts are read.
        Jobs.waitFor("the résumé", () -> Jobs.texts(resume).contains("东南大学"));
        List<String> shown = Jobs.texts(resume);
        assertEquals("李静", ((TextView) resume.findViewById(R.id.name)).getText().toString());
        assertTrue(shown.containsAll(Arrays.asList("本科", "建筑学", "南京", "擅长单元式幕墙设计与节能计算")));
    }

    @Test
    public void expectedSalaryRangeFiltersResumesAndNamesTheBoundItSets() throws Exception {
        JobActivity jobs = jobScreen(Screens.main(app));
        Screens.tap(jobs.findViewById(R.id.job_tab), "求职");
        RecyclerView resumes = page(jobs).findViewById(R.id.qiuzhi_rv);
        Jobs.waitFor("the résumés", () -> names(resumes).size() == 3);

        // An empty bound is left open: only a minimum labels the filter "不少于1万", and only a
        // maximum labels it "不大于1万".
        salary(page(jobs), "1", "");
        Jobs.waitFor("asking at least 1万", () -> names(resumes).size() == 2 && !names(resumes).contains("孙浩"));
        assertEquals("不少于1万", text(page(jobs), R.id.qiuzhi_money));

        salary(page(jobs), "", "1");
        Jobs.waitFor("asking at most 1万", () -> names(resumes).equals(Arrays.asList("孙浩")));
        assertEquals("不大于1万", text(page(jobs), R.id.qiuzhi_money));

        // A minimum of 2 above a maximum of 1 is refused with a toast. The popup stays open and
        // the label keeps the previous "不大于1万".
        salary(page(jobs), "2", "1");
        assertEquals("最大薪资必须大于最小薪资", Screens.latestToast());
        assertTrue("the range is refused and the popup stays", popup().isShowing());
        assertEquals("不大于1万", text(page(jobs), R.id.qiuzhi_money));
    }

    @Test
    public void jobPageSavesUnsavesAppliesAndShares() throws Exception {
        MainActivity main = Screens.logIn(app, "lijing88", "lj888888");
        ZhaoPinWebViewActivity job = openJob(main, "钢结构项目经理");
        // The job page shows the job's salary range and the save button's label before anything is
        // tapped.
        assertEquals("1.5-2.5万", text(job.getWindow().getDecorView(), R.id.item_job_money));
        assertEquals("收藏职位", text(job.getWindow().getDecorView(), R.id.job_save_title));

        job.findViewById(R.id.job_save).performClick();
        Jobs.waitFor("saved", () -> "取消收藏".equals(text(job.getWindow().getDecorView(), R.id.job_save_title)));
        // Each save or unsave is checked again on a reopened page, so the label must come from the
        // server and not only from the tap.
        ZhaoPinWebViewActivity again = reopen(job);
        assertEquals("取消收藏", text(again.getWindow().getDecorView(), R.id.job_save_title));
        again.findViewById(R.id.job_save).performClick();
        Jobs.waitFor("unsaved", () -> "收藏职位".equals(text(again.getWindow().getDecorView(), R.id.job_save_title)));
        assertEquals("收藏职位", text(reopen(again).getWindow().getDecorView(), R.id.job_save_title));

        again.findViewById(R.id.job_vote).performClick();
        Jobs.waitFor("applied", () -> "申请成功".equals(Screens.latestToast()));
        ZhaoPinWebViewActivity applied = reopen(again);
        // The second application is checked without waiting, so the reopened page must give the
        // already-applied toast at once.
        applied.findViewById(R.id.job_vote).performClick();
        assertEquals("你已申请过该职位", Screens.latestToast());

        applied.findViewById(R.id.c_right_image).performClick();
        Jobs.waitFor("the share sheet", () -> Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友") != null);
        // Tapping this entry in the share sheet ends with the "已取消" toast and no other screen
        // opening.
        Screens.tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友");
        assertEquals("已取消", Screens.latestToast());
        Screens.pause();
        applied.findViewById(R.id.c_right_image).performClick();
        // The share_friend entry instead opens IMChooseActivity, carrying the job's page address
        // in "url".
        ShadowDialog.getLatestDialog().findViewById(R.id.share_friend).performClick();
        IMChooseActivity chooser = Jobs.follow(applied, IMChooseActivity.class);
        assertEquals("http://app.service.example/h5/job/1", chooser.getIntent().getStringExtra("url"));
        // Sharing must also add a "sharejob:1" entry to the user's record on the server.
        Jobs.waitFor("the share points", () -> serverUser("lijing88").contains("sharejob:1"));
    }

    @Test
    public void jobPageRefusesAGuestAndAUserWithoutAResume() throws Exception {
        ZhaoPinWebViewActivity guest = openJob(Screens.main(app), "钢结构项目经理");
        guest.findViewById(R.id.job_save).performClick();
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        // A guest tapping save gets a dialog whose positive button reads "去登录" and leads to
        // LoginActivity. All screens are closed before the next user logs in.
        assertEquals("去登录", login.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Jobs.follow(guest, LoginActivity.class);
        Jobs.closeAll();

        MainActivity main = Screens.logIn(app, "zhangwei01", "123456");
        ZhaoPinWebViewActivity job = openJob(main, "钢结构项目经理");
        job.findViewById(R.id.job_save).performClick();
        // A user whose résumé is incomplete gets a reminder dialog instead of a save, so the label
        // stays "收藏职位".
        Jobs.waitFor("the résumé reminder", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("收藏职位", text(job.getWindow().getDecorView(), R.id.job_save_title));
        ShadowDialog.getLatestDialog().dismiss();

        job.findViewById(R.id.job_vote).performClick();
        Jobs.waitFor("the refusal", () -> "简历不完整，请完善后重新申请".equals(Screens.latestToast()));
        ZhaoPinWebViewActivity again = reopen(job);
        again.findViewById(R.id.job_vote).performClick();
        // A reopened page must refuse the application the same way and stay open.
        Jobs.waitFor("refused again, not applied", () -> "简历不完整，请完善后重新申请".equals(Screens.latestToast())
                && !again.isFinishing());
    }

    // ---- helpers

    /** The stand-in server's copy of the user, as text (through reflection: Gson's classes differ between the sandbox and the server). */
    private static String serverUser(String username) throws Exception {
        // userForTest is static, so it is invoked with a null target. String.valueOf turns a null
        // result into "null", so a contains check fails instead of throwing.
        return String.valueOf(StubServer.class.getMethod("userForTest", String.class).invoke(null, username));
    }

    private static JobActivity jobScreen(MainActivity main) throws Exception {
        main.findViewById(R.id.i_tianxia).performClick();
        Jobs.waitFor("the portal home", () -> Screens.fragment(main, TianXiaFragment.class) != null
                && Screens.fragment(main, TianXiaFragment.class).getView() != null);
        // Same path as the company screen, but through the job entry of the portal fragment.
        main.findViewById(R.id.job_layout).performClick();
        return Jobs.follow(main, JobActivity.class);
    }

    private static ZhaoPinWebViewActivity openJob(MainActivity main, String title) throws Exception {
        JobActivity jobs = jobScreen(main);
        RecyclerView list = page(jobs).findViewById(R.id.zhaopin_rv);
        Jobs.waitFor("the jobs", () -> jobTitles(list).contains(title));
        Screens.tapRow(list, title);
        ZhaoPinWebViewActivity job = Jobs.follow(jobs, ZhaoPinWebViewActivity.class);
        // The job page fills its fields after it starts; waiting for the title makes the later
        // reads see the loaded job.
        Jobs.waitFor("the job", () -> title.equals(text(job.getWindow().getDecorView(), R.id.item_job_title)));
        return job;
    }

    /** The same job page opened anew, as it shows what the server now holds. */
    private static ZhaoPinWebViewActivity reopen(ZhaoPinWebViewActivity job) throws Exception {
        ZhaoPinWebViewActivity again = Jobs.start(ZhaoPinWebViewActivity.class, job.getIntent());
        // Both the title and the save label must be filled, since the save and unsave checks read
        // that label right after reopening.
        Jobs.waitFor("the job again", () -> !text(again.getWindow().getDecorView(), R.id.item_job_title).isEmpty()
                && !text(again.getWindow().getDecorView(), R.id.job_save_title).isEmpty());
        return again;
    }

    private static View page(JobActivity jobs) {
        // Returns null while the pager has no view for its current page.
        return Screens.currentPage((ViewPager) jobs.findViewById(R.id.job_vp)).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        // This is the most recently created popup, which may already be dismissed; popupShows
        // therefore also checks isShowing.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static boolean popupShows(String text) {
        PopupWindow p = popup();
        return p != null && p.isShowing() && Screens.find(p.getContentView(), text) != null;
    }

    /** Opens the filter's list and picks the entry. */
    private static void pick(View filter, String entry) throws Exception {
        PopupWindow before = popup();
        Screens.pause();
        filter.performClick();
        // The entry is tapped only once it shows in a popup that is showing.
        Jobs.waitFor("the " + entry + " entry", () -> popupShows(entry) && (popup() != before || popup().isShowing()));
        Screens.tapRow(popup().getContentView(), entry);
    }

    private static void salary(View page, String min, String max) throws Exception {
        Screens.pause();
        page.findViewById(R.id.qiuzhi_money).performClick();
        // The popup is read right after the click with no wait. money holds the minimum and money2
        // the maximum; an empty string leaves that bound unset.
        PopupWindow p = popup();
        ((EditText) p.getContentView().findViewById(R.id.money)).setText(min);
        ((EditText) p.getContentView().findViewById(R.id.money2)).setText(max);
        p.getContentView().findViewById(R.id.ok).performClick();
    }

    /** Types the keyword into the search screen's box and presses the keyboard's search key. */
    private static void search(SearchActivity activity, String keyword) {
        EditText box = activity.findViewById(R.id.search_et);
        box.requestFocus();
        shadowOf(activity).setCurrentFocus(box);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<String> jobTitles(RecyclerView list) {
        return column(list, R.id.item_job_title);
    }

    private static List<String> names(RecyclerView list) {
        return column(list, R.id.lookjob_name);
    }

    private static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without the cell, such as the "暂无数据" placeholder, are skipped, so an empty
            // result means no data rows are laid out.
            View cell = list.getChildAt(i).findViewById(id);
            if (cell != null) {
                out.add(((TextView) cell).getText().toString());
            }
        }
        return out;
    }
}
