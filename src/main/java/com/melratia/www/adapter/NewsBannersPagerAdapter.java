/*
 * Supplies one BannerFragment page per banner record to a pager through FragmentPagerAdapter. Each
 * page receives an image source and the record's click URL, taking the picture field when it is
 * non-empty and the file name otherwise.
 */
package com.melratia.www.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melratia.www.domain.NewsImgData;
import com.melratia.www.fragment.BannerFragment;
import com.melratia.www.util.StringUtil;

import java.util.List;

public class NewsBannersPagerAdapter extends FragmentPagerAdapter {

    List<NewsImgData> newsImgDatas;

    public NewsBannersPagerAdapter(FragmentManager fm, List<NewsImgData> newsImgDatas) {
        super(fm);
        this.newsImgDatas =newsImgDatas;
    }

    @Override
    public int getCount() {
        // Page count tracks the list directly; FragmentPagerAdapter calls getItem only for
        // positions whose fragment it does not already hold.
        return newsImgDatas.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        BannerFragment bannerFragment;
        // An empty picture, as judged by StringUtil.isEmpty, falls back to the file name, e.g.
        // picture "" with fileName "a.jpg" passes "a.jpg".
        if(StringUtil.isEmpty(newsImgDatas.get(position).getPicture())) {
            bannerFragment = new BannerFragment();
            fragment = bannerFragment.newInstance(newsImgDatas.get(position).getFileName(), newsImgDatas.get(position).getClickUrl());
        }else {
            bannerFragment = new BannerFragment();
            fragment  = bannerFragment.newInstance(newsImgDatas.get(position).getPicture(), newsImgDatas.get(position).getClickUrl());
        }       return fragment;
    }

}
