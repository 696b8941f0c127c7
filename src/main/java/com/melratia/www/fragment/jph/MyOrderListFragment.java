/*
 * Builds the four buyer order pages in a fixed order and hands them to a pager through the child
 * fragment manager. It then binds the sliding tab strip to that pager. The list index doubles as
 * the page position, so ReLoadData(position) reaches the page shown at that tab.
 */
package com.melratia.www.fragment.jph;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratia.www.R;
import com.melratia.www.adapter.jph.SellerOrdersPagerAdapter;
import com.melratia.www.util.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * The buyer's orders in four tabs (all, awaiting payment, awaiting shipping, shipped), each a
 * BuyerOrdersPagerListFragment.
 */
public class MyOrderListFragment extends Fragment {

    private ArrayList<Fragment> fragmentlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order_list, container, false);
        // Rebuilt each time the view is created; the second argument, 0 to 3, matches each page's
        // index in this list.
        fragmentlist = new ArrayList<Fragment>();
        fragmentlist.add(BuyerOrdersPagerListFragment.newInstance("all", 0));
        fragmentlist.add(BuyerOrdersPagerListFragment.newInstance("wait_pay", 1));
        fragmentlist.add(BuyerOrdersPagerListFragment.newInstance("wait_send", 2));
        fragmentlist.add(BuyerOrdersPagerListFragment.newInstance("sended", 3));
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(new SellerOrdersPagerAdapter(getChildFragmentManager(), fragmentlist));
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        tabs.setViewPager(pager);
        tabs.setShouldExpand(true);
        tabs.setSelectedTextColor(getResources().getColor(R.color.red));
        // ARGB opaque red for the indicator, while the selected text uses the red color resource.
        tabs.setIndicatorColor(0xFFFF0000);
        return view;
    }

    /** Reloads the orders of the tab at {@code position}. */
    public void ReLoadData(int position) {
        // Null before the first onCreateView, so calls then do nothing; afterwards position must
        // be 0 to 3, or get throws IndexOutOfBoundsException.
        if (fragmentlist != null) {
            ((BuyerOrdersPagerListFragment) fragmentlist.get(position)).ReGetData(getActivity());
        }
    }
}
