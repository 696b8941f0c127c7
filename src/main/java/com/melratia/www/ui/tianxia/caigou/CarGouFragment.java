/*
 * Shows a paged, pull-to-refresh list of items for one category id and catalog type, with a
 * horizontal strip of selectable cities above it. Both refresh and load-more go through loadData,
 * which records the kind of request in refresh and asks CGPresenter for a page. The presenter
 * answers through refreshSuccess or loadMoreComplete, which update mList, and the list adapter
 * reads mList directly. The strip lists mCitys, starting with a fixed nationwide entry, and marks
 * entries whose id is in topChecked. The city picker, started with request code 102, refills that
 * strip.
 */
package com.melratia.www.ui.tianxia.caigou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.melratia.www.R;
import com.melratia.www.base.BaseFragment;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseLoadMoreAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.AllCityLocalBean;
import com.melratia.www.bean.CaiGouBean;
import com.melratia.www.ui.tianxia.caigou.choosecity.ChooseCityActivity;
import com.melratia.www.ui.webview.WebViewActivity;
import com.melratia.www.utils.Utils;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CarGouFragment extends BaseFragment<CGPresenter, CGView> implements CGView {

    @BindView(R.id.caigou_more)
    ImageView mMore;
    @BindView(R.id.caigou_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.caigou_data)
    RecyclerView mData;
    @BindView(R.id.caigou_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Rows shown in the list; replaced on refresh and appended to on load-more.
     */
    private List<CaiGouBean.CaiGouItem> mList = new ArrayList<>();
    private String mId;
    private String mType;
    private BaseLoadMoreAdapter mBaseLoadMoreAdapter;
    /**
     * Starts true because the first request is a refresh. The error observer reads it to know
     * which loading state to end.
     */
    private boolean refresh = true;
    /**
     * Index 0 holds the fixed nationwide entry with id "1", and picked cities follow it.
     */
    private List<AllCityLocalBean> mCitys = new ArrayList<>();
    //顶部多选的location ID
    private Set<String> topChecked = new HashSet<>();

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_caigou;
    }

    public static CarGouFragment newInstance(String id, String type) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("type", type);
        CarGouFragment fragment = new CarGouFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected CGPresenter createPresenter() {
        return new CGPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both values come from newInstance and are sent as sort_id and catalog respectively.
        mId = getArguments().getString("id");
        mType = getArguments().getString("type");

        AllCityLocalBean allCityLocalBean = new AllCityLocalBean();
        allCityLocalBean.setCityname("全国");
        allCityLocalBean.setCity_id("1");
        mCitys.add(allCityLocalBean);
        // An error ends whichever load was started last. After a refresh it stops the spinner and
        // puts the adapter in its error state; after a load-more it only ends that load.
        getPresenter().error.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (refresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mBaseLoadMoreAdapter.error(true);
                } else {
                    mBaseLoadMoreAdapter.loadMoreComplete();
                }
            }
        });
        viewClicked();
        initTopRecyclerView();
        initSwipe();
        initRecyclerView();
        // Posted so the first refresh runs after initView has set up the swipe layout and both
        // lists.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadData(true);
            }
        });
    }

    private void viewClicked() {
        Utils.viewClick(mMore, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
                // Passes the current list only when cities beyond the nationwide entry exist. The
                // cast holds because mCitys is an ArrayList.
                if (mCitys.size() > 1) {
                    intent.putExtra("data", (Serializable) mCitys);
                }
                startActivityForResult(intent, 102);
            }
        });
    }

    private void initTopRecyclerView() {

        // When nothing is checked, the first entry's id (on start, "1") becomes checked, so the
        // strip never starts with nothing selected.
        if (topChecked.size() == 0) {
            topChecked.add(mCitys.get(0).getCity_id());
        }


        // Later calls only redraw the existing adapter from mCitys and topChecked.
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
            return;
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(new BaseAdapter() {
            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                // The item layout's root view must be a TextView for this cast to work.
                TextView tv = (TextView) holder.getRootView();
                tv.setText(mCitys.get(position).getCityname());
                if (topChecked.contains(mCitys.get(position).getCity_id())) {
                    tv.setBackgroundResource(R.drawable.caigou_top_bg_check);
                    tv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv.setBackgroundResource(R.drawable.caigou_top_bg_uncheck);
                    tv.setTextColor(getResources().getColor(R.color._4a4a4a));
                }
            }

            @Override
            public void onItemClick(View v, int position) {
                // Toggles the city id. Selection is by id, so entries that share an id change
                // together, and unchecking every entry is allowed here.
                if (topChecked.contains(mCitys.get(position).getCity_id())) {
                    topChecked.remove(mCitys.get(position).getCity_id());
                } else {
                    topChecked.add(mCitys.get(position).getCity_id());
                }
                this.notifyDataSetChanged();
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getItemCount() {
                return mCitys.size();
            }

            @Override
            public int getLayoutID(int viewType) {
                return R.layout.caigou_item_head;
            }
        });

    }

    /**
     * Recording refresh before the request is sent keeps the error observer in step with the
     * request in flight.
     */
    private void loadData(boolean b) {
        refresh = b;
        getPresenter().loadData(b, mId, mType);
    }

    private void initRecyclerView() {

        // Later calls reuse the adapter and redraw it from the current mList.
        if (mBaseLoadMoreAdapter != null) {
            mBaseLoadMoreAdapter.empty();
            mBaseLoadMoreAdapter.notifyDataSetChanged();
            return;
        }

        (mBaseLoadMoreAdapter = new BaseLoadMoreAdapter() {

            @Override
            public int getLayoutID(int viewType) {
                return R.layout.item_caigou;
            }

            @Override
            public void bindView(BaseViewHolder holder, int position) {
                CaiGouBean.CaiGouItem item = mList.get(position);
                holder.setText(R.id.item_caigou_title, item.getTitle())
                        .setText(R.id.item_caigou_from, item.getCompanyname())
                        .setText(R.id.item_caigou_time, format(item.getCreatetime()));
            }

            @Override
            public void onItemClick(View v, int position) {
                WebViewActivity.startSelf(getActivity(), mList.get(position).getH5url(),
                        mList.get(position).getTitle(), "", "shareitem", mList.get(position).getId());
            }

            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public boolean clickable() {
                return true;
            }
        }).setloadMoreListener(new BaseLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void loadmore() {
                loadData(false);
            }
        });
        mBaseLoadMoreAdapter.loading(true);


        mData.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mData.setAdapter(mBaseLoadMoreAdapter);

    }

    private void initSwipe() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
    }

    @Override
    public void loadMoreEnable(boolean enable) {
        mBaseLoadMoreAdapter.canLoadMore(enable);
    }

    @Override
    public void refreshSuccess(List<CaiGouBean.CaiGouItem> rows) {
        // A null row list is ignored.
        if (rows == null) {
            return;
        }
        // Repeats the switch that the presenter already set through loadMoreEnable, using the same
        // empty-list test.
        if (rows.size() == 0) {
            mBaseLoadMoreAdapter.canLoadMore(false);
        } else {
            mBaseLoadMoreAdapter.canLoadMore(true);
        }
        mList.clear();
        mList.addAll(rows);
        mSwipeRefreshLayout.setRefreshing(false);
        // Redraws the list now that mList holds the new rows.
        initRecyclerView();
    }

    @Override
    public void loadMoreComplete(List<CaiGouBean.CaiGouItem> rows) {
        // A null row list is ignored.
        if (rows == null) {
            return;
        }
        if (rows.size() == 0) {
            mBaseLoadMoreAdapter.canLoadMore(false);
        } else {
            mBaseLoadMoreAdapter.canLoadMore(true);
        }

        // Appends the rows, so mList grows by one page on each load-more.
        mList.addAll(rows);
        mBaseLoadMoreAdapter.loadMoreComplete();
        initRecyclerView();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // The picker returns its chosen cities under the same "data" key that was used when
            // starting it.
            List<AllCityLocalBean> mLocal_citys = (List<AllCityLocalBean>) data.getSerializableExtra("data");
            if (mLocal_citys!=null&&mLocal_citys.size()>0){
                // Keeps the nationwide entry and replaces only the picked part: [全国, A] with a
                // result of [B, C] becomes [全国, B, C].
                AllCityLocalBean allCityLocalBean = mCitys.get(0);
                mCitys.clear();
                mCitys.add(allCityLocalBean);
                mCitys.addAll(mLocal_citys);
                initTopRecyclerView();

            }
        }

    }
}
