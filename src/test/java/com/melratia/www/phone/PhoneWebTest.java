/*
 * Follows the older version's mobile website screens from a signed-out start, from choosing a
 * template and columns to the apply form, and later editing, category application and sharing. The
 * flow chains activities started for a result: the site screen opens the template chooser, that
 * opens the column chooser, and that opens the apply form. The tests start each one by hand
 * through the phone helpers and hand results back from the innermost screen outward. Results are
 * checked in the WebView's last loaded address, in toasts, in started intents and in rows the stub
 * server keeps for sites and posts. Tests other than the first seed an existing site and wait
 * until the WebView shows it.
 */
package com.melratia.www.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.jianxin.chatuidemo.ui.ChooseChatActivity;
import com.melratia.www.activity.phone.web.ColumnActivity;
import com.melratia.www.activity.phone.web.MyPhoneWebActivity;
import com.melratia.www.activity.phone.web.OpenStoreActivity;
import com.melratia.www.activity.phone.web.SellectTemplateActivity;
import com.melratia.www.activity.phone.web.WzSortsActivity;
import com.melratia.www.activity.phone.web.YkbApplyActivity;
import com.melratia.www.old.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.OldPhoneApi;
import server.StubServer;

/** The older version's mobile website: template and columns, title and banner, apply, edit, 微筑, view and share. */
@RunWith(AppTestRunner.class)
public class PhoneWebTest {

    /**
     * The address the site screen is expected to load for user 10001 once a site exists.
     */
    private static final String SITE = "http://www.site.example/mobile_webview/ykb.php?uid=10001";

    @Before
    public void setUp() {
        Jobs.freshApp();
        // Each test signs in on its own, so it starts signed out; the last test also signs out
        // between two users.
        OldScreens.signedOut();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    /** The company's mobile website, once it shows the site. */
    private MyPhoneWebActivity site() throws Exception {
        // Seeds a site for the user before sign-in, so the screen finds an existing site instead
        // of the chooser.
        OldPhoneApi.siteForTest("zhangwei01", "1", "about,products,contact", "张伟钢结构手机网");
        Phone.signIn("zhangwei01", "123456");
        MyPhoneWebActivity web = Jobs.start(MyPhoneWebActivity.class, null);
        WebView page = web.findViewById(R.id.webView);
        // The WebView loading the site's address shows that the screen found the existing site.
        Jobs.waitFor("the site", () -> SITE.equals(shadowOf(page).getLastLoadedUrl()));
        return web;
    }

    /** The template page at that position of the chooser, tapped to choose it. */
    private void chooseTemplate(SellectTemplateActivity templates, int position) throws Exception {
        ViewPager pager = templates.findViewById(R.id.view_pager);
        // The chooser is expected to hold exactly two templates; waiting on the count also waits
        // for the adapter to be set.
        Jobs.waitFor("templates", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(position, false);
        // Idling the main looper lets the pager attach the fragment of the page it switched to
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up by the tag a FragmentPagerAdapter gives its pages, built from
        // the pager's view id and the position.
        templates.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position)
                .getView().findViewById(R.id.imageView).performClick();
    }

    @Test
    public void aCompanyChoosesTemplateAndColumnsSetsTitleAndBannerAndAppliesThenSeesItsSite() throws Exception {
        Phone.signIn("zhangwei01", "123456");
        MyPhoneWebActivity web = Jobs.start(MyPhoneWebActivity.class, null);
        SellectTemplateActivity templates = Phone.opened(web, SellectTemplateActivity.class);
        // Position 1 is the second template; the stored site is expected to carry tid 2 for it.
        chooseTemplate(templates, 1);
        templates.findViewById(R.id.title_menu).performClick();
        ColumnActivity columns = Phone.opened(templates, ColumnActivity.class);
        GridView grid = columns.findViewById(R.id.full_size_grid_view);
        android.widget.CheckBox cases = OldScreens.rowWith(grid, "工程案例").findViewById(R.id.click_box_column);
        // Every column starts checked, so unchecking this one is expected to leave only news and
        // contact in the stored row.
        assertTrue("every column starts chosen", cases.isChecked());
        cases.performClick();
        assertFalse(cases.isChecked());
        columns.findViewById(R.id.title_menu).performClick();
        YkbApplyActivity form = Phone.opened(columns, YkbApplyActivity.class);

        // The first title is too short on purpose: the menu tap must be refused with the toast
        // about a title of 5 to 20 characters, and no result is handed back.
        Phone.title(form, "张伟钢构");
        form.findViewById(R.id.title_menu).performClick();
        assertEquals("网站标题长度请在5到20个汉字之间", ShadowToast.getTextOfLatestToast());
        Phone.title(form, "张伟钢结构手机网");
        // The banner must be chosen before the final submit, because the stored row is expected to
        // carry an uploaded banner address.
        Phone.banner(form);
        form.findViewById(R.id.title_menu).performClick();
        // Results go back from the innermost screen outward; each hand-back waits until the inner
        // screen has finished.
        Phone.handBack(columns, form);
        Phone.handBack(templates, columns);
        Phone.handBack(web, templates);

        WebView page = web.findViewById(R.id.webView);
        // After the whole chain has returned, the site screen is expected to load the site's
        // address again.
        Jobs.waitFor("the new site", () -> SITE.equals(shadowOf(page).getLastLoadedUrl()));
        String sites = StubServer.listForTest("old_ykb_sites");
        // Only the banner's prefix is checked, because the uploaded file name after the uid and
        // dash is not fixed by the test.
        assertTrue(sites, sites.contains("\"tid\":\"2\",\"column\":\"news,contact\",\"title\":\"张伟钢结构手机网\","
                + "\"banner\":\"http://shop.example/uploads/ykb/10001-"));
    }

    @Test
    public void theSiteIsEditedToAnotherTemplateKeepingItsBanner() throws Exception {
        MyPhoneWebActivity web = site();
        web.findViewById(R.id.edit_ykb).performClick();
        SellectTemplateActivity templates = Phone.opened(web, SellectTemplateActivity.class);
        // The seeded site uses template 1, and choosing position 1 moves it to template 2.
        chooseTemplate(templates, 1);
        templates.findViewById(R.id.title_menu).performClick();
        ColumnActivity columns = Phone.opened(templates, ColumnActivity.class);
        // The columns are kept as shown; for template 2 the row is expected to hold news, cases
        // and contact, not the seeded columns.
        columns.findViewById(R.id.title_menu).performClick();
        YkbApplyActivity form = Phone.opened(columns, YkbApplyActivity.class);
        // The apply form must open filled with the current site's title.
        assertEquals("张伟钢结构手机网", ((android.widget.TextView) form.findViewById(R.id.title_of_apply)).getText().toString());
        Phone.title(form, "张伟钢结构工程案例");
        form.findViewById(R.id.title_menu).performClick();
        // Handing back only to the column chooser is enough here, since the check reads the stored
        // row and not the site screen.
        Phone.handBack(columns, form);
        String sites = StubServer.listForTest("old_ykb_sites");
        // The banner is not picked again, so the row must keep the address the seeded site already
        // had.
        assertTrue(sites, sites.contains("\"tid\":\"2\",\"column\":\"news,cases,contact\",\"title\":\"张伟钢结构工程案例\","
                + "\"banner\":\"http://shop.example/uploads/ykb/10001-banner.png\""));
    }

    @Test
    public void theSiteChoosesAWeizhuCategoryAndIsThenUnderReview() throws Exception {
        MyPhoneWebActivity web = site();
        web.findViewById(R.id.apply_wz).performClick();
        WzSortsActivity sorts = Jobs.follow(web, WzSortsActivity.class);
        // Picking a category applies at once and finishes the screen.
        OldScreens.clickItem(sorts, R.id.listView, "建材供应");
        Jobs.waitFor("applied", sorts::isFinishing);
        // The stored row must hold category id 2 and a status of -1 for this application.
        assertTrue(StubServer.listForTest("old_ykb_sites").contains("\"wz_fid\":\"2\",\"wz_status\":-1"));

        web.findViewById(R.id.apply_wz).performClick();
        WzSortsActivity again = Jobs.follow(web, WzSortsActivity.class);
        // With an application pending, opening the category screen again must show the
        // under-review message.
        Jobs.waitFor("under review", () -> Jobs.texts(again).contains("您的申请正在审核，请耐心等待"));
    }

    @Test
    public void theSiteIsSharedToOtherAppsToAChatAndToTheTimeline() throws Exception {
        MyPhoneWebActivity web = site();
        web.findViewById(R.id.title_menu_icon).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.other_share).performClick();
        android.app.AlertDialog platforms = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The first platform in the list gives the share-cancelled toast here.
        shadowOf(platforms).clickOnItem(0);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());

