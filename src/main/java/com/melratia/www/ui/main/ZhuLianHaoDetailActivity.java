/*
 * Shows one subscribed channel: a header built from the item passed as the "bean" extra and, below
 * it, a paged list of that item's posts fetched by its user id. initView closes the screen if the
 * extra is missing. Otherwise it fills the header, builds the adapter, wires pull-to-refresh and
 * queues the first load, in that order, so the adapter exists before any response arrives.
 * loadData serves both refresh and load-more: it writes into the shared list and page counter,
 * then redraws through initRecyclerView. The subscribe button flips the item's follow flag on
 * success, and pressing back hands the id and that flag to the caller.
 */
package com.melratia.www.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.melratia.www.bean.ZhuLianHaoDetailBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.webview.NewsWebViewActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.PlatformType;
import com.melratia.www.utils.Utils;
import com.melratia.www.view.BottomSheetHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ZhuLianHaoDetailActivity extends BaseActivity {
    @BindView(R.id.item_job_title)
    TextView title;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.observ)
    TextView subscribeCount;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.time)
    TextView openTime;
    @BindView(R.id.content_desc)
    TextView desc;
    @BindView(R.id.expand)
    ImageView expand;

    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Created once by initRecyclerView; later calls only redraw it. loadData's callbacks use it,
     * so it must exist before the first request is queued.
     */
    private BaseLoadMoreAdapter mBaseLoadMoreAdapter;
    /**
     * Item from the launching intent; its id, user id and follow flag drive every request, the
     * share sheet and the result returned on back.
     */
    private ZhuLianHaoBean.ZhuLianHaoItem mBean;
    /**
     * Built on the first tap of the share icon and reused afterwards, so its callback is set only
     * once.
     */
    private BottomSheetHelper mBottomSheetHelper;

    /**
     * Read by setExpandState: true clamps the description to two lines with an ellipsis, and false
     * shows it in full. Each tap on the arrow flips it.
     */
    private boolean expanded = true;
    /**
     * Rows shown by the adapter; loadData clears it on a successful refresh and appends each
     * page's rows.
     */
    private List<ZhuLianHaoDetailBean.ZhuLianHaoItem> list = new ArrayList<>();
    /**
     * Page asked for by the next load-more, set after each successful load to the server's page
     * number plus one.
     */
    private int page = 1;

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_zhulianhao_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without the serialized item there is nothing to show and no id for any request, so the
        // screen closes before any view is filled.
        mBean = (ZhuLianHaoBean.ZhuLianHaoItem) getIntent().getSerializableExtra("bean");
        if (mBean == null) {
            finish();
            return;
        }
        setTopTitle(mBean.getTitle());
        backClick(true);
        // The share icon opens a bottom sheet; choosing a platform shares the item's title with
        // its H5 link, and an error or cancel shows a toast.
        setTopRightImage(R.mipmap.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomSheetHelper == null) {
                    mBottomSheetHelper = new BottomSheetHelper(mBean.getId(), ZhuLianHaoDetailActivity.this, "sharezlh");
                    mBottomSheetHelper.setCallBack(new BottomSheetHelper.CallBack() {
                        @Override
                        public void click(PlatformType type) {
                            mBottomSheetHelper.shareUrl(mBean.getTitle(), mBean.getH5(), type, new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {
                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    toast(throwable.getMessage());
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    toast("已取消");
                                }
                            });
                        }
                    });
                }
                mBottomSheetHelper.show();
            }
        });
        initCommon();
        initRecyclerView();
        initSwipe();
        initData();
    }

    private void initData() {
        try{
            // Posting defers the first load to a runnable queued on the UI thread, so it runs
            // after initView has returned.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    loadData(true);
                }
            });
        }catch (Exception e){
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

    private void initRecyclerView() {
        // Second and later calls come from loadData's success: redraw the rows, and switch the
        // adapter to its empty state when the list has none.
        if (mBaseLoadMoreAdapter != null) {
            mBaseLoadMoreAdapter.notifyDataSetChanged();
            if (list.size() == 0) {
                mBaseLoadMoreAdapter.empty();
            }
            return;
        }
        mBaseLoadMoreAdapter = new BaseLoadMoreAdapter() {
            @Override
            public void bindView(BaseViewHolder holder, final int position) {
                // The subtitle is the row's click count followed by a viewers label.
                holder
                        .setText(R.id.item_title, list.get(position).getTitle())
                        .setText(R.id.item_from, list.get(position).getClicks() + "人浏览");
                // Rows without an image hide the image view, and rows with one make it visible
                // again, since holders are recycled between rows.
                if (TextUtils.isEmpty(list.get(position).getImage())) {
                    holder.goneView(R.id.item_image);
                } else {
                    holder.visbleView(R.id.item_image);
                    holder.loadCommonImage(ZhuLianHaoDetailActivity.this, R.id.item_image, list.get(position).getImage());
                }
                holder.setText(R.id.item_time, Utils.dateFormat(list.get(position).getPublishtime()));

                TextView item_tips = (TextView) holder.getView(R.id.item_tips);
                // Only a stick value of "1" shows the pinned tag; every other row hides it, so a
                // recycled holder never keeps a stale tag.
                if ("1".equals(list.get(position).getStick())) {
                    item_tips.setVisibility(View.VISIBLE);
                    item_tips.setText("置顶");
                    item_tips.setTextColor(getResources().getColor(R.color._00a9f6));
                    item_tips.setBackgroundResource(R.drawable.toutiao_zhiding);
                } else {
                    item_tips.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                // Opens the post's URL in the in-app web view, passing its title, id and image
                // along.
                NewsWebViewActivity.startSelf(ZhuLianHaoDetailActivity.this,
                        list.get(position).getUrl(), list.get(position).getTitle(),
                        list.get(position).getId(), list.get(position).getImage());
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public int getLayoutID(int viewType) {
                return R.layout.toutiao_main_item;
            }

            @Override
            public boolean clickable() {
                return true;
            }
        };
        // Reaching the end of the list asks for the stored next page, with refresh false so rows
        // are appended.
        mBaseLoadMoreAdapter.setloadMoreListener(new BaseLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void loadmore() {
                loadData(false);
            }
        });
        // The adapter starts in its loading state, before the first page has arrived.
        mBaseLoadMoreAdapter.loading(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mBaseLoadMoreAdapter);
    }

    //获取子联号动态
    private void loadData(final boolean refresh) {
        // A refresh asks for page 1, but rows and the page counter only change on success, so a
        // failed refresh keeps the old list and its next page.
        final int requestPage = refresh ? 1 : page;
        OkHttp.post(this, "http://app.sample-host.example/api/news/getzlhnews")
                .param("user_id", mBean.getUser_id())
                .param("page", "" + requestPage)
                .build().queue(new NormalCallBack2<ZhuLianHaoDetailBean>() {
            // Server's total row count, compared with the list size to decide whether more pages
            // remain.
            public int total;

            @Override
            public void success(ZhuLianHaoDetailBean bean) {
                if (refresh) {
                    list.clear();
                }
                if (bean.getRows() != null) {
                    list.addAll(bean.getRows());
                }
                // The counter follows the server's answer rather than the request: if the response
                // reports page 2, the next load-more asks for page 3.
                page = bean.page;
                total = bean.total;
                page++;

                // Load-more stops on a missing or empty page, or once the list holds the total.
                // With a total of 25 and pages of 10, 10 and 5 rows, the third page brings the
                // list to 25 and disables it.
                if (bean.getRows() == null || bean.getRows().size() == 0 || list.size() == total) {
                    mBaseLoadMoreAdapter.canLoadMore(false);
                } else {
                    mBaseLoadMoreAdapter.canLoadMore(true);
                }

                // The adapter already exists here, so this only redraws the rows and shows the
                // empty state if there are none.
                initRecyclerView();
            }

            @Override
            public void after() {
                // A refresh stops the spinner. A load-more tells the adapter the page finished.
                if (refresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mBaseLoadMoreAdapter.loadMoreComplete();
                }
            }

            @Override
            public void error(String data) {

            }
        });
    }

    //图文部分
    private void initCommon() {
        // The description is set before setExpandState runs, because that method hides the arrow
        // when the description is empty.
        title.setText(mBean.getTitle());
        subscribeCount.setText(mBean.getFollows() + "人订阅");
        openTime.setText("开通时间:" + Utils.dateFormatDay(mBean.getCreatetime()));
        desc.setText(mBean.getNews_title());

        Utils.loadSpecialImage(this, R.mipmap.ic_launcher, mBean.getFace(), icon);

        setExpandState();
        expand.setClickable(true);
        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expanded = !expanded;
                setExpandState();
            }
        });
        save.setClickable(true);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //执行订阅动作
                subscribeUser();
            }
        });
    }

    private void subscribeUser() {
        // Shows a progress indicator, which after() dismisses whether the request succeeds or
        // fails.
        loading();
        OkHttp.post(this, "http://app.sample-host.example/api/news/follow")
                .param("zlh_id", mBean.getId())
                .build().queue(new NormalCallBack2<Void>() {
            @Override
            public void success(Void data) {
                // Success flips the local flag between "1" and "0" without reading it back from
                // the response, then redraws the button; an error only shows the returned message.
                if ("1".equals(mBean.getIsfollow())) {
                    mBean.setIsfollow("0");
                } else {
                    mBean.setIsfollow("1");
                }
                setExpandState();
            }

            @Override
            public void after() {
                dismiss();
            }

            @Override
            public void error(String data) {
                ZhuLianHaoDetailActivity.this.toast(data);
            }
        });
    }

    //根据订阅和展开状态刷新显示
    private void setExpandState() {
        // Redraws both the subscribe button and the description. A follow flag of "1" gives the
        // grey subscribed style with no icon; any other value gives the red button with an add
        // icon.
        if ("1".equals(mBean.getIsfollow())) {
            save.setText("已订阅");
            save.setTextColor(ContextCompat.getColor(this, R.color.white));
            save.setBackgroundColor(Color.parseColor("#c1c9da"));
            save.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            save.setText("订阅");
            save.setTextColor(ContextCompat.getColor(this, R.color.white));
            save.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
            save.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_add_white_12dp), null, null, null);
        }
        if (TextUtils.isEmpty(desc.getText())) {
            expand.setVisibility(View.GONE);
        } else {
            expand.setVisibility(View.VISIBLE);
        }
        if (expanded) {
            expand.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
            desc.setEllipsize(TextUtils.TruncateAt.END);
            desc.setMaxLines(2);
        } else {
            expand.setImageResource(R.drawable.ic_expand_more_black_24dp);
            desc.setMaxLines(Integer.MAX_VALUE);
        }
    }

    @Override
    public void onBackPressed() {
        // Result code 10 carries the item id and its current follow flag, so the caller can update
        // its own copy after a subscription change.
        Intent intent = new Intent();
        intent.putExtra("id", mBean.getId());
        intent.putExtra("follow", mBean.getIsfollow());
        setResult(10, intent);
        finish();
    }
}
