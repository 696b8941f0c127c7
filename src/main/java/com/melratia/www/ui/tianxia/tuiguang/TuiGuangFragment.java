/*
 * Shows one category's list in pages fetched from the server, sending the page number, the
 * category title as keyword, an opt value derived from that title, and the current city.
 * Pull-to-refresh reloads from page 1 and replaces mList, while scrolling to the end appends the
 * next page. Each success stores the server's page and total, which decide whether more can load.
 * A row's save icon toggles its follow flag through a request, and a bus event with code 274
 * toggles the same flag for a matching user id. The fragment registers on EventBus in initView and
 * unregisters in onDestroy.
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
import com.melratia.www.base.adapter.BaseLoadMoreAdapter;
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

public class TuiGuangFragment extends BaseFragment {

    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    private BaseLoadMoreAdapter mBaseLoadMoreAdapter;

    /**
     * Next page to request. After each success it is set to the page the server reported plus one.
     */
    private int page;
    /**
     * Total row count reported by the server. Once mList reaches it, load-more is switched off.
     */
    private int total;

    /**
     * Records whether the last request was a refresh, set again to a failing request's mode before
     * its error is handled, so error() knows which indicator to stop.
     */
    private boolean refresh = true;
    public static final int PAGE_DEFAULT = 1;

    /**
     * Rows behind the adapter; an adapter position indexes straight into this list.
     */
    private List<TuiGuangBean> mList = new ArrayList<>();

    private String mId, mTitle;

    /**
     * initView reads the "id" and "title" arguments back, so the fragment must be created through
     * this method or getArguments() returns null there.
     */
    public static TuiGuangFragment newInstance(String id, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", title);
        TuiGuangFragment fragment = new TuiGuangFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * On a failed refresh it stops the pull spinner and puts the adapter into its error state; on
     * a failed load-more it only ends the adapter's load-more state.
     */
    public void error(String message) {
        if (refresh) {
            mSwipeRefreshLayout.setRefreshing(false);
            mBaseLoadMoreAdapter.error(true);
        } else {
            mBaseLoadMoreAdapter.loadMoreComplete();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        mId = getArguments().getString("id");
        mTitle = getArguments().getString("title");
        initSwipe();
        initRecyclerView();
        // The first load is posted to the swipe layout so it runs after the current pass over the
        // view, once views and the adapter are set up.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadData(true);
            }
        });
    }

    private void initRecyclerView() {
        // If an adapter is already attached, it is only refreshed, so the existing adapter and its
        // listeners are kept rather than built again.
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
            return;
        }

            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            (mBaseLoadMoreAdapter = new BaseLoadMoreAdapter() {
                @Override
                public void onItemClick(View v, int position) {
                    // Opens the row's web page, passing its user id, h5 url, title and follow
                    // flag.
                    TuiGuangWebViewActivity.startSelf(getActivity(), mList.get(position).getUser_id(), mList.get(position).getH5url(), mList.get(position).getTitle(), mList.get(position).getUser_id(), mList.get(position).getIsfollow());
                }

                @Override
                public void bindView(BaseViewHolder holder, int position) {
                    holder.setText(R.id.title, mList.get(position).getTitle())
                            .setText(R.id.desc, mList.get(position).getContent())
                            .setText(R.id.company, mList.get(position).getCategory())
                            .setText(R.id.type, mList.get(position).getTags().replace(",", " "))
                            .loadSpecialImage(getActivity(), R.mipmap.bus_icon, R.id.icon, mList.get(position).getLogo())
                            .setImageSrc(R.id.save, "1".equals(mList.get(position).getIsfollow()) ? R.mipmap.com_saved : R.mipmap.com_save)
                            .setText(R.id.person, mList.get(position).getBusinesssize());
                    ImageView v_save = (ImageView) holder.getView(R.id.save);
                    v_save.setClickable(true);
                    // The listener is set again on every bind and captures this bind's position,
                    // so a recycled holder always follows its current row.
                    v_save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            follow(position, mList.get(position).getUser_id());
                        }
                    });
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
                public int getLayoutID(int viewType) {
                    return R.layout.item_tuiguang;
                }
            }).setloadMoreListener(new BaseLoadMoreAdapter.LoadMoreListener() {
                @Override
                public void loadmore() {
                    loadData(false);
                }
            });
            // The adapter is put into its loading state before it is attached, until the first
            // result arrives.
            mBaseLoadMoreAdapter.loading(true);
            mRecyclerView.setAdapter(mBaseLoadMoreAdapter);


    }

    /**
     * Without a login it opens the login dialog and sends nothing. Otherwise it shows progress,
     * which after() hides, and on success flips the row's flag locally: "1" becomes "0" and any
     * other value becomes "1".
     */
    private void follow(int position, String user_id) {
        if (!UserInfo.isLogined(getActivity())) {
            MainActivity.loginDialog(getActivity(), true);
            return;
        }
        loading();
        OkHttp.post(getActivity(), "http://app.example/api/home/follow")
                .param("company_uid", user_id)
                .param("city_id", TianXiaFragment.mCity_id)
                .build()
                .queue(new NormalCallBack2<Void>() {

                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void success(Void data) {
                        mList.get(position).setIsfollow("1".equals(mList.get(position).getIsfollow()) ? "0" : "1");
                        mBaseLoadMoreAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void error(String message) {
                        toast(message);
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
     * Stores the mode in the field for error(). A refresh restarts at PAGE_DEFAULT, while
     * load-more reuses the page saved by the last success.
     */
    private void loadData(final boolean refresh) {
        this.refresh = refresh;
        if (refresh) page = PAGE_DEFAULT;
        OkHttp.post(getActivity(), "http://app.example/api/home/getlist")
                .param("page", page + "")
                .param("keyword", mTitle)
                .param("opt", getType())
                .param("city_id", TianXiaFragment.mCity_id)
                .build()
                .queue(new NormalCallBack2<TuiGuangList>() {
                    @Override
                    public void after() {

                    }

                    @Override
                    public void success(TuiGuangList data) {
                        if (refresh) refreshSuccess(data.getRows());
                        else loadMoreComplete(data.getRows());

                        // page is taken from the server, not counted locally. For example, a
                        // response for page 2 makes the next load-more ask for page 3.
                        page = data.page;
                        total = data.total;
                        page++;
                        // Load-more turns off on an empty or missing page, or when mList has
                        // reached total. For example, with total 25 and pages of 10, it turns off
                        // after the third page brings mList to 25.
                        if (data.getRows() == null || data.getRows().size() == 0 || mList.size() == total) {
                            loadMoreEnable(false);
                        } else loadMoreEnable(true);
                    }

                    @Override
                    public void error(String message) {
                        // The field may have been changed by another request since this one
                        // started, so this request's own mode is set again before error() reads
                        // it.
                        TuiGuangFragment.this.refresh = refresh;
                        TuiGuangFragment.this.error(message);
                        if (refresh) mSwipeRefreshLayout.setRefreshing(false);
                        else mBaseLoadMoreAdapter.loadMoreComplete();
                    }


                });

    }

    /**
     * The fixed tab titles map to their own opt values, "follow" and "recommend"; any other title,
     * such as a loaded category name, sends "list".
     */
    private String getType() {
        switch (mTitle) {
            case "已关注":
                return "follow";
            case "推荐":
                return "recommend";
        }
        return "list";
    }

    /**
     * The null check lets this run before initRecyclerView has created the adapter.
     */
    public void loadMoreEnable(boolean enable) {
        if (mBaseLoadMoreAdapter != null) mBaseLoadMoreAdapter.canLoadMore(enable);
    }

    /**
     * A null list counts as empty and shows the adapter's empty state instead of the list.
     */
    public void refreshSuccess(List<TuiGuangBean> list) {
        mList.clear();
        if (list != null) mList.addAll(list);
        mSwipeRefreshLayout.setRefreshing(false);
        if (mList.size() == 0) mBaseLoadMoreAdapter.empty();
        else mBaseLoadMoreAdapter.notifyDataSetChanged();
    }

    /**
     * New rows are appended after the existing ones, and the load-more state is ended before the
     * list is redrawn.
     */
    public void loadMoreComplete(List<TuiGuangBean> list) {
        if (list != null) mList.addAll(list);
        mBaseLoadMoreAdapter.loadMoreComplete();
        mBaseLoadMoreAdapter.notifyDataSetChanged();
    }

    /**
     * Delivered on the main thread, so the adapter can be updated directly. For code 274, only the
     * first row whose user id equals the bundle's "id" has its flag flipped. Any exception, such
     * as one caused by a missing bundle, is caught and printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(Bus mBus) {
        try {
            switch (mBus.code) {
                case 274:
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getUser_id().equals(mBus.mBundle.getString("id"))) {
                            mList.get(i).setIsfollow("1".equals(mList.get(i).getIsfollow()) ? "0" : "1");
                            mBaseLoadMoreAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the bus stops delivering events to this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_tuiguang;
    }

    @Override
    protected IPresenter createPresenter() {
        // No presenter is used; this fragment makes its requests itself.
        return null;
    }
}
