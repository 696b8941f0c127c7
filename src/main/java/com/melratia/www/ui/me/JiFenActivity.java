/*
 * Shows the user's points balance and a paged history list with pull-to-refresh and load-more.
 * loadData is the single fetch path: a refresh resets to page 1 and clears the list, while a
 * load-more appends. Each response updates the balance, the total, the next page and whether more
 * can load. The transfer button passes the balance to the transfer screen only when it is
 * non-empty and not 0, and the rules button opens a web page taken from the shared common URLs.
 */
package com.melratia.www.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseLoadMoreAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.JiFenBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.webview.WebViewActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class JiFenActivity extends BaseActivity {

    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Next page to request; set to 1 on refresh and to the server's page plus one after each
     * response.
     */
    private int page;
    /**
     * Total record count reported by the server, compared with the list size to decide when paging
     * stops.
     */
    private int total;
    private List<JiFenBean.Row> mList = new ArrayList<>();
    private BaseLoadMoreAdapter mAdapter;
    /**
     * Balance as text from the last response; null until the first load succeeds.
     */
    private String account;

    @BindView(R.id.count)
    TextView mCount;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.transform)
    TextView transform;
    @BindView(R.id.rulers)
    TextView rulers;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_jifen;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTop();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        initRecyclerView();
        // Posted to the view's queue so the spinner is set once the layout is attached, and then
        // the first page loads as a refresh.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData(true);
            }
        });

        transform.setClickable(true);
        transform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both an empty balance and 0 block the transfer; otherwise the balance is parsed
                // to an int and passed as the count extra.
                if (!TextUtils.isEmpty(account) && !"0".equals(account)) {
                    Intent intent = new Intent(JiFenActivity.this, JiFenTransformActivity.class);
                    intent.putExtra("count", Integer.valueOf(account));
                    startActivity(intent);
                } else {
                    toast("暂无积分,无法转增");
                }
            }
        });
        rulers.setClickable(true);
        rulers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.startSelf(JiFenActivity.this, UserInfo.getCommonUrl(getApplicationContext()).getPoints_regular_url(), "积分规则", "");
            }
        });
    }

    /**
     * isrefresh true restarts at page 1 and replaces the list; false requests the stored next page
     * and appends to it.
     */
    private void loadData(boolean isrefresh) {
        if (isrefresh)
            page = 1;
        OkHttp.post(this, "http://app.service.example/api/point/getall")
                .param("page", page + "")
                .build().queue(new NormalCallBack2<JiFenBean>() {
            @Override
            public void after() {
                // Clears both the pull spinner and the load-more state, so either kind of load can
                // start again.
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreComplete();
            }

            @Override
            public void error(String msg) {
                toast(msg);
            }

            @Override
            public void success(JiFenBean jiFenBean) {
                if (isrefresh) {
                    mList.clear();
                }
                if (jiFenBean.getRows() != null)
                    mList.addAll(jiFenBean.getRows());
                account = jiFenBean.getAccount();
                total = jiFenBean.getTotal();
                // The page comes from the server rather than the local counter; for example, a
                // response for page 2 makes the next request ask for page 3.
                page = jiFenBean.getPage();
                page++;
                // 判断加载更多是否隐藏
                if (jiFenBean.getRows() == null || jiFenBean.getRows().size() == 0 || mList.size() == total) {
                    mAdapter.canLoadMore(false);
                } else {
                    mAdapter.canLoadMore(true);
                }
                // The adapter exists by now, so this call only refreshes the list.
                initRecyclerView();
                mCount.setText(account);
            }
        });
    }

    private void initRecyclerView() {
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
            return;
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));


        // Created once. It must exist before the first response arrives, because after() calls
        // loadMoreComplete on it, which is why initView builds it before loading.
        mAdapter = new BaseLoadMoreAdapter() {

            @Override
            public void bindView(BaseViewHolder holder, int position) {
                // Points are shown with an explicit sign and their absolute value: -5 shows as -5
                // followed by the points label, and 0 shows as +0. The colour resource depends on
                // whether the value is negative.
                holder.setText(R.id.title, mList.get(position).getRemark())
                        .setText(R.id.time, Utils.dateFormat(mList.get(position).getCreatetime()))
                        .setTextColor(R.id.count, mList.get(position).getPoints() < 0 ? R.color._009209 : R.color._d63e3e)
                        .setText(R.id.count, (mList.get(position).getPoints() >= 0 ? "+" : "-") + Math.abs(mList.get(position).getPoints()) + "积分");
            }

            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public boolean clickable() {
                return false;
            }

            @Override
            public int getLayoutID(int position) {
                return R.layout.item_jifen;
            }
        };

        // Reaching the end of the list calls loadData(false) for the next page.
        mAdapter.setloadMoreListener(new BaseLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void loadmore() {
                loadData(false);
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    private void initTop() {
        backClick();
        setTopTitle("我的积分");
    }

}
