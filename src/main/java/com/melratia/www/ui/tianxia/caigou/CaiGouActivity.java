/*
 * Hosts a scrollable tab bar over a ViewPager, with one tab per category fetched by
 * CaiGouPresenter. initView builds an empty pager first. When the categories arrive, loadSuccess
 * fills the title list and initTabBean adds one CaiGouSecondFragment per category; the adapter
 * reads these same two lists. A search icon in the top bar opens SearchActivity, and presenter
 * errors are shown as toasts.
 */
package com.melratia.www.ui.tianxia.caigou;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.BaseFragment;
import com.melratia.www.bean.TouTiaoCategoryBean;
import com.melratia.www.ui.search.SearchActivity;
import com.melratia.www.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CaiGouActivity extends BaseActivity<CaiGouPresenter, CaiGouView> implements CaiGouView {

    @BindView(R.id.caigou_tab)
    TabLayout mTabLayout;
    @BindView(R.id.caigou_vp)
    ViewPager mViewPager;
    /**
     * Shared by reference with VpAdapter; fragment i here must line up with title i in mTitles.
     */
    List<BaseFragment> mFragments = new ArrayList<>();
    private List<TouTiaoCategoryBean> mTitles = new ArrayList<>();
    private ImageView mRight;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_caigou;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("样板项目");
        setTopRight(null, null);
        // The right-hand image view of the top bar, reused here as a search button.
        mRight = findViewById(R.id.c_right_image);
        mRight.setImageResource(R.drawable.ic_search_white);
        mRight.setVisibility(View.VISIBLE);
        initTab();
        initViewClicked();
        getPresenter().error.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toast(s);
            }
        });
        // Starts the category request last, after the pager and the error observer exist, so
        // loadSuccess has something to fill.
        getPresenter().loadData();
    }

    private void initViewClicked() {
        Utils.viewClick(mRight, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                SearchActivity.startSelf(CaiGouActivity.this,228+500);
            }
        });
    }

    private void initTab() {
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        //绑定适配器
        mViewPager.setAdapter(new VpAdapter(getSupportFragmentManager(), mFragments, mTitles));
        // mTitles is still empty at this point, so no fragments are added until loadSuccess runs.
        initTabBean();

        //预加载界面
        mViewPager.setOffscreenPageLimit(mTitles.size());
        //绑定 ViewPager 和 Tablayout
        mTabLayout.setupWithViewPager(mViewPager);

    }

    /**
     * Appends one fragment per title, built from that category's id, then tells the adapter its
     * count changed; mFragments is not cleared first.
     */
    private void initTabBean() {
        for (int i = 0; i < mTitles.size(); i++) {
            CaiGouSecondFragment instance = CaiGouSecondFragment.newInstance(mTitles.get(i).getId());
            mFragments.add(instance);
        }
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected CaiGouPresenter createPresenter() {
        return new CaiGouPresenter(this);
    }

    @Override
    public void loadSuccess(List<TouTiaoCategoryBean> data) {
        // Replaces the titles in place so VpAdapter, which holds this same list, sees the new
        // names.
        mTitles.clear();
        mTitles.addAll(data);
        initTabBean();
    }

    /**
     * Pages over the caller's lists without copying them; the page count comes from data, so title
     * needs at least as many entries as data.
     */
    public static class VpAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> data;
        private List<TouTiaoCategoryBean> title;

        public VpAdapter(FragmentManager fm, List<BaseFragment> data, List<TouTiaoCategoryBean> title) {
            super(fm);
            this.data = data;
            this.title = title;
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
            return title.get(position).getName();
        }
    }

}
