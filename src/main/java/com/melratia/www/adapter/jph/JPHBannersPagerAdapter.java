/*
 * Turns a list of JPHAD adverts into pager pages, each a JPHBannerFragment made from the advert's
 * file name and click link. The page count follows the list size.
 */
package com.melratia.www.adapter.jph;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melratia.www.domain.jph.JPHAD;
import com.melratia.www.fragment.jph.JPHBannerFragment;

import java.util.List;

/**
 * One banner page per advert of the shop's carousel.
 */
public class JPHBannersPagerAdapter extends FragmentPagerAdapter {

    private List<JPHAD> jphads;

    public JPHBannersPagerAdapter(FragmentManager fm, List<JPHAD> jphads, int cityId) {
        super(fm);
        this.jphads = jphads;
    }

    @Override
    public int getCount() {
        return jphads.size();
    }

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so a
     * later change to an advert does not rebuild a page already created.
     */
    @Override
    public Fragment getItem(int position) {
        return JPHBannerFragment.newInstance(jphads.get(position).getFileName(), jphads.get(position).getClickLink());
    }
}
