/*
 * Lists job-seeker entries with a search box, four filters, swipe refresh and load-more paging,
 * and opens QiuZhiDetailActivity for a tapped entry. Filter state lives in the id/label fields.
 * The search key, refresh, a filter pick and a salary pick each call loadData, which passes the
 * search text and every filter value to QiuZhiPresenter with true; loadmore sends the same values
 * with false. Results return through refreshSuccess, which replaces result, or loadMoreComplete,
 * which appends, and errors arrive through the presenter's error LiveData. initRecyclerView must
 * run before the error observer and the loading call, which both use mBaseLoadMoreAdapter.
 */
package com.melratia.www.ui.tianxia.job.qiuzhi;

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

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.melratia.www.R;
import com.melratia.www.base.BaseFragment;
import com.melratia.www.base.adapter.BaseLoadMoreAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.LookJobBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.search.SearchActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;
import com.melratia.www.view.MoneyPopWindow2;
import com.melratia.www.view.PopWindowHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class QiuZhiFragment
        extends BaseFragment<QiuZhiPresenter, QiuZhiView>
        implements QiuZhiView, BaseLoadMoreAdapter.LoadMoreListener, PopWindowHelper.CallBack,
        MoneyPopWindow2.CallBack {
    @BindView(R.id.qiuzhi_money)
    TextView mMoney;
    @BindView(R.id.qiuzhi_sex)
    TextView mSex;
    @BindView(R.id.qiuzhi_xueli)
    TextView mXueLi;
    @BindView(R.id.qiuzhi_sx)
    TextView mSX;
    @BindView(R.id.qiuzhi_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.zhaopin_search)
    EditText mSearch;
    @BindView(R.id.search)
    LinearLayout search;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * 保存数据的集合
     */
    private List<LookJobBean.LookJobItem> result = new ArrayList<>();
    private BaseLoadMoreAdapter mBaseLoadMoreAdapter;

    /**
     * 筛选条件
     */
    private String moneyStr = "";
    /**
     * Sentinel values mean no filter: "-1" for education and work time, "0" for sex, and empty
     * strings for both salary bounds; reset maps these back to the default labels.
     */
    private String eduID = "-1";
    private String eduStr = "学历";
    private String sexID = "0";
    private String sexStr = "性别";
    private String workTimeID = "-1";
    private String workTimeStr = "工作经历";
    /**
     * Upper salary bound, shown in units of 万; moneyStr holds the lower bound.
     */
    private String moneyStr2 = "";

    /**
     * Created in initView before viewClicked wires the buttons that show it; its picks come back
     * through check.
     */
    private PopWindowHelper mPopWindowHelper;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_qiuzhi;
    }

    @Override
    protected QiuZhiPresenter createPresenter() {
        return new QiuZhiPresenter(this);
    }

    /**
     * The arguments bundle is empty, so the fragment takes no parameters.
     */
    public static QiuZhiFragment newInstance() {
        Bundle args = new Bundle();
        QiuZhiFragment fragment = new QiuZhiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the four filter labels from the current state. Salary examples: both empty gives
     * "期望薪资"; moneyStr "" with moneyStr2 "5" gives "不大于5万"; moneyStr "3" with moneyStr2 "" gives
     * "不少于3万"; "3" and "5" give "3-5万". In the else branch exactly one of the three ifs applies.
     */
    public void reset() {
        if (TextUtils.isEmpty(moneyStr) && TextUtils.isEmpty(moneyStr2)) {
            moneyStr = "";
            moneyStr2 = "";
            mMoney.setText("期望薪资");
        } else {
            if (TextUtils.isEmpty(moneyStr)) {
                mMoney.setText("不大于" + moneyStr2 + "万");
            }

            if (TextUtils.isEmpty(moneyStr2)) {
                mMoney.setText("不少于" + moneyStr + "万");
            }

            if (!TextUtils.isEmpty(moneyStr) && !TextUtils.isEmpty(moneyStr2)) {
                mMoney.setText(moneyStr + "-" + moneyStr2 + "万");
            }
        }
        // The id decides the label: a sentinel id restores the default text even if a name was
        // stored earlier; otherwise the name saved by check is shown.
        if ("-1".equals(eduID)) {
            eduStr = "学历";
        }
        mXueLi.setText(eduStr);
        if ("0".equals(sexID)) {
            sexStr = "性别";
        }
        mSex.setText(sexStr);
        if ("-1".equals(workTimeID)) {
            workTimeStr = "工作经验";
        }
        mSX.setText(workTimeStr);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must exist before any filter click can call show, and check is registered as its
        // callback.
        mPopWindowHelper = new PopWindowHelper(getActivity());
        mPopWindowHelper.setCallBack(this);
        viewClicked();  //点击事件
        search(); //搜索

        initRecyclerView();
        // Sets the default filter labels before the first request goes out.
        reset();
        mSwipeRefreshLayout.setRefreshing(true);
        loadData();

        // Any presenter error stops both the refresh spinner and the load-more footer before
        // showing the message, so neither indicator is left running after a failed request of
        // either kind.
        getPresenter().error.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                mSwipeRefreshLayout.setRefreshing(false);
                mBaseLoadMoreAdapter.loadMoreComplete();
                toast(s);
            }
        });

        mBaseLoadMoreAdapter.loading(true);

        search.setClickable(true);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.startSelf(getActivity(), 730);
            }
        });
    }

    /**
     * RecyclerView的初始化方法
     */
    private void initRecyclerView() {
        // On a repeat call an existing adapter is only notified, so the load-more listener, layout
        // manager and adapter are set once.
        if (mBaseLoadMoreAdapter != null) {
            mBaseLoadMoreAdapter.notifyDataSetChanged();
        } else {
            mBaseLoadMoreAdapter = new BaseLoadMoreAdapter() {
                @Override
                public int getCount() {
                    return result.size();
                }

                @Override
                public int getLayoutID(int viewType) {
                    return R.layout.item_lookjob;
                }

                @Override
                public void bindView(BaseViewHolder holder, int position) {
                    LookJobBean.LookJobItem item = result.get(position);
                    holder.setText(R.id.lookjob_name, item.getTruename())
                            .setText(R.id.lookjob_forward, item.getWorkstatus())
                            .setText(R.id.lookjob_level, item.getWorkexperience())
                            .setText(R.id.lookjob_title, item.getMajor())
                            .setText(R.id.lookjob_location, item.getCityname())
                            .setText(R.id.lookjob_time, item.getEducation());
                    // The avatar is loaded by Utils.loaduserIcon into the item's image view from
                    // the entry's face value.
                    ImageView view = (ImageView) holder.getView(R.id.lookjob_icon_src);
                    Utils.loaduserIcon(getActivity(), item.getFace(), view);

                }

                @Override
                public boolean clickable() {
                    return true;
                }

                @Override
                public void onItemClick(View view, int position) {
                    // The tapped entry's id becomes the "id" extra that QiuZhiDetailActivity reads
                    // in initView.
                    Intent intent = new Intent(getActivity(), QiuZhiDetailActivity.class);
                    intent.putExtra("id", result.get(position).getId());
                    startActivity(intent);
                }
            };
            mBaseLoadMoreAdapter.setloadMoreListener(this);
            mRecyclerView.setLayoutManager(
                    new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            mRecyclerView.setAdapter(mBaseLoadMoreAdapter);
        }
    }

    private void search() {
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a reload, but the listener returns true for
                // every action, so other editor actions are consumed as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘  (在Fragment里面使用)
                    InputMethodManager imm = (InputMethodManager)mSearch
                            .getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the focused view's window token before the spinner
                    // starts and the request is sent.
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    mSwipeRefreshLayout.setRefreshing(true);
                    QiuZhiFragment.this.loadData();
                }
                return true;
            }
        });
    }

    /**
     * 请求数据
     */
    private void loadData() {
        // Sends true with the current text and filters; loadmore sends false with the same values.
        getPresenter()
                .loadData(true, mSearch.getText().toString(), eduID, sexID, workTimeID, moneyStr,
                        moneyStr2);
    }

    private void viewClicked() {
        Utils.viewClick(mMoney, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // A new salary popup is built on each click and opened with both current bounds;
                // the user's choice arrives in checkMoney.
                MoneyPopWindow2 popWindow = new MoneyPopWindow2(getActivity());
                popWindow.setCallBack(QiuZhiFragment.this);
                popWindow.show(mMoney, moneyStr, moneyStr2);
            }
        });
        Utils.viewClick(mSX, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // Work-experience options are fetched on every click; on failure a fixed message
                // is shown instead of errorMsg.
                OkHttp.post(getActivity(), "http://app.company.example/api/im/getoptions")
                        .param("opt", "user_workexperience")
                        .build()
                        .queue(new NormalCallBack2<List<PopWindowHelper.JobPopBean>>() {
                            @Override
                            public void error(String errorMsg) {
                                toast("获取失败");
                            }

                            @Override
                            public void success(List<PopWindowHelper.JobPopBean> bean) {
                                List<PopWindowHelper.JobPopBean> list = new ArrayList<>();
                                // The leading "all" entry uses id "-1", the no-filter sentinel, so
                                // picking it clears the filter and reset restores the default
                                // label.
                                list.add(new PopWindowHelper.JobPopBean("全部工作经验", true, "-1"));
                                list.addAll(bean);

                                // Marks only the entry whose id equals workTimeID; with the
                                // default "-1", only the leading entry stays checked.
                                if (!TextUtils.isEmpty(workTimeID)) {
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).id.equals(workTimeID)) {
                                            list.get(i).checked = true;
                                        } else {
                                            list.get(i).checked = false;
                                        }
                                    }
                                }

                                // Type 3 falls into the default branch of check, which writes the
                                // work-time fields.
                                mPopWindowHelper.show(mSex, list, 3);
                            }
                        });
            }
        });
        Utils.viewClick(mSex, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                List<PopWindowHelper.JobPopBean> list = new ArrayList<>();
                // The ids come from Utils.getSexID, so which entry matches the default sexID "0"
                // depends on that mapping.
                list.add(new PopWindowHelper.JobPopBean("全部",
                        true,
                        String.valueOf(Utils.getSexID("全部"))));
                list.add(new PopWindowHelper.JobPopBean("男",
                        false,
                        String.valueOf(Utils.getSexID("男"))));
                list.add(new PopWindowHelper.JobPopBean("女",
                        false,
                        String.valueOf(Utils.getSexID("女"))));

                if (!TextUtils.isEmpty(sexID)) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).id.equals(sexID)) {
                            list.get(i).checked = true;
                        } else {
                            list.get(i).checked = false;
                        }
                    }
                }

                // Type 2 routes the pick to the sex fields in check.
                mPopWindowHelper.show(mSex, list, 2);
            }
        });
        Utils.viewClick(mXueLi, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                OkHttp.post(getActivity(), "http://app.company.example/api/im/getoptions")
                        .param("opt", "user_education")
                        .build()
                        .queue(new NormalCallBack2<List<PopWindowHelper.JobPopBean>>() {
                            @Override
                            public void error(String errorMsg) {
                                toast("获取失败");
                            }

                            @Override
                            public void success(List<PopWindowHelper.JobPopBean> bean) {
                                List<PopWindowHelper.JobPopBean> list = new ArrayList<>();
                                // Same pattern as work experience: a leading "-1" entry maps to no
                                // education filter.
                                list.add(new PopWindowHelper.JobPopBean("全部学历", true, "-1"));
                                list.addAll(bean);

                                if (!TextUtils.isEmpty(eduID)) {
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).id.equals(eduID)) {
                                            list.get(i).checked = true;
                                        } else {
                                            list.get(i).checked = false;
                                        }
                                    }
                                }
                                // Type 1 routes the pick to the education fields in check.
                                mPopWindowHelper.show(mSex, list, 1);
                            }
                        });
            }
        });

        // A pull gesture reloads with the current text and filters; the layout starts its own
        // spinner, and refreshSuccess or the error observer stops it.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    @Override
    public void loadmore() {
        getPresenter()
                .loadData(false, mSearch.getText().toString(), eduID, sexID, workTimeID, moneyStr,
                        moneyStr2);
    }

    @Override
    public void loadMoreEnable(boolean enable) {
        // Lets the presenter decide whether the adapter may request more pages.
        mBaseLoadMoreAdapter.canLoadMore(enable);
    }

    @Override
    public void refreshSuccess(List<LookJobBean.LookJobItem> result) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Clears before adding, so a refresh replaces earlier pages instead of stacking on them.
        this.result.clear();
        this.result.addAll(result);
        mBaseLoadMoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreComplete(List<LookJobBean.LookJobItem> result) {
        // Appends to the existing pages, then ends the footer's loading state before redrawing.
        this.result.addAll(result);
        mBaseLoadMoreAdapter.loadMoreComplete();
        mBaseLoadMoreAdapter.notifyDataSetChanged();
    }

    /**
     * PopWindowHelper回调
     *
     * @param bean item中的数据
     * @param type 筛选类型：1学历，2性别，0不变，其他为工作经验
     */
    @Override
    public void check(PopWindowHelper.JobPopBean bean, int type) {
        switch (type) {
            case 0:
                break;
            case 1:
                eduID = bean.getId();
                eduStr = bean.getName();
                break;
            case 2:
                sexID = bean.getId();
                sexStr = bean.getName();
                break;
            default:
                workTimeID = bean.getId();
                workTimeStr = bean.getName();
                break;

        }
        // loadData reads the fields updated by the switch, so the new filter applies to this
        // request; reset then refreshes the labels, turning a sentinel id back into the default
        // text.
        mSwipeRefreshLayout.setRefreshing(true);
        loadData();
        reset();
    }

    /**
     * 期望薪资回调
     *
     * @param moneyStr2  第一个输入框中的内容
     * @param moneyStr22 第二个输入框中的内容
     */
    @Override
    public void checkMoney(String moneyStr2, String moneyStr22) {
        // The first box goes to moneyStr, which reset() shows as the "不少于" bound; the second goes
        // to moneyStr2, the "不大于" bound.
        moneyStr = moneyStr2;
        this.moneyStr2 = moneyStr22;
        // Both bounds are stored before loadData reads them; reset then picks the label form, for
        // example "3" and "5" give "3-5万".
        mSwipeRefreshLayout.setRefreshing(true);
        loadData();
        reset();
    }
}
