/*
 * Shows a searchable, sortable, paged list of ZhuLianHaoBean items, with a follow toggle on each
 * row. Every reload path goes through loadData(true): sort header taps, the keyboard search
 * action, clearing the search box, pull-to-refresh and the first posted load. The adapter's
 * load-more hook calls loadData(false). All of these share the list, page and total fields. The
 * two sort flags are tri-state Booleans, and the header click handlers keep at most one of them
 * non-null.
 */
package com.melratia.www.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseLoadMoreAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.ZhuLianHaoBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;
import com.bravirio.okhttptask.builder.PostBuilder;

import java.util.ArrayList;
import java.util.List;

public class ZhuLianHaoActivity extends BaseActivity {
    @BindView(R.id.zhaopin_search)
    EditText mSearch;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_open_time)
    TextView openTime;
    @BindView(R.id.tv_dingyuelayout)
    TextView subscribeSize;

    /**
     * Backing data for the adapter. A refresh response replaces it and a load-more response
     * appends to it, and row positions index straight into it.
     */
    List<ZhuLianHaoBean.ZhuLianHaoItem> list = new ArrayList<>();
    private BaseLoadMoreAdapter mBaseLoadMoreAdapter;
    /**
     * Page number sent with the next request. It is reset to 1 on refresh and set to one past the
     * server's reported page after each success.
     */
    private int page = 1;
    /**
     * Sort by follower count. Null means this sort is off, true sends ordertype desc and false
     * sends asc.
     */
    private Boolean orderSize;
    /**
     * Sort by createtime, with the same null/true/false meaning as orderSize.
     */
    private Boolean openTimeAscending;
    /**
     * Total row count reported by the server, compared with the list size to decide whether
     * load-more stays enabled.
     */
    private int total;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_zhulianhao_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopTitle("订阅筑脸号");
        mSearch.setHint("输入关键词搜索");
        backClick(true);
        initCommonView();

        // The adapter is created here, before any request is queued, so the callbacks in loadData
        // find it already set.
        initRecyclerView();
        setOrderView();
        initSwipe();
        search();
        // The load is posted to the swipe layout, so it runs after the current view setup rather
        // than inside initView; this path doesn't call setRefreshing(true).
        initData();
    }

    private void initCommonView() {
        openTime.setClickable(true);
        openTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null flag is first set to false so that the negation below gives true. The
                // first tap therefore sends ordertype desc, the next asc, and so on.
                if (openTimeAscending == null) {
                    openTimeAscending = false;
                }
                openTimeAscending = !openTimeAscending;
                // Clearing the other flag keeps a single sort active, so loadData adds only one
                // orderby/ordertype pair.
                orderSize = null;
                setOrderView();
                mSwipeRefreshLayout.setRefreshing(true);
                loadData(true);
            }
        });
        subscribeSize.setClickable(true);
        subscribeSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderSize == null) {
                    orderSize = false;
                }
                orderSize = !orderSize;
                // Mirrors the open-time handler: only the follower-count sort stays active.
                openTimeAscending = null;
                setOrderView();
                mSwipeRefreshLayout.setRefreshing(true);
                loadData(true);
            }
        });
    }

    /**
     * Picks each header's right-hand drawable from its flag: moren for null, jiangxu for true,
     * shengxu for false.
     */
    private void setOrderView() {
        if (openTimeAscending == null) {
            openTime.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.moren), null);
        } else if (openTimeAscending) {
            openTime.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.jiangxu), null);
        } else {
            openTime.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.shengxu), null);
        }
        if (orderSize == null) {
            subscribeSize.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.moren), null);
        } else if (orderSize) {
            subscribeSize.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.jiangxu), null);
        } else {
            subscribeSize.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.shengxu), null);
        }
    }

    private void search() {
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an emptied box triggers a reload here, which brings back the unfiltered
                // list. Typed text is sent only when the keyboard search action fires.
                if (s == null || s.length() == 0) {
                    mSwipeRefreshLayout.setRefreshing(true);
                    loadData(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hides the keyboard, then reloads from page 1 with the current text as the
                // keyword.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) mSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    mSwipeRefreshLayout.setRefreshing(true);
                    loadData(true);
                }
                // Returns true for every action id, so the editor treats all of them as handled,
                // not only search.
                return true;
            }
        });
    }

    protected void initData() {
        try {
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

    /**
     * Builds one request from the sort flags, the search text and the page number. With refresh
     * true it restarts at page 1 and replaces the list; with false it fetches the next page and
     * appends.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 1;
        }
        PostBuilder builder = OkHttp.post(this, "http://app.sample-site.example/api/news/getzlhs");
        if (orderSize != null) {
            builder.param("orderby", "follows");
            if (orderSize) {
                builder.param("ordertype", "desc");
            } else {
                builder.param("ordertype", "asc");
            }
        }
        if (openTimeAscending != null) {
            builder.param("orderby", "createtime");
            if (openTimeAscending) {
                builder.param("ordertype", "desc");
            } else {
                builder.param("ordertype", "asc");
            }
        }
        builder.param("keyword", mSearch.getText().toString())
                .param("page", page + "")
                .build().queue(new NormalCallBack2<ZhuLianHaoBean>() {
            @Override
            public void after() {
                // A refresh ends by hiding the spinner, and a load-more ends by telling the
                // adapter its footer request has finished. This runs on the paths where the
                // callback invokes after().
                if (refresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mBaseLoadMoreAdapter.loadMoreComplete();
                }
            }

            @Override
            public void error(String message) {
                toast(message);
            }

            @Override
            public void success(ZhuLianHaoBean data) {
                if (refresh) {
                    list.clear();
                }
                // A null rows list appends nothing, but page and total are still updated from the
                // reply.
                if (data.getRows() != null) {
                    list.addAll(data.getRows());
                }
                // The next page comes from the server's own page number: a reply with page 2 sets
                // page to 3 for the following load-more.
                page = data.page;
                total = data.total;
                page++;
                // Load-more stops on an empty page or once every row is held. For example, with
                // total 25, pages of 10, 10 and 5 bring the list size to 25 and disable it.
                if (data.getRows() == null || data.getRows().size() == 0 || list.size() == total) {
                    mBaseLoadMoreAdapter.canLoadMore(false);
                } else {
                    mBaseLoadMoreAdapter.canLoadMore(true);
                }
                // The adapter already exists at this point, so this only calls
                // notifyDataSetChanged.
                initRecyclerView();
            }
        });
    }

    /**
     * The first call builds the adapter and attaches it with a vertical LinearLayoutManager. Later
     * calls only redraw every row from list.
     */
    private void initRecyclerView() {
        if (mBaseLoadMoreAdapter != null) {
            mBaseLoadMoreAdapter.notifyDataSetChanged();
        } else {
            mBaseLoadMoreAdapter = new BaseLoadMoreAdapter() {

                @Override
                public boolean clickable() {
                    return true;
                }

                @Override
                public int getCount() {
                    return list.size();
                }

                @Override
                public int getLayoutID(int position) {
                    return R.layout.item_zhulianhao;
                }

                @Override
                public void bindView(BaseViewHolder holder, final int position) {
                    ImageView img = (ImageView) holder.getView(R.id.save);
                    ImageView icon = (ImageView) holder.getView(R.id.icon);
                    // The follower count and creation time are shown with fixed text added, and
                    // the date is formatted by Utils.dateFormatDay.
                    holder.setText(R.id.item_job_title, list.get(position).getTitle())
                            .setText(R.id.tv_conent, list.get(position).getNews_title())
                            .setText(R.id.observ, list.get(position).getFollows() + "人订阅")
                            .setText(R.id.time,
                                    "开通时间" + Utils.dateFormatDay(list.get(position).getCreatetime()));

                    Utils.loadSpecialImage(ZhuLianHaoActivity.this,
                            R.mipmap.ic_launcher, list.get(position).getFace(), icon);

                    // Only the string "1" counts as followed. Any other value, including null,
                    // shows the subscribe icon.
                    if ("1".equals(list.get(position).getIsfollow())) {
                        img.setImageResource(R.mipmap.hassubscribe);
                    } else {
                        img.setImageResource(R.mipmap.subscribe);
                    }

                    img.setClickable(true);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the position this row was bound at. subscierUser reads the
                            // row at that index both when sending and when the reply arrives.
                            subscierUser(position);
                        }
                    });
                }

                @Override
                public void onItemClick(View v, int position) {
                    Intent intent = new Intent(ZhuLianHaoActivity.this, ZhuLianHaoDetailActivity.class);
                    intent.putExtra("bean", list.get(position));
                    // Request code 100 is checked in onActivityResult to pick up a follow change
                    // made on the detail screen.
                    startActivityForResult(intent, 100);
                }
            }.setloadMoreListener(new BaseLoadMoreAdapter.LoadMoreListener() {
                @Override
                public void loadmore() {
                    loadData(false);
                }
            });
            mBaseLoadMoreAdapter.loading(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            mRecyclerView.setAdapter(mBaseLoadMoreAdapter);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 for request 100 is handled. The first row whose id matches the
        // returned id gets the returned follow value, and then the list is redrawn.
        if (requestCode == 100 && resultCode == 10) {
            //关注与否 isfollow
            String id = data.getStringExtra("id");
            String follow = data.getStringExtra("follow");
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId().equals(id)) {
                    list.get(i).setIsfollow(follow);
                    break;
                }
            }
            initRecyclerView();
        }
    }

    /**
     * Sends the row's id to the follow endpoint and, on success, flips its flag between "1" and
     * "0" locally instead of reloading the list. loading() and dismiss() bracket the request.
     */
    private void subscierUser(final int position) {
        loading();
        OkHttp.post(this, "http://app.sample-site.example/api/news/follow").param("zlh_id", list.get(position).getId()).build()
                .queue(new NormalCallBack2<Void>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String message) {
                        toast(message);
                    }

                    @Override
                    public void success(Void data) {
                        if ("1".equals(list.get(position).getIsfollow())) {
                            list.get(position).setIsfollow("0");
                        } else {
                            list.get(position).setIsfollow("1");
                        }
                        initRecyclerView();
                    }
                });
    }

    private void initSwipe() {
        // The swipe gesture shows its own spinner, so unlike the click paths this doesn't call
        // setRefreshing(true).
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
    }

    /**
     * No presenter is used; this activity makes its requests directly.
     */
    @Override
    protected IPresenter createPresenter() {
        return null;
    }
}
