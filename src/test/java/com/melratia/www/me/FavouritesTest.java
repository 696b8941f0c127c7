/*
 * Tests the followed-companies list. It logs in as zhangwei01, opens the list from the Me tab's
 * rl2 row, and taps the first row, which must start TuiGuangWebViewActivity for company 10003. It
 * then removes that row and reopens the list to see the removal kept by the server. Only
 * Jobs.closeAll is needed in tearDown, since no member area is opened.
 */
package com.melratia.www.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.ui.me.GuanZhuShouCangActivity;
import com.melratia.www.ui.me.MeFragment;
import com.melratia.www.ui.webview.TuiGuangWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Favourites (关注收藏): the followed companies, opened and removed. */
@RunWith(AppTestRunner.class)
public class FavouritesTest {

    private static final String COMPANY = "浙江王强建筑工程有限公司";

    @Before
    public void setUp() {
        Jobs.freshApp();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    /**
     * Follows from the fragment's host activity, because rl2 is inside the Me fragment and the new
     * screen is started from its activity.
     */
    private GuanZhuShouCangActivity openFavourites(MeFragment me) throws Exception {
        me.getView().findViewById(R.id.rl2).performClick();
        return Jobs.follow(me.getActivity(), GuanZhuShouCangActivity.class);
    }

    @Test
    public void followedCompanyIsOpenedAndRemoved() throws Exception {
        MeFragment me = MeScreens.meTabOf("zhangwei01", "123456");
        GuanZhuShouCangActivity favourites = openFavourites(me);
        Jobs.waitFor("the followed company", () -> Jobs.texts(favourites).contains(COMPANY));

        MeScreens.rows(favourites.getWindow().getDecorView(), R.id.rv).get(0).performClick();
        // The row tap is checked through the intent it started, by class name and the id extra,
        // rather than through the opened screen.
        Intent opened = MeScreens.nextStarted(favourites);
        assertEquals(TuiGuangWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("10003", opened.getStringExtra("id"));

        // Row 0 is looked up again instead of reused, since the list may have been rebuilt since
        // the first lookup.
        MeScreens.rows(favourites.getWindow().getDecorView(), R.id.rv).get(0).findViewById(R.id.remove).performClick();
        Jobs.waitFor("the row removed", () -> !Jobs.texts(favourites).contains(COMPANY));

        // A second, freshly opened list shows the server's state, not the first screen's local
        // removal. 暂无数据 is the sign that the load finished with no rows.
        GuanZhuShouCangActivity reopened = openFavourites(me);
        Jobs.waitFor("the reloaded list", () -> Jobs.texts(reopened).contains("暂无数据"));
        assertFalse(Jobs.texts(reopened).contains(COMPANY));
    }
}
