/*
 * Builds a tabbed pager of category pages: three fixed tabs, then a city tab, then any categories
 * returned by the server. initView picks a city name, wires the top-right city picker and requests
 * the categories. Both the success and the error callbacks call initUI, which fills mTitles, binds
 * the indicator and adapter, and then fills mFragments in the same order. The adapter holds
 * mTitles and mFragments by reference, so rebuilding them and calling notifyDataSetChanged
 * refreshes the pager. A city chosen in the picker updates the fourth tab in place and tells its
 * page to reload.
 */
package com.melratia.www.ui.zhulian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.melratia.www.App;
import com.melratia.www.R;
import com.melratia.www.base.BaseFragment;
import com.melratia.www.base.BaseLazyFragment;
import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.AllCityBean;
import com.melratia.www.bean.zhulian.ZhuLianMainItemBean;
import com.melratia.www.common.CommonPageIndicator;
import com.melratia.www.common.ITitleName;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.CityActivity;
import com.melratia.www.ui.im.shouye.ShouYeGroupFragment;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.SharePrefUtil;
import com.melratia.www.utils.Utils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ZhuLianFragment extends BaseFragment {
    /**
     * Tab entries: indices 0 to 2 are the fixed tabs, index 3 is the city tab, and server
     * categories follow. Index i here must match index i in mFragments.
     */
    private List<ITitleName> mTitles = new ArrayList<>();
    /**
     * Pages in the same order as mTitles; the adapter reads this list directly.
     */
    private List<BaseLazyFragment> mFragments = new ArrayList<>();

    @BindView(R.id.zhulian_tab)
    MagicIndicator mTabLayout;
    @BindView(R.id.zhulian_vp)
    ViewPager mViewPager;

    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.main)
    View content;
    @BindView(R.id.error)
    View error;
    @BindView(R.id.loading)
    View loading;

    public static ZhuLianFragment newInstance() {
        Bundle args = new Bundle();
        ZhuLianFragment fragment = new ZhuLianFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shown at the top right and used by initTitles to look up the city tab's id. It changes when
     * a city is picked or when that lookup falls back to the first saved city.
     */
    private String cityName = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(MainActivity.mLocatedCity)) {
            // replace removes every 市 character, so the name can be compared with the names in the
            // saved city list.
            cityName = MainActivity.mLocatedCity.replace("市", "");
        } else {
            cityName = "北京";//默认城市北京
        }
        setTopTitle("筑脸");
        backClick(true);
        topClick(cityName);// 添加选择城市功能

        loadCategory();// 获取筑脸类型
    }

    /**
     * Sets the top-right label to cName. Tapping it opens the city picker with cName as pre_name
     * and request code 100, which onActivityResult checks. It is called again after each pick so
     * that the label and the extra follow the new city.
     */
    private void topClick(final String cName) {
        setTopRight(cName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CityActivity.class);
                intent.putExtra("pre_name", cName);
                startActivityForResult(intent, 100);
            }
        });
    }

    private void loadCategory() {
        // 获取筑脸分类列表
        loading.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
        OkHttp.post(getActivity(), "http://app.example/api/im/getoptions")
                .param("opt", "zhulian")
                .build()
                .queue(new NormalCallBack2<List<ZhuLianMainItemBean>>() {
                    @Override
                    public void success(List<ZhuLianMainItemBean> data) {
                        loading.setVisibility(View.GONE);
                        error.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                        initUI(data);
                    }

                    @Override
                    public void error(String msg) {
                        // On failure the tabs are still built, with only the four local tabs, and
                        // the content view is shown rather than the error view.
                        loading.setVisibility(View.GONE);
                        error.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                        initUI(null);
                    }
                });
    }

    public void initUI(List<ZhuLianMainItemBean> data) {
        // Titles must be filled first, because the indicator, the adapter and the offscreen limit
        // all read mTitles.
        initTitles(data);
        initTabWithVP();
        initClickEvents();//初始化点击事件
    }

    private void initTitles(List<ZhuLianMainItemBean> data) {
        mTitles.clear();
        mTitles.add(new ZhuLianMainItemBean("推荐", 0, "home"));
        mTitles.add(new ZhuLianMainItemBean("资源库", 0, ""));
        mTitles.add(new ZhuLianMainItemBean("建友汇", 0, ""));
        // The city list is read from shared preferences under the key citys; it is null when
        // nothing has been saved.
        List<AllCityBean> data1 = (List<AllCityBean>) SharePrefUtil.getObj(App.instance.getApplicationContext(), "citys");
        String pre_cityid = getlocationedCityID(data1, cityName);
        // When the name is not found and a saved list exists, the first city of the first group
        // replaces both the name and the id.
        if ("0".equals(pre_cityid) && data1 != null && data1.size() > 0) {
            // 说明没找到城市
            cityName = data1.get(0).getCitys().get(0).getName();
            pre_cityid = data1.get(0).getCitys().get(0).getId();
        }
        // With no saved list the id stays "0", so the city tab gets id 0.
        mTitles.add(new ZhuLianMainItemBean(cityName, Integer.valueOf(pre_cityid), "city"));
        if (data != null && data.size() > 0) {
            mTitles.addAll(data);
        }
    }

    /**
     * Checks each group in order. A group whose own name equals cityName returns the group's id;
     * otherwise that group's cities are scanned. The first match wins, and "0" means either no
     * match or an empty or null list.
     */
    public static String getlocationedCityID(List<AllCityBean> data1, String cityName) {
        if (data1 == null || data1.size() == 0) {
            return "0";
        }
        for (AllCityBean temp : data1) {
            if (temp.getName().equals(cityName)) {
                return temp.getId();// 直辖市
            }
            for (AllCityBean.CitysBean city : temp.getCitys()) {
                if (city.getName().equals(cityName)) {
                    return city.getId();
                }
            }
        }
        return "0";
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mRootView.findViewById(R.id.c_header_bg)).init();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; requests go straight through OkHttp.
        return null;
    }

    @Override
    protected int getLayoutID() {
        return (R.layout.fragment_zhulian);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initClickEvents() {
        // The search icon opens SearchActivity.
        Utils.viewClick(mRootView.findViewById(R.id.search), new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initTabWithVP() {
        mTabLayout.setVisibility(View.VISIBLE);
        CommonPageIndicator.bindMagicWithViewPager(getActivity(), mTitles, mTabLayout, mViewPager);
        // The adapter shares mFragments, which is still empty here; initTabBean fills it next and
        // notifies the adapter.
        mViewPager.setAdapter(new VpAdapter(getChildFragmentManager(), mFragments, mTitles));
        // Keeps every page alive. For example, four local tabs plus three categories gives a limit
        // of 7.
        mViewPager.setOffscreenPageLimit(mTitles.size());
        initTabBean();
    }

    private void initTabBean() {
        // 初始化fragment
        mFragments.clear();
        // Index 0 is a recommend page with id 0 and the first title's rec_type. Indices 1 and 2
        // are the resource page and the group page. From index 3 on there is one recommend page
        // per title, starting with the city tab.
        mFragments.add(ZhuLianRecommandFragment.newInstance(0, ((ZhuLianMainItemBean) mTitles.get(0)).getRec_type()));
        mFragments.add(ZhuLianZiYuanKuFragment.newInstance());
        mFragments.add(ShouYeGroupFragment.newInstance());
        for (int i = 3; i < mTitles.size(); i++) {
            mFragments.add(ZhuLianRecommandFragment.newInstance(((ZhuLianMainItemBean) mTitles.get(i)).getId(), ((ZhuLianMainItemBean) mTitles.get(i)).getRec_type()));
        }
        // Both the pager and the indicator must be told about the change. POSITION_NONE makes the
        // pager rebuild its pages.
        mViewPager.getAdapter().notifyDataSetChanged();
        mTabLayout.getNavigator().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 100 is handled. Its data carries the chosen id and
        // name as string extras.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // 说明要进行地区更新了
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            // Before the tabs are built mFragments is empty, so only cityName and the label
            // change; initTitles later derives the id from the new name.
            if (mFragments.size() <= 3) {
                cityName = name;
                topClick(name);
                return;
            }
            ((ZhuLianMainItemBean) mTitles.get(3)).setId(Integer.valueOf(id));
            ((ZhuLianMainItemBean) mTitles.get(3)).setName(name);

            topClick(name);//重新设置地区

            // The indicator redraws the fourth tab's new name, and the existing fourth page is
            // told to reload with the new id instead of being replaced.
            mViewPager.getAdapter().notifyDataSetChanged();
            mTabLayout.getNavigator().notifyDataSetChanged();

            ((ZhuLianRecommandFragment) mFragments.get(3)).reloadData(id, name);
        }
    }

    /**
     * Page count comes from the fragment list and titles from the title list, so both lists must
     * have the same length and order.
     */
    public static class VpAdapter extends FragmentStatePagerAdapter {
        private List<BaseLazyFragment> data;
        private List<ITitleName> title;

        public VpAdapter(FragmentManager fm, List<BaseLazyFragment> data, List<ITitleName> title) {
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
            // Returning POSITION_NONE for every page makes notifyDataSetChanged drop and recreate
            // all pages, so list changes always show.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title.get(position).getIndicatorName();
        }
    }

}
