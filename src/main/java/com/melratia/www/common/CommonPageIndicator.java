/*
 * Builds a MagicIndicator tab bar for a ViewPager from a list of items that supply their own
 * titles. The anonymous adapter turns each list entry into a coloured title view plus one shared
 * line indicator. ViewPagerHelper keeps the bar in step with swipes, while taps on titles move the
 * pager.
 */
package com.melratia.www.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.melratia.www.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

/**
 * Tab strip over a ViewPager: one title per entry of titles (read again on
 * getNavigator().notifyDataSetChanged()), a tap shows that page.
 */
public class CommonPageIndicator {

    public static void bindMagicWithViewPager(Activity activity, final List<? extends ITitleName> titles, MagicIndicator magicIndicator, final ViewPager viewPager) {
        // Resolved once and captured by the adapter, so the selected title text and the underline
        // always share the primary colour.
        final int selectedColor = ContextCompat.getColor(activity, R.color.colorPrimary);
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(titles.get(index).getIndicatorName());
                titleView.setNormalColor(Color.parseColor("#666666"));
                titleView.setSelectedColor(selectedColor);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title view, so tapping the third title (index 2)
                        // selects page 2 of the pager.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(selectedColor);
                return indicator;
            }
        });
        // The navigator is attached first; bind then links the pager's scroll and page-change
        // events to the indicator, so the underline and highlighted title follow swipes as well as
        // taps.
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
