/*
 * Pages through a list of image addresses, giving each page a BannerFragment built from its
 * address.
 */
package com.melratia.www.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melratia.www.fragment.BannerFragment;

import java.util.ArrayList;

/**
 * One full-size photo page for each image address.
 */
public class CompanyPhotoPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> urls;

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public CompanyPhotoPagerAdapter(FragmentManager fm, ArrayList<String> urls) {
        super(fm);
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Fragment getItem(int position) {
        return BannerFragment.newInstance(urls.get(position), null);
    }
}
