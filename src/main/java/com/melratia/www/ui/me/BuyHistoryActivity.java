/*
 * Lists the user's purchase records page by page, with pull-to-refresh and load-more, and its
 * top-right action opens the order screen for renewal. loadData is the single entry point: true
 * restarts from page 1 and replaces the list, while false appends the next page. onResume calls
 * loadData(true), so the list reloads each time the screen comes to the foreground, including
 * after returning from the order screen. lists is shared by the adapter and the callbacks, and
 * page moves forward only after a successful response.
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
import com.melratia.www.bean.zhulian.VipBuyHistoryBean;
import com.melratia.www.bean.zhulian.VipBuyHistoryListBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.zhulian.ZhuLianOrderActivity;
import com.melratia.www.utils.OkHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * 珠联：购买历史
 */
public class BuyHistoryActivity extends BaseActivity {

  @BindView(R.id.buy_history_refresh)
  SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.buy_history_data)
  RecyclerView recyclerView;

  private BaseLoadMoreAdapter mBaseLoadMoreAdapter;
  /**
   * Rows shown by the adapter. They are cleared only by a successful refresh, so a failed refresh
   * leaves the earlier rows in place.
   */
  private List<VipBuyHistoryBean> lists=new ArrayList<>();

  private final static int PAGE_DEFAULT = 1;
  /**
   * The next page to request. It is reset to PAGE_DEFAULT on refresh and goes up by one after each
   * successful response.
   */
  private int page = PAGE_DEFAULT;


  @Override
  protected int getLayoutID() {
    return R.layout.act_buy_story;
  }

  @Override
  protected IPresenter createPresenter() {
    return null;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    setTopTitle("购买记录");
    setTopRight("续费", new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startActivity(new Intent(BuyHistoryActivity.this, ZhuLianOrderActivity.class));
      }
    });
    backClick();
    initSwipe();
    initRecyclerView();
  }

  @Override
  protected void onResume() {
    super.onResume();
    loadData(true);

  }

  private void initSwipe() {
    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadData(true);
      }
    });
  }

  private void initRecyclerView(){
    // An adapter that already exists is switched to its empty state and redrawn, not rebuilt.
    // Otherwise a new one is created along with its listeners.
    if(mBaseLoadMoreAdapter!=null){
      mBaseLoadMoreAdapter.empty();
      mBaseLoadMoreAdapter.notifyDataSetChanged();
    }else {
      mBaseLoadMoreAdapter = new BaseLoadMoreAdapter() {
        @Override
        public void onItemClick(View v, int pos) {

        }

        @Override
        public int getCount() {
          return lists.size();
        }

        @Override
        public boolean clickable() {
          return true;
        }

        @Override
        public int getLayoutID(int viewtype) {
          return R.layout.item_buy_history;
        }

        @Override
        public void bindView(BaseViewHolder holder, int position) {
          holder.setText(R.id.name, lists.get(position).getProduct_name())
                  .setText(R.id.youxiaoqi,  "生效时间："+format(lists.get(position).getZl_start()) )
                  .setText(R.id.daoqishijian, "到期时间："+format(lists.get(position).getZl_end()))
          .setText(R.id.goumaishijian,  "购买时间："+format(lists.get(position).getCreatetime()));
          TextView textView = ((TextView) holder.getView(R.id.zhifufangshi));
          // The payment-method line is hidden when model is empty. A model of "0" shows one
          // payment label, and any other value shows the other.
          if(TextUtils.isEmpty(lists.get(position).getModel())){
            textView.setVisibility(View.GONE);
          }else {
            textView.setVisibility(View.VISIBLE);
            textView.setText("支付方式："+(lists.get(position).getModel().equals("0")?"支付宝":"微信"));
          }
          TextView textView2 = ((TextView) holder.getView(R.id.money));

          // A non-empty label replaces the amount text. Otherwise the total is shown with the
          // currency sign before it and the unit after it.
          if(TextUtils.isEmpty(lists.get(position).getLabel())){
            textView2.setText("¥"+lists.get(position).getTotal_amount()+"元");
          }else {
            textView2.setText(lists.get(position).getLabel());
          }
        }
      };
      mBaseLoadMoreAdapter.setloadMoreListener(new BaseLoadMoreAdapter.LoadMoreListener() {
        @Override
        public void loadmore() {
          // Load-more asks for the next page without resetting page.
          loadData(false);
        }
      });
      mBaseLoadMoreAdapter.loading(true);
      recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
      recyclerView.setAdapter(mBaseLoadMoreAdapter);
    }
  }

  private void loadData(final boolean b){
    if(b){
      // A refresh starts paging over. A load-more keeps the page already advanced by the last
      // success.
      page = PAGE_DEFAULT;
    }
    OkHttp.post(this,"http://app.vendor.example/api/zl/getpays")
            .param("page",page+"")
            .param("pagesize","10")
            .build().queue(new NormalCallBack2<VipBuyHistoryListBean>() {
      @Override
      public void after() {
        // Only the operation that started this request is ended: the refresh spinner for a
        // refresh, and the load-more footer otherwise.
        if(b){
          mSwipeRefreshLayout.setRefreshing(false);
        }else {
          mBaseLoadMoreAdapter.loadMoreComplete();
        }
      }

      @Override
      public void error(String msg) {
        toast(msg);
        // Only a refresh error puts the adapter into its error state. A failed load-more just
        // shows the toast, and a retry asks for the same page.
        if(b){
          mBaseLoadMoreAdapter.error(true);
        }
      }

      @Override
      public void success(VipBuyHistoryListBean viplist) {
        if(b){
          lists.clear();
        }
        if(viplist.getRows()!=null){
          lists.addAll(viplist.getRows());
        }
        // For example, a refresh returning 10 rows sets page to 2 and keeps load-more on. A
        // following page of 4 rows sets page to 3 and turns it off. A page of exactly 10 rows is
        // taken to mean more may follow.
        page++;
        if(viplist.getRows()!=null && viplist.getRows().size()>=10){
          mBaseLoadMoreAdapter.canLoadMore(true);
        }else {
          mBaseLoadMoreAdapter.canLoadMore(false);
        }
        // An empty first page switches the adapter to its empty state. An empty later page only
        // stops further loading.
        if(b && (viplist.getRows()==null || viplist.getRows().size()==0)){
          mBaseLoadMoreAdapter.empty();
        }
        recyclerView.getAdapter().notifyDataSetChanged();
      }
    });
  }



}
