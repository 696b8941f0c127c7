/*
 * Runs a keyword search screen over five content kinds. Each kind has its own FROM_ constant and
 * result list, and the field from selects the kind. initView reads the starting kind from the
 * intent extra that startSelf writes, wires the cancel button, the keyboard search action and
 * pull-to-refresh, then calls init. init builds the list adapter once and sets the input hint.
 * loadData posts the keyword and page to an endpoint picked by from, parses the reply into the
 * matching list, advances page and refreshes the adapter. The adapter's count, layout, binding and
 * clicks all branch on the same from, so from and the five lists must stay in step.
 */
package com.melratia.www.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseLoadMoreAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.CaiGouBean;
import com.melratia.www.bean.JobBean;
import com.melratia.www.bean.LookJobBean;
import com.melratia.www.bean.NewsListBean;
import com.melratia.www.bean.TuiGuangBean;
import com.melratia.www.bean.TuiGuangList;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.tianxia.job.zhaopin.ZhaoPinFragment;
import com.melratia.www.ui.tianxia.job.zhaopin.ZhaoPinWebViewActivity;
import com.melratia.www.ui.webview.NewsWebViewActivity;
import com.melratia.www.ui.webview.WebViewActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;
import com.google.gson.Gson;
import com.bravirio.okhttptask.builder.PostBuilder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity<SearchPresenter, SearchView> implements SearchView {

    /**
     * Intent extra key: startSelf writes it and initView reads it.
     */
    public static final String FROM = "from";
    /**
     * These values are only ever compared for equality with from, so their order and numbering
     * carry no meaning beyond being distinct.
     */
    public static final int FROM_TOUTIAO = 726;
    public static final int FROM_TUIGUANG = 727;
    public static final int FROM_CAIGOU = 728;
    public static final int FROM_QIUZHI = 730;
    public static final int FROM_ZHAOPIN = 729;
    @BindView(R.id.search_cancel)
    TextView mCancel;
    @BindView(R.id.search_et)
    EditText mEditText;
    @BindView(R.id.search_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.toutiao)
    TextView toutiao;
    @BindView(R.id.qiye)
    TextView qiye;
    @BindView(R.id.xiangmu)
    TextView xiangmu;
    /**
     * Holds the four type tabs handled by click; it is visible only while from is FROM_TOUTIAO in
     * init, and loadData hides it as soon as a search starts.
     */
    @BindView(R.id.searchtype_layout)
    LinearLayout searchtype_layout;
    @BindView(R.id.zhiwei)
    TextView zhiwei;

    //记录页数
    private int page;
    /**
     * Created once, lazily, in initRecyclerView; every later call only notifies it, so its
     * anonymous overrides must read from and the lists at call time rather than capture them.
     */
    BaseLoadMoreAdapter mBaseLoadMoreAdapter;
    /**
     * One list per kind; the adapter reads only the list that matches from, and the other lists
     * keep their rows until a refresh reply or a tab click clears them.
     */
    private List<NewsListBean.ItemNews> mTouTiaoList = new ArrayList<>();
    private List<TuiGuangBean> mTuiGuangList = new ArrayList<>();
    private List<CaiGouBean.CaiGouItem> mCaiGouList = new ArrayList<>();
    private List<JobBean.JobItem> mZhaoPinList = new ArrayList<>();
    private List<LookJobBean.LookJobItem> mQiuZhiList = new ArrayList<>();

    /**
     * Overwritten in initView before anything reads it.
     */
    private int from = FROM_TOUTIAO;
    /**
     * Lets init set the hint only on its first run; later runs come from click, which has already
     * set the hint for the new kind.
     */
    private boolean firstEnter = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // When the extra is missing, the default is FROM_CAIGOU, not the field's initial
        // FROM_TOUTIAO, so a bare launch searches projects.
        from = getIntent().getIntExtra(FROM, FROM_CAIGOU);
        viewClicked();
        init();
        // A pull gesture always restarts at page 1 through loadData(true), which also stops the
        // spinner again on an empty keyword.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
    }

    public void init() {
        // Runs first so the adapter exists before loadData, which may call loadMoreComplete or
        // canLoadMore on it.
        initRecyclerView();
        // The news hint is the baseline; the switch below replaces it for the other kinds, which
        // is why the FROM_TOUTIAO case is empty.
        if (firstEnter) {
            mEditText.setHint("搜索头条");
        }
        if (firstEnter) {
            switch (from) {
                case FROM_TOUTIAO:

                    break;
                case FROM_TUIGUANG:
                    mEditText.setHint("搜索企业");
                    break;
                case FROM_CAIGOU:
                    mEditText.setHint("搜索项目");
                    break;
                case FROM_QIUZHI:
                    mEditText.setHint("搜索简历");
                    break;
                case FROM_ZHAOPIN:
                    mEditText.setHint("搜索职位");
                    break;
            }
        }
        firstEnter = false;
        // The type tabs are offered only when the screen searches news.
        if(from == FROM_TOUTIAO){
            searchtype_layout.setVisibility(View.VISIBLE);
        }else {
            searchtype_layout.setVisibility(View.GONE);
        }
        // When a tab switches kind while text is already typed, the same keyword is searched again
        // at once for the new kind, starting from page 1.
        if (!TextUtils.isEmpty(mEditText.getText())) {
            loadData(true);
        }
    }

    @OnClick({R.id.toutiao, R.id.qiye, R.id.xiangmu,R.id.zhiwei})
    public void click(View v) {
        switch (v.getId()) {
            // The news tab returns early. It hides the tabs, refreshes the adapter and sets the
            // hint, but it neither clears the lists nor starts a search.
            case R.id.toutiao:
                from = FROM_TOUTIAO;
                searchtype_layout.setVisibility(View.GONE);
                initRecyclerView();
                mEditText.setHint("搜索头条");
                return;
            case R.id.qiye:
                from = FROM_TUIGUANG;
                mEditText.setHint("搜索企业");
                break;
            case R.id.xiangmu:
                from = FROM_CAIGOU;
                mEditText.setHint("搜索项目");
               break;
            case R.id.zhiwei:
                from = FROM_ZHAOPIN;
                mEditText.setHint("搜索职位");
                break;
        }
        //有清理数据
        mZhaoPinList.clear();
        mQiuZhiList.clear();
        mCaiGouList.clear();
        mTouTiaoList.clear();
        mTuiGuangList.clear();
        // Re-runs init with the new from and emptied lists, so the adapter redraws with no rows
        // and, if a keyword is present, a fresh search starts.
        init();
    }

    /**
     * With refresh true, loads page 1 and replaces the current rows when the reply arrives; with
     * false, fetches the stored next page and appends to it.
     */
    private void loadData(boolean refresh) {
        searchtype_layout.setVisibility(View.GONE);
        // An empty keyword sends no request, but it must still end whichever indicator the caller
        // started: the pull spinner or the adapter's load-more state.
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            toast("请输入关键字");
            if (refresh) {
                mRefresh.setRefreshing(false);
            } else {
                mBaseLoadMoreAdapter.loadMoreComplete();
            }
            return;
        }
        // Example: a refresh sets page to 1; if the reply reports page 1, the increment after
        // parsing makes it 2, so the next load-more sends page 2.
        if (refresh) {
            page = 1;
        }
        // The project endpoint is the default. A `from` value that matches none of the branches
        // below keeps it. QIUZHI searches the résumés, ZHAOPIN the jobs.
        PostBuilder builder = OkHttp.post(this, "http://app.search.example/api/item/search");
        if (from == FROM_CAIGOU) {
            builder.url("http://app.search.example/api/item/search");
        } else if (from == FROM_TOUTIAO ) {
            builder.url("http://app.search.example/api/news/search");
        } else if (from == FROM_TUIGUANG) {
            builder.url("http://app.search.example/api/home/getlist");
        } else if (from == FROM_QIUZHI) {
            builder.url("http://app.search.example/api/hr/getresumes");
        }else if (from == FROM_ZHAOPIN) {
            builder.url("http://app.search.example/api/hr/search");
        }
        // Both values are sent as strings; the keyword is read again here, so it is the text at
        // request time.
        builder.param("page", String.valueOf(page)).param("keyword", mEditText.getText().toString())
                .build().queue(new NormalCallBack2<String>() {
            @Override
            public void after() {
                if (refresh) {
                    mRefresh.setRefreshing(false);
                } else {
                    mBaseLoadMoreAdapter.loadMoreComplete();
                }
            }

            @Override
            public void error(String msg) {
                toast(msg);
            }

            @Override
            public void success(String result) {
                // Old rows are cleared only once a reply arrives, so they stay on screen while the
                // request runs and after a failure.
                if (refresh) {
                    mCaiGouList.clear();
                    mTouTiaoList.clear();
                    mTuiGuangList.clear();
                    mZhaoPinList.clear();
                    mQiuZhiList.clear();
                }
                if (from == FROM_CAIGOU) {
                    CaiGouBean bean = new Gson().fromJson(result, CaiGouBean.class);
                    if (bean.getRows() != null) {
                        mCaiGouList.addAll(bean.getRows());
                    }
                    // page takes the server's reported page, not the one that was sent, before
                    // being advanced below.
                    page = bean.getPage();
                    // A missing or empty rows array turns load-more off, and any row turns it back
                    // on, so the last page is the first empty reply.
                    if (bean.getRows() == null || bean.getRows().size() == 0) {
                        mBaseLoadMoreAdapter.canLoadMore(false);
                    } else {
                        mBaseLoadMoreAdapter.canLoadMore(true);
                    }
                } else if (from == FROM_TOUTIAO) {
                    NewsListBean bean = new Gson().fromJson(result, NewsListBean.class);
                    if (bean.getRows() != null) {
                        mTouTiaoList.addAll(bean.getRows());
                    }
                    page = bean.getPage();
                    if (bean.getRows() == null || bean.getRows().size() == 0) {
                        mBaseLoadMoreAdapter.canLoadMore(false);
                    } else {
                        mBaseLoadMoreAdapter.canLoadMore(true);
                    }
                } else if (from == FROM_TUIGUANG) {
                    TuiGuangList tuiGuangList = new Gson().fromJson(result, TuiGuangList.class);
                    if (tuiGuangList.getRows() != null) {
                        mTuiGuangList.addAll(tuiGuangList.getRows());
                    }
                    page = tuiGuangList.getPage();
                    if (tuiGuangList.getRows() == null || tuiGuangList.getRows().size() == 0) {
                        mBaseLoadMoreAdapter.canLoadMore(false);
                    } else {
                        mBaseLoadMoreAdapter.canLoadMore(true);
                    }
                } else if (from == FROM_ZHAOPIN) {
                    JobBean bean = new Gson().fromJson(result, JobBean.class);
                    if (bean.getRows() != null) {
                        mZhaoPinList.addAll(bean.getRows());
                    }
                    page = bean.getPage();
                    if (bean.getRows() == null || bean.getRows().size() == 0) {
                        mBaseLoadMoreAdapter.canLoadMore(false);
                    } else {
                        mBaseLoadMoreAdapter.canLoadMore(true);
                    }
                }else if (from == FROM_QIUZHI) {
                    LookJobBean bean = new Gson().fromJson(result, LookJobBean.class);
                    if (bean.getRows() != null) {
                        mQiuZhiList.addAll(bean.getRows());
                    }
                    page = bean.getPage();
                    if (bean.getRows() == null || bean.getRows().size() == 0) {
                        mBaseLoadMoreAdapter.canLoadMore(false);
                    } else {
                        mBaseLoadMoreAdapter.canLoadMore(true);
                    }
                }
                // Moves page to the next page to request, for every kind.
                page++;
                // The adapter already exists by now, so this only notifies it of the new rows.
                initRecyclerView();
            }
        });
    }

    /**
     * Builds the adapter, layout manager and load-more listener only on the first call. Later
     * calls just signal that the current list changed.
     */
    private void initRecyclerView() {
        if (mBaseLoadMoreAdapter != null) {
            mBaseLoadMoreAdapter.notifyDataSetChanged();
            return;
        }
        (mBaseLoadMoreAdapter = new BaseLoadMoreAdapter() {
            @Override
            public void onItemClick(View view, int position) {
                // Each branch reads the row at position from the list that matches from and starts
                // a detail screen with that row's fields as extras or arguments.
                if (from == FROM_CAIGOU) {
                    WebViewActivity.startSelf(SearchActivity.this, mCaiGouList.get(position).getH5url(), mCaiGouList.get(position).getTitle(), "", "shareitem", mCaiGouList.get(position).getId());
                } else if (from == FROM_TOUTIAO) {
                    Intent intent = new Intent(SearchActivity.this, NewsWebViewActivity.class);
                    intent.putExtra("url", mTouTiaoList.get(position).getUrl());
                    intent.putExtra("title", mTouTiaoList.get(position).getTitle());
                    intent.putExtra("id", mTouTiaoList.get(position).getId());
                    intent.putExtra("imgurl", mTouTiaoList.get(position).getImage());
                    startActivity(intent);
                } else if (from == FROM_TUIGUANG) {
                    Intent intent = new Intent(SearchActivity.this, WebViewActivity.class);
                    intent.putExtra("url", mTuiGuangList.get(position).getH5url());
                    intent.putExtra("title", mTuiGuangList.get(position).getTitle());
                    intent.putExtra("chat", mTuiGuangList.get(position).getUser_id());
                    intent.putExtra("share", "sharecompany");
                    startActivity(intent);
                } else if (from == FROM_ZHAOPIN) {
                    Intent intent = new Intent(SearchActivity.this, ZhaoPinWebViewActivity.class);
                    intent.putExtra("id", mZhaoPinList.get(position).getId());
                    intent.putExtra("url", mZhaoPinList.get(position).getH5url());
                    intent.putExtra("share", "sharejob");
                    startActivity(intent);
                }
            }

            @Override
            public void bindView(BaseViewHolder baseViewHolder, int position) {
                // Project rows are bound inline; the other kinds use the bind helpers below.
                if (from == FROM_CAIGOU) {
                    CaiGouBean.CaiGouItem item = mCaiGouList.get(position);
                    baseViewHolder.setText(R.id.item_caigou_title, item.getTitle()).
                            setText(R.id.item_caigou_from, item.getCompanyname()).
                            setText(R.id.item_caigou_time, format(item.getCreatetime()));
                } else if (from == FROM_TOUTIAO) {
                    bindTouTiao(baseViewHolder, position);
                } else if (from == FROM_TUIGUANG) {
                    bindTuiGuang(baseViewHolder, position);
                }else if (from == FROM_QIUZHI) {
                    bindQiuZHi(baseViewHolder, position);
                }else if (from == FROM_ZHAOPIN) {
                    bindZhaoPin(baseViewHolder, position);
                }
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int position) {
                // For news, ad rows pick a layout by image count. Example: is_ad 1 with 2 images
                // gives toutiao_ad_2; an ad with 0 or 4 images falls through to toutiao_main_item,
                // like a plain row.
                if (from == FROM_CAIGOU) {
                    return R.layout.item_caigou;
                } else if (from == FROM_TOUTIAO) {
                    if (mTouTiaoList.get(position).getIs_ad() > 0) {
                        int len = mTouTiaoList.get(position).getImages().size();
                        if (len == 3) {
                            return R.layout.toutiao_ad_3;
                        } else if (len == 2) {
                            return R.layout.toutiao_ad_2;
                        } else if (len == 1) {
                            return R.layout.toutiao_ad_1;
                        }
                    }
                    return R.layout.toutiao_main_item;
                } else if (from == FROM_TUIGUANG) {
                    return R.layout.item_tuiguang;
                } else if (from == FROM_QIUZHI) {
                    return R.layout.item_lookjob;
                }else if (from == FROM_ZHAOPIN) {
                    return R.layout.item_job;
                }
                return 0;
            }

            @Override
            public int getCount() {
                // Always the size of the list that matches the current from, so switching from
                // before notifying changes the count the view sees.
                if (from == FROM_CAIGOU) {
                    return mCaiGouList.size();
                } else if (from == FROM_TOUTIAO) {
                    return mTouTiaoList.size();
                } else if (from == FROM_TUIGUANG) {
                    return mTuiGuangList.size();
                } else if (from == FROM_QIUZHI) {
                    return mQiuZhiList.size();
                }else if (from == FROM_ZHAOPIN) {
                    return mZhaoPinList.size();
                }
                return 0;
            }
        }).setloadMoreListener(new BaseLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void loadmore() {
                loadData(false);
            }
        });
        // A vertical list that is not reversed.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mBaseLoadMoreAdapter);
    }

    /**
     * Binds a job row. The salary text comes from ZhaoPinFragment.getMoney, built from the lower
     * limit, the upper limit and the salary field.
     */
    private void bindZhaoPin(BaseViewHolder baseViewHolder, int position) {
        JobBean.JobItem jobItem = mZhaoPinList.get(position);
        baseViewHolder.setText(R.id.item_job_title, jobItem.getTitle())
                .setText(R.id.item_job_money, ZhaoPinFragment.getMoney(jobItem.getSalary_bottomlimit(),
                        jobItem.getSalary_toplimit(), jobItem.getSalary())).
                setText(R.id.item_job_location, jobItem.getCityname()).
                setText(R.id.item_job_exprie, jobItem.getWorkexperience()).
                setText(R.id.item_job_level, jobItem.getEducation()).
                setText(R.id.item_job_icon_title, jobItem.getCompanyname()).
                setText(R.id.item_job_type, jobItem.getCateogry()).
                setText(R.id.item_job_people, jobItem.getBusinesssize()).
                setText(R.id.publish_time, "发布于 " + format(jobItem.getCreatetime())).
                setText(R.id.item_job_source, jobItem.getTags());
        // Separator views are shown only when the text beside them is present, and set both ways
        // because row views are reused.
        View line1 = baseViewHolder.getView(R.id.line1);
        View line23 = baseViewHolder.getView(R.id.line23);
        if (TextUtils.isEmpty(jobItem.getBusinesssize())) {
            line23.setVisibility(View.GONE);
        } else {
            line23.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(jobItem.getCateogry())) {
            line1.setVisibility(View.GONE);
        } else {
            line1.setVisibility(View.VISIBLE);
        }
        TextView tv = (TextView) baseViewHolder.getView(R.id.item_job_money);
        // Reads back the salary text set above, so this must run after setText; one fixed text
        // gets one color and any other salary gets the second.
        if ("面议".equals(tv.getText())) {
            tv.setTextColor(getResources().getColor(R.color._70C75E));
        } else {
            tv.setTextColor(getResources().getColor(R.color._F26C4F));
        }
        ImageView title_icon = (ImageView) baseViewHolder.getView(R.id.item_job_icon);
        // The logo loads with bus_icon as the fallback image.
        Utils.loadSpecialImage(this, R.mipmap.bus_icon, jobItem.getLogo(), title_icon);
    }

    /**
     * Binds a résumé row: name, status, experience, major, city, education and the user's face
     * image.
     */
    private void bindQiuZHi(BaseViewHolder baseViewHolder, int position) {
        LookJobBean.LookJobItem lookJobItem = mQiuZhiList.get(position);
        baseViewHolder.setText(R.id.lookjob_name, lookJobItem.getTruename())
                .setText(R.id.lookjob_forward, lookJobItem.getWorkstatus())
                .setText(R.id.lookjob_level, lookJobItem.getWorkexperience()).
                setText(R.id.lookjob_title, lookJobItem.getMajor()).
                setText(R.id.lookjob_location, lookJobItem.getCityname()).
                setText(R.id.lookjob_time, lookJobItem.getEducation());
        ImageView icon = (ImageView) baseViewHolder.getView(R.id.lookjob_icon_src);
        Utils.loaduserIcon(this, lookJobItem.getFace(), icon);
    }

    /**
     * Binds a company row; the logo uses the same bus_icon fallback as job rows.
     */
    private void bindTuiGuang(BaseViewHolder baseViewHolder, int position) {
        baseViewHolder.setText(R.id.title, mTuiGuangList.get(position).getTitle()).
                setText(R.id.desc, mTuiGuangList.get(position).getContent()).
                setText(R.id.company, mTuiGuangList.get(position).getCategory()).
                setText(R.id.type, mTuiGuangList.get(position).getTags()).
                loadSpecialImage(this, R.mipmap.bus_icon, R.id.icon, mTuiGuangList.get(position).getLogo()).
                setText(R.id.person, mTuiGuangList.get(position).getBusinesssize());
    }

    /**
     * Fills a news row. The ad branch must agree with getLayoutID, which chose the layout from the
     * same is_ad flag and image count.
     */
    private void bindTouTiao(BaseViewHolder baseViewHolder, int position) {
        baseViewHolder.setText(R.id.item_title, mTouTiaoList.get(position).getTitle())
                .setText(R.id.item_from, mTouTiaoList.get(position).getSource());
        if (mTouTiaoList.get(position).getIs_ad() > 0) {
            TextView tips = (TextView) baseViewHolder.getView(R.id.item_tips);
            tips.setVisibility(View.VISIBLE);
            tips.setText("推广");
            tips.setTextColor(getResources().getColor(R.color._929292));
            tips.setBackgroundResource(R.drawable.toutiao_ad);
            List<String> images = mTouTiaoList.get(position).getImages();
            // An ad with no images hides all three ad image views, sets its own image and time like
            // a plain row, and returns early.
            if (images.size() == 0) {
                baseViewHolder.goneView(R.id.item_ad_1, R.id.item_ad_2, R.id.item_ad_3);
                baseViewHolder.loadCommonImage(this, R.id.item_image, mTouTiaoList.get(position).getImage())
                        .setText(R.id.item_time, format(mTouTiaoList.get(position).getPublishtime()));
                return;
            }
            // Three or two images fill the matching ad slots. Any other count (1, or more than 3)
            // shows only the first image in item_image, and only the more-than-3 case sets the
            // time as well.
            if (images.size() == 3) {
                baseViewHolder.loadCommonImage(this, R.id.item_ad_3, images.get(2));
                baseViewHolder.loadCommonImage(this, R.id.item_ad_2, images.get(1));
                baseViewHolder.loadCommonImage(this, R.id.item_ad_1, images.get(0));
            } else if (images.size() == 2) {
                baseViewHolder.loadCommonImage(this, R.id.item_ad_2, images.get(1));
                baseViewHolder.loadCommonImage(this, R.id.item_ad_1, images.get(0));
            } else {
                if (images.size() > 3) {
                    baseViewHolder.setText(R.id.item_time, format(mTouTiaoList.get(position).getPublishtime()));
                }
                baseViewHolder.loadCommonImage(this, R.id.item_image, images.get(0));
            }
        } else {
            // A plain row hides the tips view, because a reused view may still show the ad label
            // from an ad row.
            baseViewHolder.loadCommonImage(this, R.id.item_image, mTouTiaoList.get(position).getImage())
                    .setText(R.id.item_time, format(mTouTiaoList.get(position).getPublishtime()));
            ((TextView) baseViewHolder.getView(R.id.item_tips)).setVisibility(View.GONE);
        }
    }

    private void viewClicked() {
        // Cancel just leaves the screen through the back action.
        Utils.viewClick(mCancel, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onBackPressed();
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. The method returns true for
                // every action, so none reaches the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The spinner is shown by hand, because setting refreshing from code does not
                    // fire the onRefresh listener; loadData(true) later stops it.
                    mRefresh.setRefreshing(true);
                    loadData(true);
                }
                return true;
            }
        });
    }

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_search;
    }

    /**
     * Launches the screen with from as the starting kind; pass one of the FROM_ constants.
     */
    public static void startSelf(Activity activity, int from) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(FROM, from);
        activity.startActivity(intent);
    }
}
