/*
 * Hosts a pager of four seller-order list fragments for "all", "wait_pay", "wait_send" and
 * "sended", in that index order, with a sliding tab strip above it and a bottom radio bar.
 * onCreate builds the fragment list before handing it to SellerOrdersPagerAdapter, then attaches
 * the tab strip to the pager and styles it. When a fragment reports a change through
 * onFragmentInteraction(int), entries of the shared list are swapped for new fragments and the
 * adapter is notified.
 */
package com.melratia.www.activity.jph;

import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melratia.www.R;
import com.melratia.www.adapter.jph.SellerOrderListAdapter;
import com.melratia.www.adapter.jph.SellerOrdersPagerAdapter;
import com.melratia.www.fragment.jph.SellerOrdersPagerListFragment;
import com.melratia.www.util.DIYAcitonBarActivity;
import com.melratia.www.util.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SelledOrdersListActivity extends DIYAcitonBarActivity implements RadioGroup.OnCheckedChangeListener, SellerOrdersPagerListFragment.OnFragmentInteractionListener, SellerOrderListAdapter.OrderRefreshListener {
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private SellerOrdersPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragmentlist;
    /**
     * Opaque red in ARGB, which changeColor applies to the tab indicator at the end of onCreate.
     */
    private int currentColor = 0xFFFF0000;
    public RadioGroup bottombar;
    public RadioButton radioButton1;
    public RadioButton radioButton2;
    public RadioButton radioButton3;
    public RadioButton radioButton4;
    private int bottombarCheckId;
    private TextView title_name;
    private ImageLoader imageLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selled_orders_list);
        // The index order matters: onFragmentInteraction(int) rebuilds index 0 as "all" and index
        // 3 as "sended".
        fragmentlist = new ArrayList<Fragment>();

        fragmentlist.add(SellerOrdersPagerListFragment.newInstance("all"));
        fragmentlist.add(SellerOrdersPagerListFragment.newInstance("wait_pay"));
        fragmentlist.add(SellerOrdersPagerListFragment.newInstance("wait_send"));
        fragmentlist.add(SellerOrdersPagerListFragment.newInstance("sended"));

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("已售订单");
        bottombar = (RadioGroup) findViewById(R.id.bottombar_container);
        radioButton1 = (RadioButton) findViewById(R.id.tab_menu_1);
        radioButton2 = (RadioButton) findViewById(R.id.tab_menu_2);
        radioButton3 = (RadioButton) findViewById(R.id.tab_menu_3);
        radioButton4 = (RadioButton) findViewById(R.id.tab_menu_4);
        // Called before the listener is attached, so the first tab id is recorded without a change
        // event.
        setCurrentItem(R.id.tab_menu_1);
        bottombar.setOnCheckedChangeListener(this);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new SellerOrdersPagerAdapter(getSupportFragmentManager(), fragmentlist);
        pager.setAdapter(pagerAdapter);
        tabs.setViewPager(pager);
        tabs.setShouldExpand(true);
        tabs.setSelectedTextColor(getResources().getColor(R.color.red));
        // A divider colour of 0 is fully transparent in ARGB.
        tabs.setDividerColor(0);
        tabs.setIndicatorHeight(5);
        changeColor(currentColor);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        setCurrentItem(checkedId);
    }

    /**
     * Records the id only when it is one of the four tab ids; any other id leaves bottombarCheckId
     * unchanged.
     */
    private void setCurrentItem(int checkedId) {
        switch (checkedId) {
            case R.id.tab_menu_1:
                bottombarCheckId = checkedId;
                break;
            case R.id.tab_menu_2:
                bottombarCheckId = checkedId;
                break;
            case R.id.tab_menu_3:
                bottombarCheckId = checkedId;
                break;
            case R.id.tab_menu_4:
                bottombarCheckId = checkedId;
                break;
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    private void changeColor(int newColor) {
        tabs.setIndicatorColor(newColor);
        currentColor = newColor;
    }

    /**
     * Replaces list entries with new fragment instances and removes the old ones, so the pager
     * shows the new ones. Position 3 also rebuilds the "sended" tab. The "all" tab at index 0 is
     * rebuilt for every position.
     */
    @Override
    public void onFragmentInteraction(int position) {
        // One transaction removes every replaced fragment, so the manager drops the old instances
        // together.
        FragmentTransaction stale = getSupportFragmentManager().beginTransaction();
        switch (position) {
            // For example, position 3 rebuilds indices 3 and 0, while positions 0, 1 or 2 skip the
            // switch and rebuild only index 0.
            case 3:
                stale.remove(fragmentlist.get(3));
                fragmentlist.set(3, SellerOrdersPagerListFragment.newInstance("sended"));
                break;
        }
        stale.remove(fragmentlist.get(0));
        fragmentlist.set(0, SellerOrdersPagerListFragment.newInstance("all"));
        // Runs at once so the removals are done before the adapter is told to refresh; this
        // variant commits even after the activity state has been saved.
        stale.commitNowAllowingStateLoss();
        pagerAdapter.notifyDataSetChanged();
    }
}
