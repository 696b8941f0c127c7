/*
 * Hosts a tabbed pager of saved items, reusing the job screen's layout and its pager adapter; one
 * tab, the company favourites fragment, is added. The tab layout is tied to the pager before the
 * fragment and title lists are filled, and notifyDataSetChanged then asks the pager to reread its
 * adapter. The back image calls onBackPressed through Utils.viewClick.
 */
package com.melratia.www.ui.me;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.BaseFragment;
import com.melratia.www.ui.tianxia.job.JobActivity;
import com.melratia.www.ui.tianxia.job.JobPresenter;
import com.melratia.www.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class GuanZhuShouCangActivity extends BaseActivity {

    /**
     * Fragments and tab titles are index-paired lists handed to the pager adapter, so they must
     * grow together.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();
    private List<String> items = new ArrayList<>();

    @BindView(R.id.job_tab)
    TabLayout mTabLayout;
    @BindView(R.id.job_vp)
    ViewPager mViewPager;
    @BindView(R.id.job_back)
    ImageView mBack;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_job;
    }

    @Override
    protected JobPresenter createPresenter() {
        // No presenter is used; JobPresenter appears only as the declared return type of the
        // override.
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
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
        mViewPager.setAdapter(new JobActivity.VpAdapter(getSupportFragmentManager(), mFragments, items));
        mTabLayout.setupWithViewPager(mViewPager);
        initTabBean();

    }

    private void initTabBean() {
        mFragments.add(ComShouCangFragment.newInstance());
        items.add("企业收藏");
        mViewPager.getAdapter().notifyDataSetChanged();
    }

}
