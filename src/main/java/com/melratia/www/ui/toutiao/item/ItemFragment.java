/*
 * Shows one news channel as a vertically scrolling, pull-to-refresh list with paging. The channel
 * id, rec_type and category name come from the fragment arguments and go to ItemPresenter.loadData
 * on every request. The presenter answers through refreshSuccess, which replaces mList,
 * loadMoreComplete, which appends to it, and loadMoreEnable, which turns paging on or off. The
 * refresh flag remembers which kind of request was sent last, so a posted error ends the right
 * indicator. Rows are either ads laid out by image count or plain articles with an optional
 * picture and pinned badge; tapping a row opens NewsWebViewActivity.
 */
package com.melratia.www.ui.toutiao.item;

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

import com.melratia.www.R;
import com.melratia.www.base.BaseLazyFragment;
import com.melratia.www.base.adapter.BaseLoadMoreAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.NewsListBean;
import com.melratia.www.bean.ZhuLianHaoBean;
import com.melratia.www.ui.webview.NewsWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class ItemFragment extends BaseLazyFragment<ItemPresenter, ItemView> implements ItemView {
    private String mId;
    private String mRec_type;
    private String mCategory_name;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private BaseLoadMoreAdapter mBaseLoadMoreAdapter;
    /**
     * Mode of the most recent request, set in loadData before it is sent and read by the error
     * observer.
     */
    private boolean refresh = true;
    /**
     * Backing list for the adapter; its indices are the adapter positions used in bindView,
     * getLayoutID and onItemClick.
     */
    private List<NewsListBean.ItemNews> mList = new ArrayList<>();

    public static ItemFragment newInstance(String id, String rec_type, String category_name) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("rec_type", rec_type);
        args.putString("category_name", category_name);
        ItemFragment fragment = new ItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets no arguments, so initView reads id, rec_type and category_name as null.
     */
    public static ItemFragment newInstance() {
        Bundle args = new Bundle();
        ItemFragment fragment = new ItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_item;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mId = getArguments().getString("id");
        mRec_type = getArguments().getString("rec_type");
        mCategory_name = getArguments().getString("category_name");
        // A failed refresh stops the spinner and puts the adapter into its error state; a failed
        // page load only ends the adapter's load-more state, keeping rows already shown.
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
        initSwipe();
        initRecyclerView();
    }

    @Override
    protected void initData() {
        try {
            // Posted to the refresh layout so the first load runs once the view is attached; any
            // exception is printed instead of thrown.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    loadData(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSwipe() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
    }

    /**
     * Every load passes the same three argument values; only the refresh flag differs between
     * pull-to-refresh and paging.
     */
    private void loadData(boolean refresh) {
        this.refresh = refresh;
        getPresenter().loadData(refresh, mRec_type, mId, mCategory_name);
    }

    private void initRecyclerView() {
        mBaseLoadMoreAdapter = new BaseLoadMoreAdapter() {
            @Override
            public void bindView(BaseViewHolder holder, int position) {
                holder.setText(R.id.item_title, mList.get(position).getTitle())
                        .setText(R.id.item_from, mList.get(position).getSource());
                // Ads take this branch and must carry a non-null image list, since its size is
                // read here and in getLayoutID without a check.
                if (mList.get(position).getIs_ad() > 0) {
                    TextView tips = (TextView) holder.getView(R.id.item_tips);
                    tips.setVisibility(View.VISIBLE);
                    tips.setText("推广");
                    tips.setTextColor(getResources().getColor(R.color._929292));
                    tips.setBackgroundResource(R.drawable.toutiao_ad);
                    List<String> images = mList.get(position).getImages();
                    // With no images, getLayoutID falls back to toutiao_main_item. The image
                    // views are hidden, the time is set, and the return skips the pinned-badge
                    // code below.
                    if (images.size() == 0) {
                        holder.goneView(R.id.item_ad_1, R.id.item_ad_2, R.id.item_ad_3, R.id.item_image);
                        holder.setText(R.id.item_time, format(mList.get(position).getPublishtime()));
                        return;
                    }
                    // Three or two images fill the matching cells of toutiao_ad_3 or toutiao_ad_2,
                    // with the last image going into the highest-numbered cell.
                    if (images.size() == 3) {
                        holder.loadCommonImage(getActivity(), R.id.item_ad_3, images.get(2));
                        holder.loadCommonImage(getActivity(), R.id.item_ad_2, images.get(1));
                        holder.loadCommonImage(getActivity(), R.id.item_ad_1, images.get(0));
                    } else if (images.size() == 2) {
                        holder.loadCommonImage(getActivity(), R.id.item_ad_2, images.get(1));
                        holder.loadCommonImage(getActivity(), R.id.item_ad_1, images.get(0));
                    } else {
                        // More than three images fall back to toutiao_main_item, where the picture
                        // must be made visible and the time set; exactly one image uses
                        // toutiao_ad_1. Either way only the first image is loaded.
                        if (images.size() > 3) {
                            holder.visbleView(R.id.item_image);
                            holder.setText(R.id.item_time, format(mList.get(position).getPublishtime()));
                        }
                        holder.loadCommonImage(getActivity(), R.id.item_image, images.get(0));
                    }
                } else {
                    // Plain articles always use toutiao_main_item; the picture is hidden when
                    // getImage is empty and made visible otherwise, since a recycled row may have
                    // hidden it.
                    if (TextUtils.isEmpty(mList.get(position).getImage())) {
                        holder.goneView(R.id.item_image);
                    } else {
                        holder.visbleView(R.id.item_image);
                        holder.loadCommonImage(ItemFragment.this, R.id.item_image, mList.get(position).getImage());
                    }
                    holder.setText(R.id.item_time, format(mList.get(position).getPublishtime()));
                    TextView tips = (TextView) holder.getView(R.id.item_tips);
                    // Only the string "1" marks a pinned article; any other value, including null,
                    // hides the badge so a recycled row does not keep it.
                    if ("1".equals(mList.get(position).getStick())) {
                        tips.setVisibility(View.VISIBLE);
                        tips.setText("置顶");
                        tips.setTextColor(getResources().getColor(R.color._00a9f6));
                        tips.setBackgroundResource(R.drawable.toutiao_zhiding);
                    } else {
                        tips.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onItemClick(View v, int position) {
                // Opens the article with its url, title, id and single image as extras; ad rows
                // also send getImage, not their images list.
                Intent intent = new Intent(getActivity(), NewsWebViewActivity.class);
                intent.putExtra("url", mList.get(position).getUrl());
                intent.putExtra("title", mList.get(position).getTitle());
                intent.putExtra("id", mList.get(position).getId());
                intent.putExtra("imgurl", mList.get(position).getImage());
                startActivity(intent);
            }

            @Override
            public int getLayoutID(int position) {
                // Layout choice must agree with bindView: ads with 1 to 3 images get toutiao_ad_1
                // to toutiao_ad_3, while ads with 0 or more than 3 images and every plain article
                // get toutiao_main_item. For example, an ad with 5 images uses toutiao_main_item.
                if (mList.get(position).getIs_ad() > 0) {
                    int size = mList.get(position).getImages().size();
                    if (size == 3) {
                        return R.layout.toutiao_ad_3;
                    }
                    if (size == 2) {
                        return R.layout.toutiao_ad_2;
                    }
                    if (size == 1) {
                        return R.layout.toutiao_ad_1;
                    }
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
        // The adapter's load-more callback requests the next page with refresh false, so the
        // result is appended rather than replacing mList.
        mBaseLoadMoreAdapter.setloadMoreListener(new BaseLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void loadmore() {
                loadData(false);
            }
        });
        mBaseLoadMoreAdapter.loading(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mBaseLoadMoreAdapter);
    }

    @Override
    protected ItemPresenter createPresenter() {
        return new ItemPresenter(this);
    }

    @Override
    public void refreshSuccess(List<NewsListBean.ItemNews> newsList) {
        // Replaces the list even when newsList is null, leaving it empty, and ends the
        // pull-to-refresh spinner.
        mList.clear();
        if (newsList != null) {
            mList.addAll(newsList);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mBaseLoadMoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreComplete(List<NewsListBean.ItemNews> newsList) {
        // Appends the next page; a null page adds nothing but still ends the adapter's load-more
        // state.
        if (newsList != null) {
            mList.addAll(newsList);
        }
        mBaseLoadMoreAdapter.loadMoreComplete();
        mBaseLoadMoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreEnable(boolean enable) {
        // Does nothing until initRecyclerView has created the adapter.
        if (mBaseLoadMoreAdapter != null) {
            mBaseLoadMoreAdapter.canLoadMore(enable);
        }
    }

    @Override
    public void loadMoreZhuLianComplete(List<ZhuLianHaoBean.ZhuLianHaoItem> newsList) {

    }

    @Override
    public void refreshZhuLianSuccess(List<ZhuLianHaoBean.ZhuLianHaoItem> newsList) {

    }

    /**
     * Accessors for the channel id and name read from the arguments in initView; both are null
     * before it runs.
     */
    public String getItemID() {
        return mId;
    }

    public String getCategory_name() {
        return mCategory_name;
    }
}
