/*
 * Provides the job-search list screen: a keyword box, a filter bar for industry, salary, education
 * and function, pull-to-refresh, and a paged list. Each filter is stored as an ID and label pair,
 * where "-1" or the placeholder label means no filter. Every filter callback updates its pair,
 * shows the refresh spinner, reloads from page 1 through the presenter and rewrites the bar labels
 * with reset(). The presenter answers through refreshSuccess, loadMoreComplete and loadMoreEnable,
 * or through its error holder. These callbacks and the adapter share the result list.
 */
package com.melratia.www.ui.tianxia.job.zhaopin;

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
import com.melratia.www.bean.JobBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.search.SearchActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;
import com.melratia.www.view.MoneyPopWindow;
import com.melratia.www.view.PopWindowHelper;
import com.melratia.www.view.PopWindowHelper2;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 找工作
 */
public class ZhaoPinFragment extends BaseFragment<ZhaoPinPresenter, ZhaoPinView> implements ZhaoPinView,
  BaseLoadMoreAdapter.LoadMoreListener, PopWindowHelper.CallBack, MoneyPopWindow.CallBack,
  PopWindowHelper2.CallBack {
  @BindView(R.id.zhaopin_hangye) TextView mHangYe;
  @BindView(R.id.zhaopin_money) TextView mMoney;
  @BindView(R.id.zhaopin_xueli) TextView mXueLi;
  @BindView(R.id.zhaopin_zhineng) TextView mZhiNeng;
  @BindView(R.id.zhaopin_rv) RecyclerView mRecyclerView;
  @BindView(R.id.search ) LinearLayout search;
  @BindView(R.id.zhaopin_search) EditText mSearch;
  @BindView(R.id.refresh) SwipeRefreshLayout mSwipeRefreshLayout;
  private BaseLoadMoreAdapter mBaseLoadMoreAdapter;
  /**
   * Backing list for the adapter; refreshSuccess replaces it and loadMoreComplete appends to it.
   */
  private List<JobBean.JobItem> result = new ArrayList<>();

  private PopWindowHelper mPopWindowHelper;

  private MoneyPopWindow mWindow;

  /**
   * The placeholder "薪资" means no salary filter; any other value is shown in the bar with "万"
   * appended.
   */
  private String moneyStr = "薪资";

  /**
   * "-1" means all industries; reset() then restores the placeholder label.
   */
  private String hangyeID = "-1";
  private String hangyeStr = "行业";

  private String eduID = "-1";
  private String eduStr = "学历";

  private String zhinengID = "-1";
  private String zhinengStr = "职能";

  public static ZhaoPinFragment newInstance() {
    Bundle args = new Bundle();
    ZhaoPinFragment fragment = new ZhaoPinFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Rewrites the four filter labels from the current state. Example: a moneyStr of "5-10" is shown
   * as "5-10万", while an empty moneyStr falls back to the placeholder. Any ID of "-1" puts its
   * label back to the default text.
   */
  public void reset(){
    if (!TextUtils.isEmpty(moneyStr) && !"薪资".equals(moneyStr)) {
      mMoney.setText(moneyStr + "万");
    } else {
      moneyStr = "薪资";
      mMoney.setText("薪资");
    }

    if ("-1".equals(eduID)){
      eduStr = "学历";
    }

    mXueLi.setText(eduStr);

    if ("-1".equals(hangyeID)){
      hangyeStr = "行业";
    }

    mHangYe.setText(hangyeStr);


    if ("-1".equals(zhinengID)){
      zhinengStr = "职能";
    }
    mZhiNeng.setText(zhinengStr);
  }

  /**
   * Click handlers, the search box and the adapter are set up before the first load, so the
   * presenter's callbacks find the adapter ready.
   */
  @Override protected void initView(Bundle savedInstanceState) {
    mPopWindowHelper = new PopWindowHelper(getActivity());
    mPopWindowHelper.setCallBack(this);
    viewClicked();
    search();
    initRecyclerView();
    loadData();
    reset();
    // On error, stops both the pull spinner and the load-more footer so the user can retry, then
    // shows the message.
    getPresenter().error.observe(this, new Observer<String>() {
      @Override public void onChanged(String s) {
        mSwipeRefreshLayout.setRefreshing(false);
        mBaseLoadMoreAdapter.loadMoreComplete();
        toast(s);
      }
    });
    mBaseLoadMoreAdapter.loading(true);
    search.setClickable(true);
    search.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        SearchActivity.startSelf(getActivity(), 0x2d9);
      }
    });
  }

  /**
   * When an adapter already exists, it is only told to redraw, so repeated calls keep the same
   * adapter and list.
   */
  private void initRecyclerView() {
    if (mBaseLoadMoreAdapter != null) {
      mBaseLoadMoreAdapter.notifyDataSetChanged();
      return;
    }
    (mBaseLoadMoreAdapter = new BaseLoadMoreAdapter() {
      @Override public void bindView(BaseViewHolder baseViewHolder, int position) {
        JobBean.JobItem data = result.get(position);
        baseViewHolder.setText(R.id.item_job_title, data.getTitle())
          .setText(R.id.item_job_money,
            getMoney(data.getSalary_bottomlimit(), data.getSalary_toplimit(), data.getSalary()))
          .setText(R.id.item_job_location, data.getCityname())
          .setText(R.id.item_job_exprie, data.getWorkexperience())
          .setText(R.id.item_job_level, data.getEducation())
          .setText(R.id.item_job_icon_title, data.getCompanyname())//公司名
          .setText(R.id.item_job_type, data.getCateogry())
          .setText(R.id.item_job_people, data.getBusinesssize())//公司规模
          .setText(R.id.publish_time, "发布于 " + format(data.getCreatetime()))
          .setText(R.id.item_job_source, data.getTags());

        View line1 = baseViewHolder.getView(R.id.line1);
        View line23 = baseViewHolder.getView(R.id.line23);
        // line23 is always hidden; line1 is shown only when the company size is not empty.
        line23.setVisibility(View.GONE);
        if (TextUtils.isEmpty(data.getBusinesssize())) {
          line1.setVisibility(View.GONE);
        } else {
          line1.setVisibility(View.VISIBLE);
        }

        TextView moneyText = (TextView) baseViewHolder.getView(R.id.item_job_money);
        // Chooses the colour from the text getMoney produced: one colour for the label it returns
        // when salary and both limits are empty, another for every other value.
        if ("面议".equals(moneyText.getText())) {
          moneyText.setTextColor(getResources().getColor(R.color._70C75E));
        } else {
          moneyText.setTextColor(getResources().getColor(R.color._F26C4F));
        }
        ImageView icon = (ImageView) baseViewHolder.getView(R.id.item_job_icon);

        Utils.loadSpecialImage(getActivity(), R.mipmap.bus_icon, data.getLogo(), icon);
      }

      @Override public int getCount() {
        return result.size();
      }

      @Override public boolean clickable() {
        return true;
      }

      @Override public int getLayoutID(int viewType) {
        return R.layout.item_job;
      }

      // Opens the detail screen, passing the item's id and H5 URL as the extras "id" and "url".
      @Override public void onItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), ZhaoPinWebViewActivity.class);
        intent.putExtra("id", result.get(position).getId());
        intent.putExtra("url", result.get(position).getH5url());
        startActivity(intent);
      }
    }).setloadMoreListener(this);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    mRecyclerView.setAdapter(mBaseLoadMoreAdapter);
  }

  /**
   * Called as (bottom limit, top limit, salary). A non-empty salary text always wins. Otherwise the
   * two limits are combined, e.g. "3" and "5" give "3-5万". With only the bottom "3" the result is
   * "3-万", and with only the top "5" it is "-5万".
   */
  public static String getMoney(String s2, String s1, String salary) {
    if (!TextUtils.isEmpty(salary)) {
      return salary;
    } else if (TextUtils.isEmpty(s2) && TextUtils.isEmpty(s1) && TextUtils.isEmpty(salary)) {
      return "面议";
    } else if (TextUtils.isEmpty(s2) && TextUtils.isEmpty(s1)) {
      return salary + "万";
    } else if (!TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2)) {
      return "-"+ s1 + "万";
    } else if (TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2)) {
      return s2+"-万";
    } else if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2)) {
      return s2+"-"+s1 + "万";
    }
    return salary;
  }

  /**
   * On the keyboard's search action, hides the keyboard and reloads from page 1 with the current
   * text. It returns true for every action, so the editor never gets default handling.
   */
  private void search() {
    mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          ((InputMethodManager) mSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
          mSwipeRefreshLayout.setRefreshing(true);
          loadData();//搜索发送数据
        }
        return true;
      }
    });
  }

  private void viewClicked() {
    // On an industry click, shows a loading indicator and fetches the "hr_industry" options;
    // after() dismisses the indicator whether the request succeeded or failed.
    Utils.viewClick(mHangYe, new Consumer() {
      @Override public void accept(Object o) throws Exception {
        loading();
        OkHttp.post(getActivity(), "http://app.jobboard.example/api/im/getoptions")
          .param("opt", "hr_industry")
          .build()
          .queue(new NormalCallBack2<List<PopWindowHelper2.PopBean>>() {
            private PopWindowHelper2 mHelper2;

            @Override public void after() {
              dismiss();
            }

            @Override public void error(String info) {
              toast("获取失败");
            }

            @Override public void success(List<PopWindowHelper2.PopBean> result) {
              if (mHelper2 != null) {
                mHelper2.hide();
              }
              mHelper2 = new PopWindowHelper2(getActivity());
              mHelper2.setCallBack(ZhaoPinFragment.this);
              // Preselects nothing when hangyeID is "-1"; otherwise the current industry is
              // marked.
              mHelper2.show(mHangYe, result, "",hangyeID.equals("-1") ? null : hangyeID);
            }
          });
      }
    });

    Utils.viewClick(mZhiNeng, new Consumer() {

      @Override public void accept(Object o) throws Exception {
        OkHttp.post(getActivity(), "http://app.jobboard.example/api/im/getoptions")
          .param("opt", "hr_function")
          .build()
          .queue(new NormalCallBack2<List<PopWindowHelper.JobPopBean>>() {

            @Override public void error(String info) {
              toast("获取失败");
            }

            @Override public void success(List<PopWindowHelper.JobPopBean> result) {
              // Puts an "all" entry with id "-1" first, then checks only the entry whose id
              // matches zhinengID. Example: with zhinengID "-1", only the "all" entry stays
              // checked.
              List<PopWindowHelper.JobPopBean> beans = new ArrayList<>();
              beans.add(new PopWindowHelper.JobPopBean("全部职能", true,"-1"));
              beans.addAll(result);

              if (!TextUtils.isEmpty(zhinengID)) {
                for (int i = 0; i < beans.size(); i++) {
                  if (beans.get(i).id.equals(zhinengID)) {
                    beans.get(i).checked = true;
                  } else {
                    beans.get(i).checked = false;
                  }
                }
              }

              if (mPopWindowHelper != null) {
                mPopWindowHelper.hide();
              }
              // Type 1 routes the user's choice to the function branch of check(bean, type).
              mPopWindowHelper.show(mMoney, beans, 1);
            }
          });
      }
    });
    Utils.viewClick(mXueLi, new Consumer() {
      @Override public void accept(Object o) throws Exception {
        OkHttp.post(getActivity(), "http://app.jobboard.example/api/im/getoptions")
          .param("opt", "user_education")
          .build()
          .queue(new NormalCallBack2<List<PopWindowHelper.JobPopBean>>() {
            @Override public void error(String info) {
              toast("获取失败");
            }

            @Override public void success(List<PopWindowHelper.JobPopBean> result) {
              List<PopWindowHelper.JobPopBean> beans = new ArrayList<>();
              beans.add(new PopWindowHelper.JobPopBean("全部学历", true,"-1"));
              beans.addAll(result);
              if (!TextUtils.isEmpty(eduID)) {
                for (int i = 0; i < beans.size(); i++) {
                  if (beans.get(i).id.equals(eduID)) {
                    beans.get(i).checked = true;
                  } else {
                    beans.get(i).checked = false;
                  }
                }
              }

              if (mPopWindowHelper != null) {
                mPopWindowHelper.hide();
              }
              // Type 2 routes the user's choice to the education branch of check(bean, type).
              mPopWindowHelper.show(mMoney, beans, 2);
            }
          });
      }
    });
    // Replaces any open salary window with a new one, preselected with the current moneyStr.
    Utils.viewClick(mMoney, new Consumer() {
      @Override public void accept(Object o) throws Exception {
        if (mWindow != null) {
          mWindow.hide();
        }
        mWindow = new MoneyPopWindow(getActivity());
        mWindow.setCallBack(ZhaoPinFragment.this);
        mWindow.show(mMoney, moneyStr);
      }
    });
    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        loadData();
      }
    });
  }

  /**
   * Always loads from page 1 with the current keyword and filter fields.
   */
  private void loadData() {
    getPresenter().loadData(true, mSearch.getText().toString(),hangyeID,zhinengID,moneyStr,eduID);
  }

  @Override protected int getLayoutID() {
    return R.layout.fragment_zhaopin;
  }

  @Override protected ZhaoPinPresenter createPresenter() {
    return new ZhaoPinPresenter(this);
  }

  /**
   * Sends the same filters as loadData but with refresh false, so the presenter asks for the next
   * page and the result is appended.
   */
  @Override public void loadmore() {
    getPresenter().loadData(false, mSearch.getText().toString(),hangyeID,zhinengID,moneyStr,eduID);
  }

  @Override public void loadMoreEnable(boolean canLoad) {
    mBaseLoadMoreAdapter.canLoadMore(canLoad);
  }

  @Override public void refreshSuccess(List<JobBean.JobItem> result) {
    mSwipeRefreshLayout.setRefreshing(false);
    // Qualified with the class name because the parameter hides the field; clearing before adding
    // replaces the old page instead of growing it.
    ZhaoPinFragment.this.result.clear();
    ZhaoPinFragment.this.result.addAll(result);
    mBaseLoadMoreAdapter.notifyDataSetChanged();
  }

  @Override public void loadMoreComplete(List<JobBean.JobItem> result) {
    ZhaoPinFragment.this.result.addAll(result);
    mBaseLoadMoreAdapter.loadMoreComplete();
    mBaseLoadMoreAdapter.notifyDataSetChanged();
  }

  /**
   * Type 0 sets the industry, 1 the function and 2 the education. Any other type changes no filter
   * but still reloads. Labels are rewritten after the load starts, and both steps read the fields
   * already updated.
   */
  @Override public void check(PopWindowHelper.JobPopBean bean, int type) {
    if (type == 0) {//行业
      hangyeID = bean.getId();
      hangyeStr = bean.name;
    } else if (type == 1) {//职能
      zhinengID = bean.getId();
      zhinengStr = bean.name;
    } else if (type == 2) {
      eduID = bean.getId();
      eduStr = bean.name;
    }

    mSwipeRefreshLayout.setRefreshing(true);
    loadData();
    reset();
  }

  /**
   * Stores the salary text that reset() later shows with "万" and that loadData sends.
   */
  @Override public void checkMoney(String s) {
    moneyStr = s;
    mSwipeRefreshLayout.setRefreshing(true);
    loadData();
    reset();
  }

  /**
   * Handles an industry choice from the PopWindowHelper2 list. An empty id is stored as "-1", so
   * later preselection and reset() treat it as no filter.
   */
  @Override public void check(String s, String s1, String id) {
    hangyeID = id;
    if (TextUtils.isEmpty(id)){
      hangyeID = "-1";
    }
    hangyeStr = s;
    reset();
    mSwipeRefreshLayout.setRefreshing(true);
    loadData();
  }
}
