/*
 * Shows a paged, pull-to-refresh list of resources fetched from the getresources endpoint, and
 * opens a detail screen for a tapped row. initView wires the adapter and the swipe listener, then
 * requests page 1. A swipe reloads page 1, while the adapter's load-more hook asks for the next
 * page. Both paths go through loadData, which posts the current page and, on success, updates
 * mList, page and total, then decides whether more pages may be loaded. mList is the only backing
 * store, and the adapter reads it through getCount and bindView.
 */
package com.melratia.www.ui.zhulian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.melratia.www.R;
import com.melratia.www.base.BaseLazyFragment;
import com.melratia.www.base.adapter.BaseLoadMoreAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.zhulian.ResouceListBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.utils.OkHttp;

import java.util.ArrayList;
import java.util.List;

public class ZhuLianZiYuanKuFragment extends BaseLazyFragment {
    /**
     * Next page number to request; reset to 1 on refresh and set by each successful reply to the
     * server's page plus one.
     */
    private int page;
    /**
     * Row count the server reports for the whole list; load-more is turned off once mList holds
     * exactly that many.
     */
    private int total;


    /**
     * The argument bundle is empty and the fragment reads no arguments.
     */
    public static ZhuLianZiYuanKuFragment newInstance() {
        Bundle bundle=new Bundle();
        ZhuLianZiYuanKuFragment fragment = new ZhuLianZiYuanKuFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private BaseLoadMoreAdapter mBaseLoadMoreAdapter;

    private List<ResouceListBean.RowsBean> mList=new ArrayList<>();


    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle bundle) {
        // The adapter and the swipe listener must exist before the first request, since loadData's
        // callbacks call into mBaseLoadMoreAdapter and mSwipeRefreshLayout.
        initRecyclerView();
        initSwipe();
        loadData(true);
    }


    @Override
    protected int getLayoutID() {
        return R.layout.fragment_item;
    }



    private void initRecyclerView(){
        mBaseLoadMoreAdapter=new BaseLoadMoreAdapter() {
            @Override
            public void bindView(BaseViewHolder holder, int position) {
                holder.setText(R.id.type,mList.get(position).getCategoryname())
                      .setText(R.id.title,mList.get(position).getTitle())
                      .setText(R.id.content,mList.get(position).getContent());
            }

            @Override
            public void onItemClick(View view, int position) {
                // The tapped row's id is passed under the key id; no result is awaited here.
                Intent intent = new Intent(getActivity(), ZhuLianResourceDetailShowActivity.class);
                intent.putExtra("id",mList.get(position).getId());
                startActivity(intent);
            }

            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int config) {
                return R.layout.item_zhulian_ziyuanku;
            }
        }.setloadMoreListener(new BaseLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void loadmore() {
                loadData(false);
            }
        });
        mBaseLoadMoreAdapter.loading(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setAdapter(mBaseLoadMoreAdapter);

    }


    private void initSwipe(){
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
    }

    private void loadData(boolean refresh){
        if(refresh){
            // Load-more keeps page as the last success left it, so after a failed request the next
            // load-more asks for the same page again.
            page=1;
        }
        OkHttp.post(mActivity, "http://app.sample-host.example/api/zl/getresources").param("page",page+"").build().queue(new NormalCallBack2<ResouceListBean>() {
            @Override
            public void after() {
                // Ends only the path that started this request: a refresh stops the spinner, and a
                // load-more tells the adapter that its round is done.
                if (refresh){
                 mSwipeRefreshLayout.setRefreshing(false);
                } else {
                 mBaseLoadMoreAdapter.loadMoreComplete();
                }
            }

            @Override
            public void error(String e) {
                toast(e);
                // The adapter's error state is used only when nothing is listed yet; with rows
                // already shown, the toast alone reports the failure.
                if(mList.size()==0){
                    mBaseLoadMoreAdapter.error(true);
                }
            }

            @Override
            public void success(ResouceListBean bean) {

                // A refresh replaces the list, while a load-more appends to it.
                if (refresh){
                    mList.clear();
                }
                if (bean.getRows() != null) {
                    mList.addAll(bean.getRows());
                }

                // The server's page number wins over the local one: a reply that says page 3 makes
                // the next load-more ask for page 4.
                page = bean.getPage() ;
                total = bean.getTotal();

                page++;

                // With total 25 and 10 rows per page, the third reply brings mList to 25, which
                // equals total, so load-more is switched off.
                if (bean.getRows() == null || bean.getRows().size() == 0 || mList.size()==total)
                    mBaseLoadMoreAdapter.canLoadMore (false);
                else mBaseLoadMoreAdapter.canLoadMore (true);


                // An empty list after success puts the adapter into its empty state; otherwise the
                // rows are redrawn.
                if (mList.size()==0){
                    mBaseLoadMoreAdapter.empty();
                } else {
                    mBaseLoadMoreAdapter.notifyDataSetChanged();
                }
            }
        });


    }

}
