/*
 * Shows a scrollable tab strip over a ViewPager, one page per category. On start it sets up the
 * title bar and a search button, then asks the presenter for categories. When loadSuccess delivers
 * them, the loaded categories replace items, two fixed entries are added in front, one fragment is
 * built per entry, and the pager is refreshed. items and mFragments are shared by reference with
 * VpAdapter, so the fragment at each index is titled by the entry at the same index.
 */
package com.melratia.www.ui.tianxia.tuiguang;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.BaseFragment;
import com.melratia.www.bean.TianXiaTuiGuangCategoryBean;
import com.melratia.www.ui.search.SearchActivity;
import com.melratia.www.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TuiGuangActivity extends BaseActivity<TuiGuangPresenter, TuiGuangView> implements TuiGuangView {

    @BindView(R.id.tuiguang_tab)
    TabLayout mTabLayout;
    @BindView(R.id.tuiguang_vp)
    ViewPager mViewPager;


    private ImageView mRight;

    private List<TianXiaTuiGuangCategoryBean> items = new ArrayList<>();
    private List<BaseFragment> mFragments = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("示例平台");
        setTopRight(null, null);
        mRight = findViewById(R.id.c_right_image);
        mRight.setImageResource(R.drawable.ic_search_white);
        mRight.setVisibility(View.VISIBLE);
        // The search button opens SearchActivity with the request code 727.
        Utils.viewClick(mRight, s -> SearchActivity.startSelf(TuiGuangActivity.this, 727));
        getPresenter().loadCategory();
    }

    /**
     * The adapter is attached while mFragments is still empty, so getCount is 0 at first.
     * initTabBean then fills both lists, and its notifyDataSetChanged call makes the pager and the
     * linked tabs pick up the pages.
     */
    private void initViews() {
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mViewPager.setAdapter(new VpAdapter(getSupportFragmentManager(), mFragments, items));
        mTabLayout.setupWithViewPager(mViewPager);
        initTabBean();
    }

    private void initTabBean() {
        // The fixed "followed" and "recommended" tabs go in front of the loaded categories
        items.add(0, new TianXiaTuiGuangCategoryBean("0", "推荐"));
        items.add(0, new TianXiaTuiGuangCategoryBean("-1", "已关注"));
        // After the two inserts, index 0 is the "-1" entry and gets the YiGuanZhuFragment page.
        // Every later entry, including "0", gets a TuiGuangFragment. For example, 3 loaded
        // categories give 5 entries: 1 YiGuanZhuFragment and 4 TuiGuangFragments.
        mFragments.add(YiGuanZhuFragment.newInstance(items.get(0).getId(), items.get(0).getName()));
        for (int i = 1; i < items.size(); i++) {
            mFragments.add(TuiGuangFragment.newInstance(items.get(i).getId(), items.get(i).getName()));
        }
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected TuiGuangPresenter createPresenter() {
        return new TuiGuangPresenter(this);
    }

    /**
     * Reads the activity's own lists rather than copies, so later changes to them show up after
     * notifyDataSetChanged. The page count follows data, while titles are looked up by the same
     * index in title, so title must hold at least as many entries as data.
     */
    public static class VpAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> data;
        private List<TianXiaTuiGuangCategoryBean> title;

        public VpAdapter(@NonNull FragmentManager fm, List<BaseFragment> data, List<TianXiaTuiGuangCategoryBean> title) {
            super(fm);
            this.data = data;
            this.title = title;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return data.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return title.get(position).getName();
        }
    }

    @Override
    public void loadSuccess(List<TianXiaTuiGuangCategoryBean> beans) {
        // The old categories are dropped so the server's list is the base before the fixed entries
        // are added.
        items.clear();
        items.addAll(beans);
        initViews();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_tianxia_tuiguang;
    }
}
