/*
 * Shows the signed-in user's own published news, job or project entries as a paged list with
 * pull-to-refresh, load-more and a publish button, choosing among them by the "type" intent extra.
 * onResume checks the user's authentication fields and either shows an authentication prompt or
 * shows the list and starts the first load. loadData posts a page request, parses the JSON into
 * the matching bean class and appends its rows to mList, which the anonymous adapter reads by
 * position. current_type, fixed in initView, decides every branch: title, publish screen, item
 * layout, binding, endpoint and parser. Results with request codes 44 and 343 either reload the
 * list or drop one row in onActivityResult.
 */
package com.melratia.www.ui.zhulian.publish;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.melratia.www.bean.zhulian.XiangMuListBean;
import com.melratia.www.bean.zhulian.ZhaoPinListBean;
import com.melratia.www.bean.zhulian.ZiXUnListBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.me.VIPActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bravirio.okhttptask.builder.PostBuilder;

import java.util.ArrayList;
import java.util.List;

public class ListActivity extends BaseActivity {
    /**
     * Values of the "type" extra; only the first three have branches below, so T_DONGTAI gets no
     * title and falls back to the news item layout in the adapter.
     */
    public static final int T_ZIXUN = 1;
    public static final int T_ZHAOPIN = 2;
    public static final int T_XIANGMU = 3;
    public static final int T_DONGTAI = 4;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.gotoauth)
    LinearLayout unAuth;
    @BindView(R.id.tip)
    TextView tip;
    private BaseLoadMoreAdapter mBaseLoadMoreAdapter;
    /**
     * Holds rows of the single bean type that current_type selects; the click handler and bind
     * methods cast elements to that type, so rows of different kinds must never be mixed here.
     */
    private List<Object> mList = new ArrayList<>();

    /**
     * Set once in initView and never changed afterwards, so every later branch sees the same kind.
     */
    private int current_type;
    /**
     * Next page number to request: reset to 1 on refresh, then set to the response's page plus one
     * after each successful load.
     */
    private int page;

    /**
     * Server-reported total from the latest successful response.
     */
    private int total;

    @Override
    protected int getLayoutID() {
        return R.layout.act_publish_list;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }


    @Override
    protected void initView(Bundle bundle) {
        // Without the extra the screen behaves as the news list.
        int type = getIntent().getIntExtra("type", T_ZIXUN);
        current_type = type;
        if (type == T_XIANGMU) {
            setTopTitle("项目");
        } else if (type == T_ZHAOPIN) {
            setTopTitle("招聘");
        } else if (type == T_ZIXUN) {
            setTopTitle("资讯");
        }
        backClick(true);
        // All three publish screens share request code 44, so onActivityResult reloads the list
        // from page 1 after any successful publish.
        setTopRight("发布", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (current_type == T_XIANGMU) {
                    Intent intent = new Intent(ListActivity.this, XiangMuPublishActivity.class);
                    startActivityForResult(intent, 44);
                } else if (current_type == T_ZHAOPIN) {
                    Intent intent = new Intent(ListActivity.this, ZhaoPinPublishActivity.class);
                    startActivityForResult(intent, 44);
                } else if (current_type == T_ZIXUN) {
                    Intent intent = new Intent(ListActivity.this, ZiXunPublishActivity.class);
                    startActivityForResult(intent, 44);
                }
            }
        });


        // Tapping the authentication prompt opens VIPActivity; onResume checks the user's status
        // again when the user returns.
        unAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ListActivity.this, VIPActivity.class);
                startActivity(intent);
            }
        });

        initRecyclerView();
        initSwipe();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // News publishing is allowed with userstatus 2 or company auth "1", while jobs and
        // projects below need company auth "1". When blocked, the list and the c_right view are
        // hidden and the prompt with its tip text is shown instead.
        if (current_type == T_ZIXUN) {
            int userstatus = UserInfo
                    .getUserInfo(this)
                    .getUserstatus();
            String com_auth = UserInfo
                    .getUserInfo(this)
                    .getCom_auth();
            if (userstatus != 2 && !"1".equals(com_auth)) {
                unAuth.setVisibility(View.VISIBLE);
                tip.setText("您尚未进行个人或企业认证，认证后才可以进行资讯发布");
                mSwipeRefreshLayout.setVisibility(View.GONE);
                findViewById(R.id.c_right).setVisibility(View.GONE);
            } else {
                unAuth.setVisibility(View.GONE);
                findViewById(R.id.c_right).setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                // Runs on every resume, but try2Refresh only fetches while nothing is loaded, so
                // coming back from another screen keeps the current rows.
                try2Refresh();
            }
        } else {

            String authenticationStatus = UserInfo
                    .getUserInfo(this)
                    .getCom_auth();

            if (!"1".equals(authenticationStatus)) {
                unAuth.setVisibility(View.VISIBLE);
                tip.setText("您尚未进行企业认证，认证后才可以进行"
                        + (current_type == T_ZHAOPIN ? "招聘" : "项目") + "发布");
                mSwipeRefreshLayout.setVisibility(View.GONE);
                findViewById(R.id.c_right).setVisibility(View.GONE);
            } else {
                unAuth.setVisibility(View.GONE);
                findViewById(R.id.c_right).setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                try2Refresh();
            }
        }

    }

    private void try2Refresh() {
        // A non-empty list means data is already shown; later reloads come from pull-to-refresh or
        // onActivityResult.
        if (mList == null || mList.size() == 0) {
            loadData(true);
        }
    }

    private void initRecyclerView() {
        makeAdapter();
        // Load more keeps the stored page and existing rows, so the next page is appended.
        mBaseLoadMoreAdapter.setloadMoreListener(new BaseLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void loadmore() {
                loadData(false);
            }
        });
        // Shows the adapter's loading state until the first response replaces it with rows or the
        // empty or error state.
        mBaseLoadMoreAdapter.loading(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mBaseLoadMoreAdapter);

    }

    private void makeAdapter() {
        // Every callback reads current_type and mList directly, so the adapter holds no data
        // itself and needs notifyDataSetChanged after mList changes.
        mBaseLoadMoreAdapter = new BaseLoadMoreAdapter() {
            @Override
            public void onItemClick(View view, int position) {
                if (current_type == T_XIANGMU) {
                    XiangMuListBean.RowsBean rowsBean = (XiangMuListBean.RowsBean) mList.get(position);
                    ZhuLianPublishWebViewActivity.startSelf(ListActivity.this, rowsBean.getH5url(), rowsBean.getTitle(), rowsBean.getId(), current_type, position);
                } else if (current_type == T_ZHAOPIN) {
                    ZhaoPinListBean.RowsBean rowsBean = (ZhaoPinListBean.RowsBean) mList.get(position);
                    ZhuLianPublishWebViewActivity.startSelf(ListActivity.this, rowsBean.getH5url(), rowsBean.getTitle(), rowsBean.getId(), current_type, position);
                } else if (current_type == T_ZIXUN) {
                    ZiXUnListBean.RowsBean rowsBean = (ZiXUnListBean.RowsBean) mList.get(position);
                    ZhuLianPublishWebViewActivity.startSelf(ListActivity.this, rowsBean.getUrl(), "资讯详情", rowsBean.getId(), current_type, position);
                }
            }

            @Override
            public void bindView(BaseViewHolder baseViewHolder, int i) {
                if (current_type == T_XIANGMU) {
                    bindXiangMu(baseViewHolder, i);
                } else if (current_type == T_ZHAOPIN) {
                    bindZhaoPin(baseViewHolder, i);
                } else if (current_type == T_ZIXUN) {
                    bindZiXun(baseViewHolder, i);
                }
            }

            @Override
            public int getLayoutID(int i) {
                if (current_type == T_XIANGMU) {
                    return R.layout.item_zhulian_xiangmu;
                } else if (current_type == T_ZHAOPIN) {
                    return R.layout.item_zhulian_zhaopin;
                } else if (current_type == T_ZIXUN) {
                    return R.layout.item_zhulian_zixun;
                }
                // Any other type falls back to the news item layout.
                return R.layout.item_zhulian_zixun;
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
    }

    private void bindZiXun(BaseViewHolder baseViewHolder, int i) {
        ZiXUnListBean.RowsBean rowsBean = (ZiXUnListBean.RowsBean) mList.get(i);
        TextView pass = (TextView) baseViewHolder.getView(R.id.pass);
        // Only "-1" and "1" get their own label and colour; any other status, including null,
        // shows the in-review label, because equals is called on the literal.
        if ("-1".equals(rowsBean.getStatus())) {
            pass.setText("审核未通过");
            //FF3B30
            pass.setTextColor(Color.parseColor("#FF3B30"));
        } else if ("1".equals(rowsBean.getStatus())) {
            pass.setText("审核通过");
            //70C75E
            pass.setTextColor(Color.parseColor("#70C75E"));
        } else {
            pass.setText("审核中");
            //f5a623
            pass.setTextColor(Color.parseColor("#f5a623"));
        }
        ImageView img = (ImageView) baseViewHolder.getView(R.id.icon);
        Utils.loadComonImage(ListActivity.this, rowsBean.getImage(), img);
        // News rows format the creation time with dateFormat, while project rows use
        // dateFormatDay.
        baseViewHolder.setText(R.id.title, rowsBean.getTitle()).setText(R.id.time, Utils.dateFormat(rowsBean.getCreatetime()));
    }

    private void bindZhaoPin(BaseViewHolder baseViewHolder, int i) {
        ZhaoPinListBean.RowsBean rowsBean = (ZhaoPinListBean.RowsBean) mList.get(i);
        TextView pass = (TextView) baseViewHolder.getView(R.id.pass);
        if ("-1".equals(rowsBean.getStatus())) {
            pass.setText("审核未通过");
            //FF3B30
            pass.setTextColor(Color.parseColor("#FF3B30"));
        } else if ("1".equals(rowsBean.getStatus())) {
            pass.setText("审核通过");
            //70C75E
            pass.setTextColor(Color.parseColor("#70C75E"));
        } else {
            pass.setText("审核中");
            //f5a623
            pass.setTextColor(Color.parseColor("#f5a623"));
        }

        // Unlike the other two kinds, the job creation time is shown as received, with no date
        // formatting.
        baseViewHolder.setText(R.id.item_job_title, rowsBean.getTitle())
                .setText(R.id.item_job_location, rowsBean.getCityname())
                .setText(R.id.item_job_level, rowsBean.getEducation())
                .setText(R.id.item_job_exprie, rowsBean.getWorkexperience())
                .setText(R.id.item_job_money, rowsBean.getSalary())
                .setText(R.id.publish_time, rowsBean.getCreatetime())
                .setText(R.id.work_address, "工作地点：" + rowsBean.getWorkaddress());
    }

    private void bindXiangMu(BaseViewHolder baseViewHolder, int i) {
        XiangMuListBean.RowsBean rowsBean = (XiangMuListBean.RowsBean) mList.get(i);
        TextView pass = (TextView) baseViewHolder.getView(R.id.pass);
        if ("-1".equals(rowsBean.getStatus())) {
            pass.setText("审核未通过");
            //FF3B30
            pass.setTextColor(Color.parseColor("#FF3B30"));
        } else if ("1".equals(rowsBean.getStatus())) {
            pass.setText("审核通过");
            //70C75E
            pass.setTextColor(Color.parseColor("#70C75E"));
        } else {
            pass.setText("审核中");
            //f5a623
            pass.setTextColor(Color.parseColor("#f5a623"));
        }
        baseViewHolder.setText(R.id.title, rowsBean.getTitle())
                .setText(R.id.time, Utils.dateFormatDay(rowsBean.getCreatetime()));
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
     * refresh restarts at page 1 and, on success, replaces the rows; otherwise the stored page is
     * requested and its rows are appended.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 1;
        }
        PostBuilder postBuilder = null;
        if (current_type == T_XIANGMU) {
            postBuilder = OkHttp.post(this, "http://app.publisher.example/api/item/getmylist");
        } else if (current_type == T_ZHAOPIN) {
            postBuilder = OkHttp.post(this, "http://app.publisher.example/api/hr/getmyjobs");
        } else if (current_type == T_ZIXUN) {
            postBuilder = OkHttp.post(this, "http://app.publisher.example/api/news/getzlnews");
        }
        // The fixed page size of 10 is the same number the full-page test in success compares
        // against.
        postBuilder.param("page", "" + page)
                .param("pagesize", "10");

        postBuilder.build().queue(new NormalCallBack2<String>() {
            @Override
            public void after() {
                // Stops whichever indicator this request used: the pull-to-refresh spinner for a
                // refresh, or the adapter's load-more footer otherwise.
                if (refresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mBaseLoadMoreAdapter.loadMoreComplete();
                }
            }

            @Override
            public void error(String message) {
                ListActivity.this.toast(message);
                // The adapter's error state is shown only when no rows are displayed; a failed
                // later page only shows a toast and keeps the rows already loaded.
                if (mList.size() == 0) {
                    mBaseLoadMoreAdapter.error(true);
                }
            }

            @Override
            public void success(String result) {
                // The old rows are cleared only once new data arrives, so a failed refresh leaves
                // them visible.
                if (refresh) {
                    mList.clear();
                }


                // The three branches differ only in bean class. Load more is decided before this
                // page's rows are appended, so mList.size() is the count before it. Example: a
                // refresh gets page 1 with 10 rows and total 25; the list is empty after clearing,
                // 0 + 10 != 25, so load more stays on and page becomes 2. The next call gets 5
                // rows, fewer than 10, so load more turns off.
                if (current_type == T_ZIXUN) {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    ZiXUnListBean ziXUnListBean = gson.fromJson(result, ZiXUnListBean.class);

                    // More pages are offered only for a full page of 10 rows while the list, with
                    // these rows added, is still short of this response's total.
                    if (ziXUnListBean.getRows() != null && ziXUnListBean.getRows().size() >= 10
                            && mList.size() + ziXUnListBean.getRows().size() != ziXUnListBean.getTotal()) {
                        mBaseLoadMoreAdapter.canLoadMore(true);
                    } else {
                        mBaseLoadMoreAdapter.canLoadMore(false);
                    }
                    // The response's own page number replaces the local one, and page++ below
                    // turns it into the next request's page.
                    page = ziXUnListBean.getPage();
                    total = ziXUnListBean.getTotal();
                    if (ziXUnListBean.getRows() != null) {
                        mList.addAll(ziXUnListBean.getRows());
                    }
                } else if (current_type == T_XIANGMU) {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    XiangMuListBean ziXUnListBean = gson.fromJson(result, XiangMuListBean.class);

                    if (ziXUnListBean.getRows() != null && ziXUnListBean.getRows().size() >= 10
                            && mList.size() + ziXUnListBean.getRows().size() != ziXUnListBean.getTotal()) {
                        mBaseLoadMoreAdapter.canLoadMore(true);
                    } else {
                        mBaseLoadMoreAdapter.canLoadMore(false);
                    }
                    page = ziXUnListBean.getPage();
                    total = ziXUnListBean.getTotal();
                    if (ziXUnListBean.getRows() != null) {
                        mList.addAll(ziXUnListBean.getRows());
                    }
                } else {
                    // Any type other than news and project is parsed as the job list.
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    ZhaoPinListBean ziXUnListBean = gson.fromJson(result, ZhaoPinListBean.class);

                    if (ziXUnListBean.getRows() != null && ziXUnListBean.getRows().size() >= 10
                            && mList.size() + ziXUnListBean.getRows().size() != ziXUnListBean.getTotal()) {
                        mBaseLoadMoreAdapter.canLoadMore(true);
                    } else {
                        mBaseLoadMoreAdapter.canLoadMore(false);
                    }
                    page = ziXUnListBean.getPage();
                    total = ziXUnListBean.getTotal();
                    if (ziXUnListBean.getRows() != null) {
                        mList.addAll(ziXUnListBean.getRows());
                    }
                }
                page++;
                // An empty result switches the adapter to its empty state instead of a plain
                // redraw.
                if (mList.size() == 0) {
                    mBaseLoadMoreAdapter.empty();
                } else {
                    mBaseLoadMoreAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result other than RESULT_OK leaves the list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 44) {
            // Scrolls to the top before the reload, so the refreshed first page is in view while
            // the spinner shows.
            if (mList != null && mList.size() > 0) {
                mRecyclerView.scrollToPosition(0);
            }
            mSwipeRefreshLayout.setRefreshing(true);
            loadData(true);
        } else if (requestCode == 343) {
            // With no data or no "position" extra the whole list is fetched again; with a position
            // only that row is removed locally, so the index must still point into the current
            // mList.
            if (data == null) {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData(true);
                return;
            }
            int position = data.getIntExtra("position", -1);
            if (position == -1) {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData(true);
            } else {
                mList.remove(position);
                mBaseLoadMoreAdapter.notifyDataSetChanged();
            }
        }
    }
}
