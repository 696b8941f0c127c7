/*
 * Exercises the newer app's web pages for news and promoted companies with a signed-in user. Each
 * test logs in through Content, reaches a page from the main screen's tabs, works its right-hand
 * menu or share sheet, and checks toasts, the user's points on the server, or the lists that
 * change. The helpers wait for each screen or list before returning, since these load
 * asynchronously. The point assertions form one scale: 106 when nothing is earned, one more after
 * a read, two more after a repost.
 */
package com.melratia.www.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.im.dongtai.DongTaiActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.toutiao.item.ItemFragment;
import com.melratia.www.ui.tianxia.tuiguang.TuiGuangActivity;
import com.melratia.www.ui.tianxia.tuiguang.TuiGuangFragment;
import com.melratia.www.ui.tianxia.tuiguang.YiGuanZhuFragment;
import com.melratia.www.ui.webview.NewsWebViewActivity;
import com.melratia.www.ui.webview.TuiGuangWebViewActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Web pages of news and companies: reading, following, sharing, reposting to the feed. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PagesTest {

    /**
     * The news title each news test opens; openNews finds its row by this exact text.
     */
    private static final String NEWS = "杭州发布2026年重点建设项目计划，总投资超千亿";

    @Before
    public void setUp() {
        Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Content.closeAll();
    }

    @Test
    public void readingANewsPageEarnsAReadPoint() throws Exception {
        MainActivity main = Content.logIn("zhangwei01", "123456");
        NewsWebViewActivity page = openNews(main, NEWS);
        // For a logged-in reader the bottom view bottom_rl_login must be GONE.
        assertEquals(View.GONE, page.findViewById(R.id.bottom_rl_login).getVisibility());

        // The read point comes only after the page-finished callback, which the test fires by
        // hand; the toast and the balance of 107, one above 106, follow from it.
        pageLoaded(page);
        Content.waitForToast("积分 +1");
        assertEquals(107, Content.points("zhangwei01"));
    }

    @Test
    public void followACompanyFromItsPage() throws Exception {
        MainActivity main = Content.logIn("zhangwei01", "123456");
        TuiGuangActivity companies = openCompanies(main);
        TabLayout tabs = companies.findViewById(R.id.tuiguang_tab);
        // Index 1 holds the recommended companies' TuiGuangFragment; openCompanies waited for more
        // than one tab so this index exists.
        tabs.getTabAt(1).select();
        RecyclerView list = Content.fragmentView(companies, TuiGuangFragment.class).findViewById(R.id.rv);
        Jobs.waitFor("the recommended companies", () -> Content.row(list, "南京华筑幕墙设计院") != null);
        Content.row(list, "南京华筑幕墙设计院").performClick();
        TuiGuangWebViewActivity page = Jobs.follow(companies, TuiGuangWebViewActivity.class);

        page.findViewById(R.id.c_right_image).performClick();
        // The page menu is the RecyclerView inside the latest dialog's window, found by class
        // rather than by id.
        RecyclerView menu = Content.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        Jobs.waitFor("the page menu", () -> Content.row(menu, "添加关注") != null);
        Content.row(menu, "添加关注").performClick();

        // The menu dialog closing marks the follow as handled; the companies screen is then opened
        // again from the portal tab so its followed tab loads its list anew.
        Jobs.waitFor("the follow sent", () -> !ShadowDialog.getLatestDialog().isShowing());
        TuiGuangActivity again = openCompanies(main);
        RecyclerView followed = Content.fragmentView(again, YiGuanZhuFragment.class).findViewById(R.id.rv);
        Jobs.waitFor("the company among the followed", () -> Content.row(followed, "南京华筑幕墙设计院") != null);
    }

    @Test
    public void sharingToAnAppThatIsNotThereIsCancelledAndEarnsNothing() throws Exception {
        MainActivity main = Content.logIn("zhangwei01", "123456");
        NewsWebViewActivity page = openNews(main, NEWS);

        page.findViewById(R.id.c_right_image).performClick();
        RecyclerView platforms = shareSheet().findViewById(R.id.share_rv);
        Jobs.waitFor("the platforms", () -> Content.row(platforms, "微信好友") != null);
        // Sharing to this platform's absent app ends in the cancelled toast, and the balance must
        // stay at 106.
        Content.row(platforms, "微信好友").performClick();

        Content.waitForToast("已取消");
        assertEquals(106, Content.points("zhangwei01"));
    }

    @Test
    public void repostANewsPageToTheFeed() throws Exception {
        MainActivity main = Content.logIn("zhangwei01", "123456");
        NewsWebViewActivity page = openNews(main, NEWS);

        page.findViewById(R.id.c_right_image).performClick();
        shareSheet().findViewById(R.id.share_dt).performClick();
        // share_dt opens the repost dialog as the latest dialog; its first EditText takes the
        // repost comment.
        AlertDialog repost = (AlertDialog) ShadowDialog.getLatestDialog();
        Content.find(repost.getWindow().getDecorView(), EditText.class).setText("值得一看");
        repost.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Content.waitForToast("发送成功");
        // The repost earns 2 points: 106 with nothing earned, as the cancelled-share test shows,
        // plus 2 gives 108.
        assertEquals(108, Content.points("zhangwei01"));
        // The feed is started directly with the homepage and fromDongTai flags set true, and the
        // repost's comment must appear in it.
        Intent own = new Intent(main, DongTaiActivity.class).putExtra("homepage", true).putExtra("fromDongTai", true);
        DongTaiActivity feed = Jobs.start(DongTaiActivity.class, own);
        Jobs.waitFor("the repost in the user's feed", () -> Jobs.texts(feed).contains("值得一看"));
    }

    // ---- helpers

    private static BottomSheetDialog shareSheet() throws Exception {
        // The tap that opens the sheet may return before the sheet shows, so this waits until the
        // latest dialog is a showing bottom sheet.
        Jobs.waitFor("the share sheet", () -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (BottomSheetDialog) ShadowDialog.getLatestDialog();
    }


    /** The company promotion screen, from the portal tab. */
    private static TuiGuangActivity openCompanies(MainActivity main) throws Exception {
        main.findViewById(R.id.i_tianxia).performClick();
        // tuiguang_layout exists only once the portal tab's content is inflated, so it is waited
        // for before the click.
        Jobs.waitFor("the portal tab", () -> main.findViewById(R.id.tuiguang_layout) != null);
        main.findViewById(R.id.tuiguang_layout).performClick();
        TuiGuangActivity companies = Jobs.follow(main, TuiGuangActivity.class);
        TabLayout tabs = companies.findViewById(R.id.tuiguang_tab);
        // More than one tab is required because followACompanyFromItsPage selects index 1.
        Jobs.waitFor("the company tabs", () -> tabs.getTabCount() > 1);
        return companies;
    }


    /** Opens the news of the title from the first news tab's list. */
    private static NewsWebViewActivity openNews(MainActivity main, String title) throws Exception {
        // Content.fragmentView returns the first ItemFragment that has a view, taken here as the
        // first news tab.
        View tab = Content.fragmentView(main, ItemFragment.class);
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        // Content.row sees only laid-out rows; the h2000dp height gives the list room to lay out
        // more of them.
        Jobs.waitFor("the news list", () -> Content.row(list, title) != null);
        Content.row(list, title).performClick();
        return Jobs.follow(main, NewsWebViewActivity.class);
    }

    /** The web view reports that its page finished loading, as the browser engine (absent here) would. */
    private static void pageLoaded(NewsWebViewActivity page) {
        WebView web = page.findViewById(R.id.webview);
        // The shadow's last loaded URL is passed as the finished page, so the activity's client
        // sees the address it asked for.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }
}
