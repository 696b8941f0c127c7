/*
 * Feeds HomeViewPagerFragment pages to a view pager, creating each page with its position passed
 * as a string argument. FragmentPagerAdapter calls getItem only when it holds no fragment for a
 * position, and getCount sets how many pages the pager shows.
 */
package com.melratia.www.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melratia.www.fragment.HomeViewPagerFragment;

public class HomeViewPagerAdapter extends FragmentPagerAdapter {

    public HomeViewPagerAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        HomeViewPagerFragment viewPagerFragment = null;

        // Position 0 builds a fragment with argument "0" and position 1 one with "1"; any other
        // position leaves the result null.
        switch (position){
            case 0:
                viewPagerFragment = HomeViewPagerFragment.newInstance("0");
                break;
            case 1:
                viewPagerFragment = HomeViewPagerFragment.newInstance("1");
        }

        return viewPagerFragment;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
