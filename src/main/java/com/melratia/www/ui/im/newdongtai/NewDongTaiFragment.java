/*
 * Shows a titled screen whose ViewPager moves through eight NewitemFragment pages, each paired
 * with a tab title. initView fills parallel title and fragment lists and then hands both lists to
 * VpAdapter. The adapter serves pages and titles by the same index.
 */
package com.melratia.www.ui.im.newdongtai;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melratia.www.R;
import com.melratia.www.base.BaseLazyFragment;
import com.melratia.www.base.vp.base.IPresenter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NewDongTaiFragment extends BaseLazyFragment {


    public static NewDongTaiFragment newInstance() {
        return new NewDongTaiFragment();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_new_dongtai;
    }

    @Override
    protected IPresenter createPresenter() {
        // No presenter is used for this screen, so the base class receives null.
        return null;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mRootView.findViewById(R.id.c_header_bg)).init();
    }

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<String> titles = new ArrayList<>();
    /**
     * Parallel to titles: the fragment at index i is shown under the title at index i.
     */
    private List<BaseLazyFragment> fragments = new ArrayList<>();

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        backClick();
        setTopTitle("找人脉");
        setTopRight(null, null);
        initTitles();
        viewPager = mRootView.findViewById(R.id.vp);

        viewPager.setAdapter(new VpAdapter(getChildFragmentManager(), fragments, titles));
        // The offscreen limit equals the page count (8), so once every page has been created, none
        // is destroyed while the pager is swiped.
        viewPager.setOffscreenPageLimit(titles.size());

    }

    /**
     * 初始化tab标题
     */
    private void initTitles() {
        // Both lists are cleared first, so a repeated initView replaces the eight pages instead of
        // appending another eight.
        titles.clear();
        fragments.clear();
        fragments.add(NewitemFragment.newInstance());
        titles.add("首页");
        fragments.add(NewitemFragment.newInstance());
        titles.add("首页1");
        fragments.add(NewitemFragment.newInstance());
        titles.add("首页2");
        fragments.add(NewitemFragment.newInstance());
        titles.add("首页3");
        fragments.add(NewitemFragment.newInstance());
        titles.add("首页4");
        fragments.add(NewitemFragment.newInstance());
        titles.add("首页5");
        fragments.add(NewitemFragment.newInstance());
        titles.add("首页6");
        fragments.add(NewitemFragment.newInstance());
        titles.add("首页7");
    }

    /**
     * The adapter keeps references to the lists it is given, so later changes to them appear after
     * notifyDataSetChanged.
     */
    public static class VpAdapter extends FragmentStatePagerAdapter {
        private List<BaseLazyFragment> data;
        private List<String> title;

        public VpAdapter(@NonNull FragmentManager fm, List<BaseLazyFragment> fragments, List<String> titles) {
            super(fm);
            this.data = fragments;
            this.title = titles;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Fragment getItem(int position) {
            return data.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return title.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so pages are recreated rather than kept.
            return POSITION_NONE;
        }
    }

}