        web.findViewById(R.id.title_menu_icon).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.jianxin_share).performClick();
        // The in-app chat share starts the chat chooser with type share, the site address and the
        // site banner.
        Intent chat = shadowOf(web).getNextStartedActivity();
        assertEquals(ChooseChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("share", chat.getStringExtra("type"));
        assertEquals(SITE, chat.getStringExtra("url"));
        assertEquals("http://shop.example/uploads/ykb/10001-banner.png", chat.getStringExtra("imageUrl"));

        web.findViewById(R.id.title_menu_icon).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dynamic_share).performClick();
        // The timeline share asks for a comment in a dialog; the positive button posts it.
        android.app.AlertDialog comment = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) comment.findViewById(R.id.edittext)).setText("欢迎访问我们的手机网");
        comment.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.waitFor("shared to the timeline", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        String posts = StubServer.listForTest("old_posts");
        // The post must carry both the comment and the site's page path.
        assertTrue(posts, posts.contains("欢迎访问我们的手机网") && posts.contains("mobile_webview/ykb.php?uid"));
    }

    @Test
    public void withoutACompanyTheScreenOffersToOpenAStoreAndWhileUnderReviewSaysSo() throws Exception {
        // This user has no company, so the screen must offer to open a store and hide the site
        // buttons.
        Phone.signIn("lijing88", "lj888888");
        MyPhoneWebActivity web = Jobs.start(MyPhoneWebActivity.class, null);
        Jobs.waitFor("the offer", () -> web.findViewById(R.id.ll_open_store).isShown());
        assertFalse(web.findViewById(R.id.button_ll).isShown());
        web.findViewById(R.id.ll_open_store).performClick();
        Intent open = shadowOf(web).getNextStartedActivity();
        assertEquals(OpenStoreActivity.class.getName(), open.getComponent().getClassName());
        // The store screen is told that it is opened from the mobile website flow.
        assertTrue(open.getBooleanExtra("isYKB", false));

        OldScreens.signedOut();
        // This user's company is still under review, so the screen must say so and must not offer
        // a store.
        Phone.signIn("wangqiang_jz", "wq2020ab");
        MyPhoneWebActivity checking = Jobs.start(MyPhoneWebActivity.class, null);
        Jobs.waitFor("under review", () -> checking.findViewById(R.id.company_checking).isShown());
        assertFalse(checking.findViewById(R.id.ll_open_store).isShown());
    }
}
