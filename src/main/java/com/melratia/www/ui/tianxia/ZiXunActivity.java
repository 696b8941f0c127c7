/*
 * Shows a paged list of local news for one city, reusing the toutiao ItemPresenter and ItemView.
 * loadData records whether the call is a refresh or a page load, and that shared refresh flag
 * later tells the error observer which UI state to reset. The presenter answers through
 * refreshSuccess, which replaces mList, and loadMoreComplete, which appends to it; the adapter
 * reads mList directly, so each change is followed by notifyDataSetChanged. resetParam lets a
 * caller switch city and type and start over from an empty list.
 */
package com.melratia.www.ui.tianxia;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseLoadMoreAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.NewsListBean;
import com.melratia.www.bean.ZhuLianHaoBean;
import com.melratia.www.ui.toutiao.item.ItemPresenter;
import com.melratia.www.ui.toutiao.item.ItemView;
import com.melratia.www.ui.webview.NewsWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class ZiXunActivity extends BaseActivity<ItemPresenter, ItemView> implements ItemView {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private BaseLoadMoreAdapter mBaseLoadMoreAdapter;

    /**
     * Taken from the fragment's static city id when the activity is created, so it holds whatever
     * city was set before opening; resetParam can change it later.
     */
    private String mId = TianXiaFragment.mCity_id;
    private String mRec_type = "city";

    /**
     * True for a pull or initial refresh, false for a load-more page; set by each loadData call
     * and read when an error arrives.
     */
    private boolean refresh = true;
    private List<NewsListBean.ItemNews> mList = new ArrayList<>();

    private String mCategory_name = "";
    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("本地资讯");
        // Registered before the first load so an early failure still stops the spinner or ends the
        // load-more state.
        getPresenter()
                .error
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String msg) {
                        if (refresh) {
                            // 刷新失败
                            mSwipeRefreshLayout.setRefreshing(false);
                            mBaseLoadMoreAdapter.error(true);
                        } else {
                            mBaseLoadMoreAdapter.loadMoreComplete();
                        }
                    }
                });

        initSwipe();
        initRecyclerView();
        // The first load is deferred to the layout's message queue, so it runs after initView has
        // finished.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadData(true);
            }
        });
    }

    private void initSwipe() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
    }

    private void loadData(boolean isRefresh) {
        this.refresh = isRefresh;
        getPresenter()
                .loadData(refresh, mRec_type, mId, mCategory_name);
    }

    private void initRecyclerView() {
        mBaseLoadMoreAdapter = new BaseLoadMoreAdapter() {
            @Override
            public void bindView(BaseViewHolder holder, int position) {
                holder.setText(R.id.item_title, mList.get(position).getTitle())
                        .setText(R.id.item_from, mList.get(position).getSource());

                // Ad rows: the label is shown and images are filled by count, which must match the
                // layout chosen in getLayoutID.
                if (mList.get(position).getIs_ad() > 0) {
                    TextView tips = (TextView) holder.getView(R.id.item_tips);
                    tips.setVisibility(View.VISIBLE);
                    tips.setText("推广");
                    tips.setTextColor(getResources().getColor(R.color._929292));
                    tips.setBackgroundResource(R.drawable.toutiao_ad);

                    List<String> urls = mList.get(position).getImages();

                    // No images: the ad uses the main item layout, so all image views are hidden
                    // and only the time shows.
                    if (urls.size() == 0){
                        holder.goneView(R.id.item_ad_1, R.id.item_ad_2, R.id.item_ad_3, R.id.item_image);
                        holder.setText(R.id.item_time, format(mList.get(position).getPublishtime()));
                    }else {
                        if (urls.size() == 3){
                            holder.loadCommonImage(ZiXunActivity.this, R.id.item_ad_3, urls.get(2));
                            holder.loadCommonImage(ZiXunActivity.this, R.id.item_ad_2, urls.get(1));
                            holder.loadCommonImage(ZiXunActivity.this, R.id.item_ad_1, urls.get(0));
                        } else if (urls.size() == 2){
                            holder.loadCommonImage(ZiXunActivity.this, R.id.item_ad_2, urls.get(1));
                            holder.loadCommonImage(ZiXunActivity.this, R.id.item_ad_1, urls.get(0));
                        } else {
                            // One image loads into item_image of the toutiao_ad_1 layout; more
                            // than three, say four, fall back to the main item layout, so
                            // item_image is made visible, the time is set, and only the first
                            // image is shown.
                            if (urls.size() > 3) {
                                holder.visbleView(R.id.item_image).setText(R.id.item_time, format(mList.get(position).getPublishtime()));
                            }
                            holder.loadCommonImage(ZiXunActivity.this, R.id.item_image, urls.get(0));
                        }
                    }
                } else {
                    // Views are recycled, so the image and the tips label are set visible or gone
                    // on every bind, never left as a previous row had them.
                    if (TextUtils.isEmpty(mList.get(position).getImage())) {
                        holder.goneView(R.id.item_image);
                    } else {
                        holder.visbleView(R.id.item_image);
                        holder.loadCommonImage(ZiXunActivity.this, R.id.item_image, mList.get(position).getImage());
                    }

                    holder.setText(R.id.item_time, format(mList.get(position).getPublishtime()));

                    TextView textView = (TextView) holder.getView(R.id.item_tips);
                    // Only a stick value of exactly the string 1 marks a row pinned; null or any
                    // other value hides the label.
                    if ("1".equals(mList.get(position).getStick())) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText("置顶");
                        textView.setTextColor(getResources().getColor(R.color._00a9f6));
                        textView.setBackgroundResource(R.drawable.toutiao_zhiding);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                // Opens the article in a web view, passing its url, title, id and cover image url.
                Intent intent = new Intent(ZiXunActivity.this, NewsWebViewActivity.class);
                intent.putExtra("url", mList.get(position).getUrl());
                intent.putExtra("title", mList.get(position).getTitle());
                intent.putExtra("id", mList.get(position).getId());
                intent.putExtra("imgurl", mList.get(position).getImage());
                startActivity(intent);
            }

            @Override
            public int getLayoutID(int position) {
                // Ads with 3, 2 or 1 images get a matching ad layout; ads with 0 or more than 3
                // images, and all non-ad rows, use toutiao_main_item.
                if (mList.get(position).getIs_ad() > 0) {
                    int size = mList.get(position).getImages().size();
                    if (size == 3)
                        return R.layout.toutiao_ad_3;
                    else if (size == 2)
                        return R.layout.toutiao_ad_2;
                    else if (size == 1)
                        return R.layout.toutiao_ad_1;
                }
                return R.layout.toutiao_main_item;
            }

            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public boolean clickable() {
                return true;
            }
        };
        // Reaching the list end asks for the next page with refresh false.
        mBaseLoadMoreAdapter.setloadMoreListener(new BaseLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void loadmore() {
                loadData(false);
            }
        });
        mBaseLoadMoreAdapter.loading(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mBaseLoadMoreAdapter);
    }

    @Override
    protected ItemPresenter createPresenter() {
        return new ItemPresenter(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_zixun;
    }

    @Override
    public void loadMoreEnable(boolean enable) {
        // Skips the call if the adapter has not been built yet.
        if (mBaseLoadMoreAdapter != null) {
            mBaseLoadMoreAdapter.canLoadMore(enable);
        }
    }

    @Override
    public void refreshSuccess(List<NewsListBean.ItemNews> data) {
        // A null result clears the list and shows it empty rather than keeping old rows.
        mList.clear();
        if (data != null) {
            mList.addAll(data);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mBaseLoadMoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreComplete(List<NewsListBean.ItemNews> data) {
        // New items are appended after the existing rows; null adds nothing but still ends the
        // load-more state.
        if (data != null) {
            mList.addAll(data);
        }
        mBaseLoadMoreAdapter.loadMoreComplete();
        mBaseLoadMoreAdapter.notifyDataSetChanged();
    }

    public String getItemID() {
        return mId;
    }

    public String getCategory_name() {
        return mCategory_name;
    }

    public void resetParam(String cityId, String type) {
        // Ignored until initRecyclerView has run, so calling it too early does not reload.
        if (mBaseLoadMoreAdapter == null)
            return;

        mId = cityId;
        mRec_type = type;
        // The old rows are cleared and shown empty at once, before the new refresh result arrives.
        mList.clear();
        mBaseLoadMoreAdapter.notifyDataSetChanged();
        loadData(true);
    }

    @Override
    public void refreshZhuLianSuccess(List<ZhuLianHaoBean.ZhuLianHaoItem> list) {

    }

    @Override
    public void loadMoreZhuLianComplete(List<ZhuLianHaoBean.ZhuLianHaoItem> list) {

    }
}
