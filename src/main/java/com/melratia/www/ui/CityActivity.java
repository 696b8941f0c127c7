/*
 * Reads the option extras in initView, then loadCitys takes the city list from the SharePrefUtil
 * cache or, when that is empty, fetches it, caches it and passes it on. showCitys flattens each
 * parent's citys into {id, name, letter} rows and drops closed cities when opened is set. It then
 * sorts by letter, optionally prepends 全国, and installs an adapter that draws letter headers,
 * highlights mCurrentId and returns the tapped row's id and name with RESULT_OK.
 */
package com.melratia.www.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melratia.www.App;
import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.AllCityBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.main.MainPresenter;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks one city from the city list (/api/base/getcity, cached under MainPresenter.CITYS) and
 * returns it as the "id" and "name" extras.
 * Extras: opened (only cities open for the portal), allcountry (offer 全国 first, id ""),
 * pre_name or name (the current city, shown on top), id (the current city's id, marked).
 */
public class CityActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    /**
     * Each entry is {id, name, letter}.
     */
    private final List<String[]> mList = new ArrayList<>();
    private boolean opened;
    private boolean allCountry;
    /**
     * Compared with each row's id to pick the highlight color; null matches no row.
     */
    private String mCurrentId;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_city;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("选择城市");
        opened = getIntent().getBooleanExtra("opened", false);
        allCountry = getIntent().getBooleanExtra("allcountry", false);
        mCurrentId = getIntent().getStringExtra("id");
        // pre_name takes precedence; name is read only when pre_name is null or empty.
        String current = getIntent().getStringExtra("pre_name");
        if (TextUtils.isEmpty(current)) {
            current = getIntent().getStringExtra("name");
        }
        TextView currentView = findViewById(R.id.city_current);
        currentView.setText("当前城市：" + (TextUtils.isEmpty(current) ? "未选择" : current));
        mRecyclerView = findViewById(R.id.city_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        loadCitys();
    }

    private void loadCitys() {
        List<AllCityBean> citys = (List<AllCityBean>) SharePrefUtil.getObj(App.instance.getApplicationContext(), MainPresenter.CITYS);
        // A non-empty cache wins and no request is made, so cached cities are never refreshed by
        // this screen.
        if (citys != null && citys.size() > 0) {
            showCitys(citys);
            return;
        }
        // The loading shown here is closed by dismiss() in after().
        loading();
        OkHttp.post(this, "http://app.sample.example/api/base/getcity")
                .build()
                .queue(new NormalCallBack2<List<AllCityBean>>() {
                    @Override
                    public void success(List<AllCityBean> data) {
                        // A null reply becomes an empty list so the cache write and showCitys
                        // always get a list; an empty list is cached but fails the size check, so
                        // the next open asks again.
                        if (data == null) data = new ArrayList<>();
                        SharePrefUtil.saveObj(App.instance.getApplicationContext(), MainPresenter.CITYS, data);
                        showCitys(data);
                    }

                    @Override
                    public void error(String msg) {
                        toast(msg);
                    }

                    @Override
                    public void after() {
                        dismiss();
                    }
                });
    }

    private void showCitys(List<AllCityBean> all) {
        mList.clear();
        for (AllCityBean parent : all) {
            if (parent.getCitys() == null) continue;
            for (AllCityBean.CitysBean city : parent.getCitys()) {
                // With opened set, only cities whose isopen is exactly 1 remain; without it every
                // city stays.
                if (opened && city.getIsopen() != 1) continue;
                // A null letter becomes "", which sorts before every other letter.
                mList.add(new String[]{city.getId(), city.getName(), city.getLetter() == null ? "" : city.getLetter().toUpperCase()});
            }
        }
        //按首字母排序
        Collections.sort(mList, new Comparator<String[]>() {
            @Override
            public int compare(String[] o1, String[] o2) {
                // Collections.sort is stable, so cities sharing a letter keep the order they had
                // in the data; e.g. letters B, A, B sort to A, B, B.
                return o1[2].compareTo(o2[2]);
            }
        });
        // Added after sorting so 全国 stays first; its empty letter also keeps the header hidden at
        // row 0.
        if (allCountry) {
            mList.add(0, new String[]{"", "全国", ""});
        }
        mRecyclerView.setAdapter(new BaseAdapter() {
            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                String[] city = mList.get(position);
                TextView letter = holder.getView(R.id.letter);
                String l = city[2];
                // A header shows only when the letter is non-empty and differs from the previous
                // row's; e.g. letters A, A, B show headers on rows 0 and 2 only.
                if (TextUtils.isEmpty(l) || (position > 0 && l.equals(mList.get(position - 1)[2]))) {
                    letter.setVisibility(View.GONE);
                } else {
                    letter.setVisibility(View.VISIBLE);
                    letter.setText(l);
                }
                // Rows whose id equals mCurrentId get the _00a9f6 color, others _4a4a4a; with
                // allcountry and an empty id extra, 全国 is the row highlighted.
                holder.setText(R.id.item_title, city[1])
                        .setTextColor(R.id.item_title, city[0] != null && city[0].equals(mCurrentId) ? R.color._00a9f6 : R.color._4a4a4a);
            }

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // Picking 全国 returns an empty id with the name 全国.
                intent.putExtra("id", mList.get(position)[0]);
                intent.putExtra("name", mList.get(position)[1]);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int position) {
                return R.layout.item_city;
            }
        });
    }
}
