/*
 * Opens one older-style company page by uid and checks what it loads. The open helper waits until
 * text from every section is present; each test then reads more fields, taps a section's more
 * button, or follows a list item into the album pager or a listing's detail screen.
 */
package com.melratia.www.companies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.melratia.www.AppTestRunner;
import com.melratia.www.Jobs;
import com.melratia.www.R;
import com.melratia.www.activity.CompanyActivity;
import com.melratia.www.activity.CompanyPhotoActivity;
import com.melratia.www.activity.GenericListView;
import com.melratia.www.activity.SupplyDetailActivity;
import com.melratia.www.activity.ViewPagerActivity;
import com.melratia.www.old.OldScreens;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A company's page of the older version: its sections, its album pager, its supply and buy listings. */
@RunWith(AppTestRunner.class)
public class CompanyPageTest {

    @Before
    public void setUp() {
        Jobs.freshApp();
        OldScreens.signedOut();
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    private static CompanyActivity open(String uid) throws Exception {
        CompanyActivity page = Jobs.start(CompanyActivity.class, new Intent().putExtra("uid", uid));
        // containsAll holds the wait until the name and a sample from products, news, jobs, supply
        // and buy have all rendered, so the taps that follow start on a full page.
        Jobs.waitFor("the company page", () -> Jobs.texts(page).containsAll(Arrays.asList("杭州钢构建设有限公司",
                "轻钢龙骨", "Q345B钢板", "钢构建设新生产线投产", "钢结构焊工", "现货供应Q235B角钢", "求购H型钢300吨")));
        return page;
    }

    @Test
    public void pageShowsInfoProductsNewsJobsSupplyAndBuyAndOpensTheirChannels() throws Exception {
        CompanyActivity page = open("20001");
        assertTrue(Jobs.texts(page).containsAll(Arrays.asList("0571-88000001", "杭州市萧山区钢构路8号", "￥18", "￥4600")));
        assertTrue(Jobs.texts(page).contains("钢构建设中标萧山物流园厂房工程"));

        // getNextStartedActivity removes the intent it returns, so the call after the buy button
        // reads that button's intent and not the supply one.
        page.findViewById(R.id.company_supply_more).performClick();
        assertEquals("company_supply", shadowOf(page).getNextStartedActivity().getStringExtra("channel"));
        page.findViewById(R.id.company_buy_more).performClick();
        assertEquals("company_buy", shadowOf(page).getNextStartedActivity().getStringExtra("channel"));
    }

    @Test
    public void albumOpensThePagerOnTheTappedAlbumsPhotos() throws Exception {
        CompanyActivity page = open("20001");
        page.findViewById(R.id.company_album_layout).performClick();
        CompanyPhotoActivity albums = Jobs.follow(page, CompanyPhotoActivity.class);
        OldScreens.clickItem(albums, R.id.listview, "工程案例");
        ViewPagerActivity pager = Jobs.follow(albums, ViewPagerActivity.class);
        ViewPager photos = pager.findViewById(R.id.company_photo);
        // The pager's adapter must hold exactly 2 photos for the tapped album.
        assertEquals(2, photos.getAdapter().getCount());
    }

    @Test
    public void buyListingShowsItsTermsAndContact() throws Exception {
        CompanyActivity page = open("20001");
        OldScreens.clickItem(page, R.id.company_buy_listview, "求购H型钢300吨");
        SupplyDetailActivity listing = Jobs.follow(page, SupplyDetailActivity.class);
        // Each detail is matched as its whole labelled line, label and value in one text, so a
        // change in label wording also fails this wait.
        Jobs.waitFor("the listing", () -> Jobs.texts(listing).containsAll(Arrays.asList("求购H型钢300吨",
                "价格：面议", "区域：杭州", "联系人：陈经理", "联系电话：13700000011", "求购HN400×200 H型钢300吨，月底前交货。")));
    }
}
