/*
 * Lists the resources of one zhulian_id in a paged, pull-to-refresh list that can be filtered by a
 * category picked from a bottom sheet opened by tapping the title. Each title tap flips shown,
 * which sets the arrow icon and opens or closes the sheet. The categories are fetched from
 * getoptions the first time they are needed, and the sheet is built on first use. Picking a
 * category stores its id in checkID and reloads page 1. Every request to getresources sends page,
 * zhulian_id and checkID together. Tapping a row opens the detail screen for a result, and an OK
 * reply removes that row locally.
 */
package com.melratia.www.ui.zhulian.myzhulian;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.melratia.www.bean.zhulian.ResouceListBean;
import com.melratia.www.bean.zhulian.ResourceTypeBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.zhulian.ZhuLianResourceDetailShowActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.view.BottomHelper;

import java.util.ArrayList;
import java.util.List;

public class AllResourceActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private BaseLoadMoreAdapter mBaseLoadMoreAdapter;

    private List<ResouceListBean.RowsBean> mList=new ArrayList<>();

    private int page;
    private int total;


    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle bundle) {
        // Read before loadData runs, so the very first request already carries this id.
        zhulian_id = getIntent().getStringExtra("zhulian_id");
        backClick(true);
        // initTitle must run first, because setTitleState, called from the title click and from
        // the sheet's dismiss listener, uses the title field that it sets.
        initTitle();
        initSwipe();
        initRecyclerView();
        loadData(true);
    }

    private TextView title;
    /**
     * True while the category sheet should be open; the title click flips it, and the sheet's
     * dismiss listener sets it back to false.
     */
    private boolean shown= false;
    private BottomHelper bottomHelper;

    private void initTitle() {
        title = findViewById(R.id.c_title);
        title.setText("全部资源");
        setTitleState();
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown= !shown;
                setTitleState();
                if(shown) {
                    showArrow();
                } else {
                    // Closing through the title dismisses the sheet, and its dismiss listener then
                    // sets shown to false again and redraws the down arrow.
                    if (bottomHelper != null) {
                        bottomHelper.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Category options for the sheet; once the sheet is built, index 0 also holds the prepended
     * all-resources entry, so the list is never empty again.
     */
    private List<ResourceTypeBean> types = new ArrayList<>();

    private void showArrow(){
        // Fetches only while nothing is cached; after the first success showArroReal adds an
        // entry, so later taps reuse the list without a network call.
        if(types==null||types.size()==0){
            loading();
            OkHttp.post(this, "http://app.sample-host.example/api/im/getoptions").param("opt", "zhulian_res").build().queue(new NormalCallBack2<List<ResourceTypeBean>>() {
                @Override
                public void after() {
                    dismiss();
                }

                @Override
                public void error(String e) {
                    toast(e);
                }

                @Override
                public void success(List<ResourceTypeBean> bean) {
                    // The reply replaces anything cached before the sheet is built from it.
                    types.clear();
                    types.addAll(bean);
                    showArroReal();
                }
            });
        }  else {
            showArroReal();
        }
    }

    /**
     * The first call builds the sheet and sets its data and listeners; every later call only shows
     * the same sheet again, reading the same types list.
     */
    private void showArroReal() {
        if (bottomHelper != null) {
            bottomHelper.show();
        } else {
            // Runs only on the first build, so the all-resources entry with id 0 is put at the
            // head exactly once, even if the sheet is opened many times.
            types.add(0, new ResourceTypeBean("0", "全部资源"));
            bottomHelper = new BottomHelper(this);
            bottomHelper.addDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    shown = false;
                    setTitleState();
                }
            });
            bottomHelper.setData(new BottomHelper.CallBack() {
                @Override
                public void bindView(BaseViewHolder holder, int position) {
                    holder.setText(R.id.title, types.get(position).getName());
                }

                @Override
                public void itemClick(int position) {
                    // The picked entry's id becomes the category filter, and loadData(true)
                    // restarts from page 1 with it; picking the first entry sends 0.
                    checkID = types.get(position).getId();
                    bottomHelper.dismiss();
                    loadData(true);
                }

                @Override
                public int getSize() {
                    return types.size();
                }
            });
            bottomHelper.show();
        }
    }

    /**
     * Stays null until a category is picked; loadData sends it as categoryid on every request.
     */
    private String checkID;

    private void setTitleState(){
        if(shown){
            title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(this, R.drawable.picture_icon_arrow_up), null);//画在右边
        } else {
            title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(this, R.drawable.picture_icon_arrow_down), null);//画在右边
        }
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
                Intent intent = new Intent(AllResourceActivity.this, ZhuLianResourceDetailShowActivity.class);
                intent.putExtra("id",mList.get(position).getId());
                // Remembered so that onActivityResult knows which row to drop when the detail
                // screen returns OK.
                clickedPosition = position;
                // Request code 106 is the one matched in onActivityResult.
                startActivityForResult(intent,106);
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

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setAdapter(mBaseLoadMoreAdapter);

    }

    /**
     * Index into mList of the row most recently opened.
     */
    private int clickedPosition;

    @Override
    protected int getLayoutID() {
        return R.layout.act_all_resource;
    }

    private String zhulian_id;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK reply to request 106 removes the opened row without refetching; for example,
        // opening row 2 and getting OK drops mList index 2 and redraws the list.
        if(resultCode==RESULT_OK){
            if(requestCode==106){
                mList.remove(clickedPosition);
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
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
        // Load-more keeps the page set by the last successful reply, so a failed load-more retries
        // the same page.
        if(refresh){
            page=1;
        }
        // Filter values are read at call time, so a load-more after a category pick keeps
        // requesting that category.
        OkHttp.post(this, "http://app.sample-host.example/api/zl/getresources").param("page",page+"")
                .param("zhulian_id",zhulian_id)
                .param("categoryid",checkID)
                .build().queue(new NormalCallBack2<ResouceListBean>() {
            @Override
            public void after() {
                if (refresh){
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mBaseLoadMoreAdapter.loadMoreComplete();
                }
            }

            @Override
            public void error(String e) {
                toast(e);
                if(mList.size()==0){
                    mBaseLoadMoreAdapter.error(true);
                }
            }

            @Override
            public void success(ResouceListBean bean) {

                // A refresh, including one started by a category pick, replaces the list; a
                // load-more appends to it.
                if (refresh){
                    mList.clear();
                }
                if (bean.getRows() != null) {
                    mList.addAll(bean.getRows());
                }

                // The next request asks for the server's page plus one: a reply for page 2 makes
                // the next load-more ask for page 3.
                page = bean.getPage() ;
                total = bean.getTotal();

                page++;

                // Load-more stops on a missing or empty page, or once mList holds exactly total
                // rows.
                if (bean.getRows() == null || bean.getRows().size() == 0 || total == mList.size())
                    mBaseLoadMoreAdapter.canLoadMore (false);
                else mBaseLoadMoreAdapter.canLoadMore (true);


                // An empty result after success puts the adapter into its empty state; otherwise
                // the rows are redrawn.
                if (mList.size()==0){
                    mBaseLoadMoreAdapter.empty();
                } else {
                    mBaseLoadMoreAdapter.notifyDataSetChanged();
                }
            }
        });


    }



}
