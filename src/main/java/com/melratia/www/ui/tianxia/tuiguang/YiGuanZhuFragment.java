/*
 * Shows a paged, pull-to-refresh list of TuiGuangBean entries fetched by POST for a keyword and
 * city, and lets the user toggle a follow flag on each entry. initView reads the arguments, wires
 * the swipe listener and adapter, then posts a first refresh. loadData serves the first load,
 * swipe refreshes and load-more alike, sending rows to refreshSuccess or loadMoreComplete and
 * advancing page. mList backs the adapter and is changed by follow's success callback and by
 * EventBus events with code 274. The fragment registers with EventBus in initView and unregisters
 * in onDestroy.
 */
package com.melratia.www.ui.tianxia.tuiguang;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.melratia.www.R;
import com.melratia.www.base.BaseFragment;
import com.melratia.www.base.adapter.BaseLoadMoreAdapter3;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.TuiGuangBean;
import com.melratia.www.bean.TuiGuangList;
import com.melratia.www.common.Bus;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.tianxia.TianXiaFragment;
import com.melratia.www.ui.webview.TuiGuangWebViewActivity;
import com.melratia.www.utils.OkHttp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YiGuanZhuFragment extends BaseFragment {

    /**
     * First page number; a refresh resets page to this before it sends its request.
     */
    public static final int PAGE_DEFAULT = 1;

    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    private BaseLoadMoreAdapter3 mBaseLoadMoreAdapter;

    private List<TuiGuangBean> mList = new ArrayList<>();

    /**
     * Row count the server reports for the whole query; compared with mList.size() to decide when
     * load-more stops.
     */
    private int total;
    /**
     * Page to request next: after each success it is the response's page plus one, so a response
     * with page 1 makes the next load-more ask for page 2.
     */
    private int page;
    private String mId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so receiveEventBus gets events until the
        // fragment is destroyed.
        EventBus.getDefault().register(this);

        mId = getArguments().getString("id");
        mTitle = getArguments().getString("title");

        initSwipe();
        initRecyclerView();
        // Posted to the refresh layout so the first load runs after the view is laid out;
        // loadData(true) resets the page and, on success, replaces mList.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadData(true);
            }
        });
    }

    private void initRecyclerView() {
        // An existing adapter is reused and only notified, skipping the layout manager and
        // listener setup below.
        if (mBaseLoadMoreAdapter != null) {
            mBaseLoadMoreAdapter.notifyDataSetChanged();
            return;
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mBaseLoadMoreAdapter = new BaseLoadMoreAdapter3(getActivity()) {
            @Override
            public int getLayoutID(int viewType) {
                return R.layout.item_tuiguang;
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public void onItemClick(View v, int position) {
                // Opens the web view with the entry's user id (passed twice), its H5 url, title
                // and current follow flag.
                TuiGuangWebViewActivity.startSelf(getActivity(),mList.get(position).getUser_id(),mList.get(position).getH5url(),mList.get(position).getTitle(), mList.get(position).getUser_id(),mList.get(position).getIsfollow());
            }

            @Override
            public void bindView(BaseViewHolder holder, final int position) {
                // Tags are shown space-separated, e.g. "a,b" becomes "a b"; the save icon shows
                // the saved image only when isfollow is exactly "1".
                holder.setText(R.id.title,mList.get(position).getTitle())
                        .setText(R.id.desc,mList.get(position).getContent())
                        .setText(R.id.company,mList.get(position).getCategory())
                        .setText(R.id.type,mList.get(position).getTags().replace(",", " "))
                        .loadSpecialImage(getActivity(),R.mipmap.bus_icon,R.id.icon,mList.get(position).getLogo())
                        .setImageSrc(R.id.save,"1".equals(mList.get(position).getIsfollow())?R.mipmap.com_saved:R.mipmap.com_save)
                        .setText(R.id.person,mList.get(position).getBusinesssize());

                ImageView followIv = (ImageView) holder.getView(R.id.save);
                followIv.setClickable(true);

                // A new listener is set on every bind, capturing this row's position so the follow
                // request targets the row being shown.
                followIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        follow(position,mList.get(position).getUser_id());
                    }
                });
            }

            @Override
            public int getCount() {
                return mList.size();
            }
        };
        // Reaching the end calls loadData(false), which requests the stored page without resetting
        // it.
        mBaseLoadMoreAdapter.setloadMoreListener(new BaseLoadMoreAdapter3.LoadMoreListener() {
            @Override
            public void loadmore() {
                loadData(false);
            }
        });
        mBaseLoadMoreAdapter.loading(true);
        mRecyclerView.setAdapter(mBaseLoadMoreAdapter);
    }


    /**
     * Toggles follow for one company on the server; a logged-out user gets the login dialog and no
     * request is sent.
     */
    private void follow(final int position,String userid ){
        if(!UserInfo.isLogined(getActivity())){
            MainActivity.loginDialog(getActivity(),true);
            return;
        }
        loading();
        OkHttp.post(getActivity(), "http://app.sample-host.example/api/home/follow")
                .param("company_uid", userid)
                .param("city_id", TianXiaFragment.mCity_id)
                .build().queue(new NormalCallBack2<Void>() {
            @Override
            public void after() {
                dismiss();
            }

            @Override
            public void error(String error) {
                toast(error);
            }

            @Override
            public void success(Void data) {
                // The local flag is flipped instead of reloading the list: "1" becomes "0", and
                // any other value, null included, becomes "1".
                mList.get(position).setIsfollow("1".equals(mList.get(position).getIsfollow())?"0":"1");
                mBaseLoadMoreAdapter.notifyDataSetChanged();
            }
        });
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
     * Mode of the latest request, set again to a failing request's mode before its error is
     * handled; error(String) reads this field, not the callback's argument.
     */
    private boolean refresh = true;

    private void loadData(final boolean refresh) {
        this.refresh = refresh;
        // Only a refresh rewinds to PAGE_DEFAULT; a load-more uses the page left by the last
        // success.
        if (refresh) {
            page = PAGE_DEFAULT;
        }
        OkHttp.post(getActivity(), "http://app.sample-host.example/api/home/getlist")
                .param("page", page + "")
                .param("keyword", mTitle)
                .param("opt", getType())
                .param("city_id", TianXiaFragment.mCity_id)
                .build().queue(new NormalCallBack2<TuiGuangList>() {
            @Override
            public void error(String error) {
                YiGuanZhuFragment.this.refresh = refresh;
                YiGuanZhuFragment.this.error(error);
                if (refresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mBaseLoadMoreAdapter.loadMoreComplete();
                }
            }

            @Override
            public void after() {

            }

            @Override
            public void success(TuiGuangList data) {
                if (refresh) {
                    refreshSuccess(data.getRows());
                } else {
                    loadMoreComplete(data.getRows());
                }
                // page takes the server's page and is then incremented; e.g. a response with page
                // 3 makes the next load-more request page 4.
                page = data.page;
                total = data.total;
                page++;
                // Load-more is turned off when the page came back null or empty, or when the list
                // already holds total rows, e.g. total 25 with 25 rows loaded; otherwise it stays
                // on.
                if (data.getRows() == null||data.getRows().size()==0||total==mList.size()) {
                    loadMoreEnable(false);
                } else {
                    loadMoreEnable(true);
                }
            }
        });
    }

    /**
     * Maps the title to the opt parameter: two fixed titles select "recommend" or "follow", and
     * any other title requests "list".
     */
    private String getType() {
        switch (mTitle) {
            case "推荐":
                return "recommend";
            case "已关注":
                return "follow";
            default:
                return "list";
        }
    }

    public void loadMoreEnable(boolean needLoadMore){
        // Does nothing until the adapter exists.
        if(mBaseLoadMoreAdapter!=null) {
            mBaseLoadMoreAdapter.canLoadMore(needLoadMore);
        }
    }

    /**
     * Reads the refresh field, not a parameter, to choose between stopping the swipe spinner and
     * marking the adapter errored, or just ending the load-more footer.
     */
    public void error(String error) {
        if (refresh) {
            mSwipeRefreshLayout.setRefreshing(false);
            mBaseLoadMoreAdapter.error(true);
        } else {
            mBaseLoadMoreAdapter.loadMoreComplete();
        }
    }
    /**
     * Replaces mList with the first page; a null or empty page shows the adapter's empty state
     * instead of a plain notify.
     */
    public void refreshSuccess(List<TuiGuangBean> list){
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        if (mList.size() == 0) {
            mBaseLoadMoreAdapter.empty();
        } else {
            mBaseLoadMoreAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Appends a later page; with a null page it still ends the load-more footer and notifies.
     */
    public void loadMoreComplete(List<TuiGuangBean> list){
        if (list != null) {
            mList.addAll(list);
        }
        mBaseLoadMoreAdapter.loadMoreComplete();
        mBaseLoadMoreAdapter.notifyDataSetChanged();
    }

    /**
     * Delivered on the main thread, so mList and the adapter are only changed on the UI thread
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(Bus bus) {
        try {
            switch (bus.code){
                // follow state of a company changed elsewhere
                case 274:
                    // Flips the flag of the first entry whose user id matches the event's id, the
                    // same way follow does; later duplicates are left unchanged.
                    for(int i=0;i<mList.size();i++){
                        if(mList.get(i).getUser_id().equals(bus.mBundle.getString("id"))){
                            mList.get(i).setIsfollow("1".equals(mList.get(i).getIsfollow())?"0":"1");
                            mBaseLoadMoreAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_tuiguang;
    }

    @Override
    protected IPresenter createPresenter() {
        // No presenter; the fragment sends its requests itself.
        return null;
    }

    /**
     * Title argument; sent as the keyword and used by getType to choose opt.
     */
    private String mTitle;

    /**
     * Stores id and title in the arguments bundle, which initView reads back.
     */
    public static YiGuanZhuFragment newInstance(String id,String title) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("title", title);
        YiGuanZhuFragment fragment = new YiGuanZhuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
