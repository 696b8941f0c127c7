/*
 * Drives the older main screen's tabs and the site navigation screen in Robolectric, checking what
 * the server sends and what it stores. Each test starts from Jobs.freshApp and
 * OldScreens.signedOut, so session fields set by an earlier test do not carry over. Each test ends
 * by closing the screens it started. A screen opened for a result is started by the test from the
 * recorded intent, and its result is handed back with receiveResult. The screens' content appears
 * only after their requests are answered, so each check polls with Jobs.waitFor.
 */
package com.melratia.www.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.LoginActivity;
import com.melratia.www.activity.MainActivity;
import com.melratia.www.activity.ModifyCityActivity;
import com.melratia.www.activity.SortNetAddressActivity;
import com.melratia.www.util.ApplicationParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The older version's shell: its four tabs and their entries, the home page and its city switch, the find and 微筑 tabs; the site navigation. */
@RunWith(AppTestRunner.class)
public class OldShellTest {

    private Application app;

    @Before
    public void setUp() {
        app = Jobs.freshApp();
        // This must run after freshApp and before any screen starts, because the session lives in
        // static fields of ApplicationParams that a new application object does not reset.
        OldScreens.signedOut();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, pass or fail.
        Jobs.closeAll();
    }

    @Test
    public void homeShowsBannersGridCardsAndSwitchesCityThenFindAndSubscribeAnAccount() throws Exception {
        // The shell opens signed out and with no city chosen, so the city label below starts at
        // 全国.
        MainActivity main = Jobs.start(MainActivity.class, null);

        // home: icon grid, headline strip, banners and the headline card from the server
        Jobs.waitFor("the headline card", () -> Jobs.texts(main).contains("杭州钢结构施工质量月活动启动"));
        assertTrue(Jobs.texts(main).contains("资讯"));
        assertTrue(Jobs.texts(main).contains("招投标"));
        Jobs.waitFor("the headline strip", () -> Jobs.texts(main).contains("建筑头条：全国建筑业产值同比增长5.8%"));
        // The pager's adapter can be null until the banners arrive, so the null check comes before
        // the page count.
        Jobs.waitFor("two banners", () -> {
            androidx.viewpager.widget.ViewPager banners = main.findViewById(R.id.banners_viewpager);
            return banners.getAdapter() != null && banners.getAdapter().getCount() == 2;
        });

        // city switch: 全国 → 杭州 through the city screen
        TextView city = main.findViewById(R.id.index_city);
        assertEquals("全国", city.getText().toString());
        androidx.viewpager.widget.ViewPager banners = main.findViewById(R.id.banners_viewpager);
        // The nationwide adapter is kept by identity. The city's banners count as loaded once the
        // pager holds a different adapter object, even if the page count is unchanged.
        Object nationwideBanners = banners.getAdapter();
        city.performClick();
        // The city label starts the city screen for a result. The test starts ModifyCityActivity
        // on the recorded intent itself, taps the row and hands the result code and data back,
        // since Robolectric does not launch it.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ModifyCityActivity chooser = Jobs.start(ModifyCityActivity.class, request.intent);
        OldScreens.clickItem(chooser, R.id.open_city, "杭州");
        shadowOf(main).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        Jobs.waitFor("the city label", () -> "杭州".equals(city.getText().toString()));
        // After the result, ApplicationParams.selectedCity holds the chosen city, and the test
        // expects id 330100 for the 杭州 row.
        assertEquals(330100, ApplicationParams.selectedCity.getId());
        Jobs.waitFor("the city's banners", () -> banners.getAdapter() != nationwideBanners);

        // find tab
        main.findViewById(R.id.tab_menu_2).performClick();
        // The find tab counts as shown once the zyfb view exists, and the title is checked only
        // then.
        Jobs.waitFor("the find tab", () -> main.findViewById(R.id.zyfb) != null);
        assertEquals("发现", main.getTitle().toString());

        // log in on the me tab, then follow a recommended account on the 微筑 tab
        main.findViewById(R.id.tab_menu_4).performClick();
        // The 微筑 steps that follow run signed in, through the me tab's 登录 entry.
        OldScreens.logIn(main, "zhangwei01", "123456");
        main.findViewById(R.id.tab_menu_3).performClick();
        Jobs.waitFor("the categories", () -> Jobs.texts(main).contains("建筑设计"));
        OldScreens.clickItem(main, R.id.category_listview, "推荐");
        Jobs.waitFor("the recommended accounts", () -> Jobs.texts(main).contains("华东建筑设计院"));
        ListView accounts = main.findViewById(R.id.data_listview);
        View row = OldScreens.rowWith(accounts, "华东建筑设计院");
        // The follow button sits inside the account's row, so it is looked up from the row rather
        // than from the activity.
        row.findViewById(R.id.concern_imageview).performClick();
        Jobs.waitFor("the follow answered", () -> "关注成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The stored user is matched as JSON text, so wz_follows must hold exactly the one id 901.
        assertTrue(OldScreens.serverUser("zhangwei01").contains("\"wz_follows\":[\"901\"]"));

        // the followed list now holds it
        OldScreens.clickItem(main, R.id.category_listview, "已关注");
        // Both conditions are needed. The followed account must appear and another recommended
        // account must be absent, which tells the followed list apart from the recommended one.
        Jobs.waitFor("the followed accounts", () -> Jobs.texts(main).contains("华东建筑设计院")
                && !Jobs.texts(main).contains("杭钢建材"));
    }

    @Test
    public void homeChatEntryAsksForLogInThenOpensTheChat() throws Exception {
        MainActivity main = Jobs.start(MainActivity.class, null);
        Jobs.waitFor("the chat entry", () -> main.findViewById(R.id.jx_news) != null);
        // Tapped while signed out, the chat entry asks for the log-in screen for a result, and
        // answerLogIn serves that request.
        main.findViewById(R.id.jx_news).performClick();
        OldScreens.answerLogIn(main, "zhangwei01", "123456");
        // The chat screen's class is fully qualified because it shares the simple name
        // MainActivity with the shell.
        assertEquals(com.melratia.www.activity.jianxin.chatuidemo.ui.MainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void siteNavigationGridListsCategoriesWithTheirLinksAndOpensOne() throws Exception {
        SortNetAddressActivity sites = Jobs.start(SortNetAddressActivity.class, null);
        // The comparison uses equals rather than containsAll, so it also checks the order and that
        // no other row shows. listTexts lays the list out 20000 pixels tall so every row is a
        // child.
        Jobs.waitFor("the categories and links", () -> OldScreens.listTexts(sites.findViewById(R.id.all_net_address_site))
                .equals(Arrays.asList("政务服务", "住建部门", "质量监督", "资质查询", "建材行情", "钢材价格", "水泥价格", "幕墙材料")));
        OldScreens.clickItem(sites, R.id.all_net_address_site, "水泥价格");
        // Tapping a link row starts a screen whose intent carries the link in the url extra.
        assertEquals("http://www.site.example/nav/sn", shadowOf(sites).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void findAndMeTabsListTheirEntriesByName() throws Exception {
        MainActivity main = Jobs.start(MainActivity.class, null);
        main.findViewById(R.id.tab_menu_2).performClick();
        // Only presence is checked, so order and extra texts don't matter.
        Jobs.waitFor("the find tab's entries", () -> Jobs.texts(main).containsAll(Arrays.asList("建信", "动态", "投票",
                "扫一扫", "专业分包", "企业", "质量管理", "精选优品", "微营销", "招投标", "招商投资")));
        main.findViewById(R.id.tab_menu_4).performClick();
        // 登录 appears on the me tab because setUp signed out.
        Jobs.waitFor("the me tab's entries", () -> Jobs.texts(main).containsAll(Arrays.asList("登录", "新闻推送",
                "绑定手机", "我的二维码", "我的主页", "我的收藏", "我的简历", "设置", "账户信息", "购物车", "我的订单",
                "修改密码", "会员服务", "我的企业", "我的发布")));
    }
}
