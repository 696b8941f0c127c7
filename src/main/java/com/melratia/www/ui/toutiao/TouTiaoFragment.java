/*
 * Builds the news tab's pager. initView reads the city from the arguments, attaches a VpAdapter
 * that shares the mTitles and mFragments lists, and starts loadCategory. Every category load,
 * whether it succeeds or fails, calls initTabBean, and so does every OK result from the column
 * editor. initTabBean refills both lists in place and notifies the adapter. mCategorys holds the
 * current categories and is what the column editor receives. The adapter keeps references to the
 * two lists, so they must be cleared and refilled, never replaced.
 */
package com.melratia.www.ui.toutiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.melratia.www.R;
import com.melratia.www.base.BaseFragment;
import com.melratia.www.base.BaseLazyFragment;
import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.TouTiaoCategoryBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.search.SearchActivity;
import com.melratia.www.ui.toutiao.changelanmu.ChangeLanMuActivity;
import com.melratia.www.ui.toutiao.item.ItemFragment;
import com.melratia.www.ui.toutiao.item.ZhuLianHaoFragment;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Tab 0 of the main screen: the news feed. Two fixed pages, the city page (rec_type "city") and
 * the subscribed 筑脸号 page, then one ItemFragment page per category from the server. Tab order
 * and page order match by index.
 */
public class TouTiaoFragment extends BaseFragment {
    @BindView(R.id.toutiao_tab)
    TabLayout mTabLayout;
    @BindView(R.id.toutiao_vp)
    ViewPager mViewPager;
    @BindView(R.id.toutiao_lanmu)
    ImageView mLanMu;
    @BindView(R.id.search)
    View search;

    /**
     * City id and name from the arguments. The name also serves as the first tab's title.
     */
    private String mCityId;
    private String mCityName;
    /**
     * mTitles and mFragments are the same list objects the adapter reads. They are kept equal in
     * length, with index i of one naming index i of the other.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<BaseLazyFragment> mFragments = new ArrayList<>();
    /**
     * Declared as an ArrayList, which is Serializable, so it can be passed whole as an intent
     * extra to the column editor.
     */
    private ArrayList<TouTiaoCategoryBean> mCategorys = new ArrayList<>();

    /**
     * Stores the city id and name as arguments, so they survive the fragment being re-created.
     */
    public static TouTiaoFragment newInstance(String cityId, String cityName) {
        Bundle args = new Bundle();
        args.putString("city_id", cityId);
        args.putString("city_name", cityName);
        TouTiaoFragment fragment = new TouTiaoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_toutiao;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Assumes the fragment was made through newInstance; without arguments this line throws a
        // NullPointerException.
        mCityId = getArguments().getString("city_id");
        mCityName = getArguments().getString("city_name");
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The adapter starts with empty lists, so the pager shows nothing until initTabBean runs.
        mViewPager.setAdapter(new VpAdapter(getChildFragmentManager(), mFragments, mTitles));
        // setupWithViewPager builds the tabs from the adapter's page titles and rebuilds them
        // whenever the adapter is notified.
        mTabLayout.setupWithViewPager(mViewPager);
        initClickEvents();
        loadCategory();
    }

    private void initClickEvents() {
        // Opens search, telling it the request comes from this news tab.
        Utils.viewClick(search, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                SearchActivity.startSelf(getActivity(), SearchActivity.FROM_TOUTIAO);
            }
        });
        Utils.viewClick(mLanMu, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(getActivity(), ChangeLanMuActivity.class);
                // Sends the current category list. The editor answers through onActivityResult
                // with request code 100.
                intent.putExtra("bean", (Serializable) mCategorys);
                startActivityForResult(intent, 100);
            }
        });
    }

    private void loadCategory() {
        OkHttp.post(getActivity(), "http://app.newsapp.example/api/news/getcategory")
                .build()
                .queue(new NormalCallBack2<List<TouTiaoCategoryBean>>() {
                    @Override
                    public void success(List<TouTiaoCategoryBean> data) {
                        // Replaces the categories in place, so the list object stays the one later
                        // handed to the editor.
                        mCategorys.clear();
                        mCategorys.addAll(data);
                        initTabBean();
                    }

                    // The fixed pages still show, without server categories.
                    @Override
                    public void error(String msg) {
                        toast(msg);
                        initTabBean();
                    }
                });
    }

    /**
     * Rebuild order: the city page, then the 筑脸号 page, then the categories in list order. With
     * three categories the pager has five pages, and category k sits at index k+2.
     */
    private void initTabBean() {
        mTitles.clear();
        mFragments.clear();
        mTitles.add(mCityName);
        // The city page uses the city id with rec_type "city"; each category page passes its
        // category id with "category".
        mFragments.add(ItemFragment.newInstance(mCityId, "city", mCityName));
        mTitles.add("筑脸号");
        mFragments.add(ZhuLianHaoFragment.newInstance());
        for (TouTiaoCategoryBean category : mCategorys) {
            mTitles.add(category.getName());
            mFragments.add(ItemFragment.newInstance(category.getId(), "category", category.getName()));
        }
        // Because getItemPosition returns POSITION_NONE, this notify makes the pager drop every
        // page and fetch all of them from getItem again.
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ChangeLanMuActivity answers with the saved order under "bean".
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Precondition: an OK result carries a non-null list under "bean"; the addAll below
            // needs it.
            List<TouTiaoCategoryBean> bean = (List<TouTiaoCategoryBean>) data.getSerializableExtra("bean");
            mCategorys.clear();
            mCategorys.addAll(bean);
            initTabBean();
        }
    }

    /**
     * A pager adapter over two lists owned by the fragment. It copies nothing, so changes to those
     * lists show after notifyDataSetChanged. Being a FragmentStatePagerAdapter, it saves and
     * destroys the fragments of pages out of range instead of keeping them all.
     */
    public static class VpAdapter extends FragmentStatePagerAdapter {
        private List<BaseLazyFragment> data;
        private List<String> title;

        public VpAdapter(FragmentManager fm, List<BaseLazyFragment> data, List<String> title) {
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
        public int getItemPosition(Object object) {
            // The pages are rebuilt on each load and after a reorder.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same index as getItem, so titles and pages must stay aligned.
            return title.get(position);
        }
    }
}
