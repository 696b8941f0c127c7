package com.melratia.www.adapter;

import androidx.fragment.app.FragmentManager;

import com.melratia.www.domain.NewsImgData;

import java.util.List;

/**
 * The banner pager of the home, news and tender screens: one BannerFragment page for each
 * NewsImgData entry, as NewsBannersPagerAdapter; the city the banners were asked for comes along.
 */
public class BannersPagerAdapter extends NewsBannersPagerAdapter {

    public BannersPagerAdapter(FragmentManager fm, List<NewsImgData> newsImgDatas, int cityId) {
        super(fm, newsImgDatas);
    }
}
