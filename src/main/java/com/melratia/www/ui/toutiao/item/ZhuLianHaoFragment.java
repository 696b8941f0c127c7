/*
 * Lists ZhuLianHaoItem entries in a RecyclerView with pull-to-refresh and load-more, and asks the
 * presenter to fetch them through loadZhuLian. loadData records whether a request is a full
 * refresh or a load-more, then starts it. Results come back through refreshZhuLianSuccess, which
 * replaces the list, or loadMoreZhuLianComplete, which appends to it. Failures arrive on the
 * presenter's error LiveData, and the refresh flag decides which indicator to stop. When the list
 * has data, row 0 is a fixed header and item rows are offset by one; an empty list shows a single
 * placeholder row. initView must build the adapter before initData's posted load runs.
 */
package com.melratia.www.ui.toutiao.item;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.melratia.www.R;
import com.melratia.www.base.BaseLazyFragment;
import com.melratia.www.base.adapter.BaseLoadMoreAdapter2;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.NewsListBean;
import com.melratia.www.bean.ZhuLianHaoBean;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.main.ZhuLianHaoActivity;
import com.melratia.www.ui.main.ZhuLianHaoDetailActivity;
import com.melratia.www.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZhuLianHaoFragment extends BaseLazyFragment<ItemPresenter, ItemView> implements ItemView {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private BaseLoadMoreAdapter2 mBaseLoadMoreAdapter;
    /**
     * Tells the error observer whether the last request was a refresh or a load-more; it starts
     * true because the first load is a refresh.
     */
    private boolean refresh = true;
    /**
     * Backs the adapter: the item row at adapter position p reads mList.get(p - 1), because row 0
     * is the header.
     */
    private List<ZhuLianHaoBean.ZhuLianHaoItem> mList = new ArrayList<>();

    public static ZhuLianHaoFragment newInstance() {
        return new ZhuLianHaoFragment();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A failed refresh stops the swipe spinner and puts the adapter into its error state; a
        // failed load-more only ends the load-more footer.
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
        // When logged out, loadData returns before any request, so load-more is switched off and
        // the empty placeholder is shown at once.
        if (!UserInfo.isLogined(getActivity())) {
            mBaseLoadMoreAdapter.canLoadMore(false);
            mBaseLoadMoreAdapter.empty();
        }
    }

    @Override
    protected void initData() {
        try {
            // Posting queues the first refresh on the view's message queue instead of running it
            // inside initData.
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


    private void loadData(boolean refresh) {
        // When logged out, no request is made and the refresh flag is left unchanged; only the
        // spinner is stopped and the placeholder shown.
        if (!UserInfo.isLogined(getActivity())) {
            mSwipeRefreshLayout.setRefreshing(false);
            mBaseLoadMoreAdapter.empty();
            return;
        }
        this.refresh = refresh;
        getPresenter().loadZhuLian(refresh);
    }


    private void initRecyclerView() {
        // On later calls, such as after onActivityResult removes an item, the adapter is only
        // redrawn, and it switches to the placeholder if the list became empty.
        if (mBaseLoadMoreAdapter != null) {
            mBaseLoadMoreAdapter.notifyDataSetChanged();
            if (mList == null || mList.size() == 0) {
                mBaseLoadMoreAdapter.empty();
            }
            return;
        }
        mBaseLoadMoreAdapter = new BaseLoadMoreAdapter2(getActivity()) {
            @Override
            public void bindView(BaseViewHolder viewHolder, int position) {
                // With an empty list, getCount is 1 and getLayoutID returns loadmore_error2, so
                // this row is the placeholder and its text depends on login state.
                if (position == 0 && mList.size() == 0) {
                    if (!UserInfo.isLogined(getActivity())) {
                        viewHolder.setText(R.id.content, "登陆后查看您订阅的筑脸号").setText(R.id.btn, "去登录");
                    } else {
                        viewHolder.setText(R.id.content, "还未订阅筑脸号").setText(R.id.btn, "去订阅");
                    }

                    return;
                }
                // With data, row 0 uses the static item_zhulianhao_top layout and needs no
                // binding.
                if (position == 0) {
                    return;
                }
                if (mList.size() == 0 && position == 1) {
                    return;
                }
                ImageView mSave = (ImageView) viewHolder.getView(R.id.save);
                ImageView mImage = (ImageView) viewHolder.getView(R.id.icon);
                // Example: with 3 items getCount is 4, and positions 1, 2 and 3 read mList indexes
                // 0, 1 and 2.
                viewHolder.setText(R.id.item_job_title, mList.get(position - 1).getTitle()).setText(R.id.tv_conent, mList.get(position - 1).getNews_title()).setText(R.id.observ, mList.get(position - 1).getFollows() + "人订阅")
                        .setText(R.id.time, "开通时间" + Utils.dateFormatDay(mList.get(position - 1).getCreatetime()));
                Utils.loadSpecialImage(getActivity(), R.mipmap.ic_launcher, mList.get(position - 1).getFace(), mImage);
                mSave.setVisibility(View.GONE);
            }

            @Override
            public void onItemClick(View view, int position) {
                // Both the placeholder and the header open ZhuLianHaoActivity when logged in and
                // the login dialog otherwise; only the boolean passed to loginDialog differs (true
                // from the placeholder).
                if (position == 0 && mList.size() == 0) {
                    if (UserInfo.isLogined(getActivity())) {
                        startActivity(new Intent(getActivity(), ZhuLianHaoActivity.class));
                    } else {
                        MainActivity.loginDialog(getActivity(), true);
                    }
                } else if (position == 0) {
                    if (!UserInfo.isLogined(getActivity())) {
                        MainActivity.loginDialog(getActivity(), false);
                    } else {
                        startActivity(new Intent(getActivity(), ZhuLianHaoActivity.class));
                    }
                } else if (mList.size() == 0) {
                    if (!UserInfo.isLogined(getActivity())) {
                        MainActivity.loginDialog(getActivity(), false);
                    } else {
                        startActivity(new Intent(getActivity(), ZhuLianHaoActivity.class));
                    }
                } else {
                    Intent intent = new Intent(getActivity(), ZhuLianHaoDetailActivity.class);
                    intent.putExtra("bean", (Serializable) mList.get(position - 1));
                    // Request code 100 is the one onActivityResult checks for an unfollow.
                    startActivityForResult(intent, 100);
                }
            }

            @Override
            public int getLayoutID(int position) {
                if (mList.size() == 0) {
                    return R.layout.loadmore_error2;
                } else if (position == 0) {
                    return R.layout.item_zhulianhao_top;
                } else {
                    return R.layout.item_zhulianhao;
                }
            }

            @Override
            public int getCount() {
                // The extra row is the header; an empty list still returns 1 so the placeholder
                // can render.
                return mList.size() == 0 ? 1 : mList.size() + 1;
            }

            @Override
            public boolean clickable() {
                return true;
            }
        };

        mBaseLoadMoreAdapter.setloadMoreListener(new BaseLoadMoreAdapter2.LoadMoreListener() {
            @Override
            public void loadmore() {
                // Passing false marks the request as a load-more, so a failure only ends the
                // footer.
                loadData(false);
            }
        });
        // Shows the adapter's loading state until the first result or error arrives.
        mBaseLoadMoreAdapter.loading(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mBaseLoadMoreAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 from the detail screen is handled; follow "1" leaves the list as is,
        // and any other value removes the first item with the returned id and redraws the list.
        if (requestCode == 100 && resultCode == 10) {
            String id = data.getStringExtra("id");
            String follow = data.getStringExtra("follow");
            if ("1".equals(follow)) {
                return;
            } else {
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getId().equals(id)) {
                        mList.remove(i);
                        break;
                    }
                }
                initRecyclerView();
            }

        }

    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected ItemPresenter createPresenter() {
        return new ItemPresenter(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_item;
    }

    @Override
    public void loadMoreComplete(List<NewsListBean.ItemNews> list) {

    }

    @Override
    public void loadMoreEnable(boolean enable) {
        // Guarded because the adapter exists only after initRecyclerView has run.
        if (mBaseLoadMoreAdapter != null) {
            mBaseLoadMoreAdapter.canLoadMore(enable);
        }
    }

    @Override
    public void refreshSuccess(List<NewsListBean.ItemNews> list) {

    }

    @Override
    public void refreshZhuLianSuccess(List<ZhuLianHaoBean.ZhuLianHaoItem> list) {
        // Replaces the whole list; a null list leaves it empty, so the placeholder row appears.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mBaseLoadMoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreZhuLianComplete(List<ZhuLianHaoBean.ZhuLianHaoItem> list) {
        // Appends the page; a null page adds nothing but still ends the load-more footer.
        if (list != null) {
            mList.addAll(list);
        }
        mBaseLoadMoreAdapter.loadMoreComplete();
        mBaseLoadMoreAdapter.notifyDataSetChanged();
    }
}
