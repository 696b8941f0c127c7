/*
 * Shows two pages in a ViewPager with matching tabs, plus a back button that calls onBackPressed.
 * The pages come from a fragment list and the tab titles from a parallel string list, and both are
 * shared with the pager adapter. The adapter is attached while both lists are still empty, then
 * the lists are filled and the adapter is notified.
 */
package com.melratia.www.ui.tianxia.job;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.BaseFragment;
import com.melratia.www.ui.tianxia.job.qiuzhi.QiuZhiFragment;
import com.melratia.www.ui.tianxia.job.zhaopin.ZhaoPinFragment;
import com.melratia.www.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class JobActivity extends BaseActivity<JobPresenter,JobView> implements JobView {

    @BindView(R.id.job_tab)
    TabLayout mTabLayout;
    @BindView(R.id.job_vp)
    ViewPager mViewPager;
    @BindView(R.id.job_back)
    ImageView mBack;
    private List<BaseFragment> mFragments = new ArrayList<>();
    private List<String> items = new ArrayList<>();


    @Override
    protected void initView(Bundle savedState) {
        initTab();
        initViewClicked();
    }

    private void initViewClicked() {
        Utils.viewClick(mBack, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onBackPressed();
            }
        });
    }

    private void initTab() {
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The adapter keeps these same list objects, which are empty here and filled by
        // initTabBean afterwards.
        mViewPager.setAdapter(new VpAdapter(getSupportFragmentManager(),mFragments,items));
        mTabLayout.setupWithViewPager(mViewPager);
        initTabBean();
    }

    private void initTabBean() {
        mFragments.add(ZhaoPinFragment.newInstance());
        items.add("招聘");
        mFragments.add(QiuZhiFragment.newInstance());
        items.add("求职");
        // Once the shared lists are filled, the pager needs this call to report the new page
        // count. The TabLayout, set up with the pager, then rebuilds its tabs from getPageTitle.
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_job;
    }

    @Override
    protected JobPresenter createPresenter() {
        return new JobPresenter(this);
    }


    /**
     * Pages and titles are matched by index, so both lists need the same length and order.
     */
    public static class VpAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> data;
        private List<String> title;


        public VpAdapter(FragmentManager fm, List<BaseFragment> fragments,List<String> titles) {
            super(fm);
            data = fragments;
            title = titles;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Fragment getItem(int position) {
            return data.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title.get(position);
        }
    }
}
