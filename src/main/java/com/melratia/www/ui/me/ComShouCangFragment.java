/*
 * Shows a paged list of companies fetched from the company list endpoint, with pull-to-refresh and
 * load-more. Both paths go through loadData: a refresh restarts at page 1 and replaces the list,
 * while load-more appends the next page. The list, page counter and adapter are shared by the
 * request callbacks and the adapter's own callbacks. Tapping a row opens a web view for that
 * company. Each row's visible remove button posts that company's user id and drops the row once
 * the request succeeds.
 */
package com.melratia.www.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.webview.TuiGuangWebViewActivity;
import com.melratia.www.utils.OkHttp;

import java.util.ArrayList;
import java.util.List;

public class ComShouCangFragment extends BaseFragment {
    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    /**
     * Backing data for the adapter's count, binding and clicks; it is changed only inside request
     * callbacks.
     */
    private List<TuiGuangBean> mList = new ArrayList<>();
    /**
     * Created in the first initRecyclerView call; loadData's callbacks use it, so the view must be
     * set up before any request.
     */
    private BaseLoadMoreAdapter mBaseLoadMoreAdapter;
    /**
     * Next page to request. Example: a refresh sets 1, a success moves it to 2, and the next
     * load-more asks for page 2. It also advances after an empty page.
     */
    private int page = 1;

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_shoucang;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Builds the adapter first, because the next two calls use it.
        initRecyclerView();
        mBaseLoadMoreAdapter.loading(true);
        loadData(true);
        this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
    }

    /**
     * Arguments stay empty; the fragment takes no parameters.
     */
    public static ComShouCangFragment newInstance() {
        Bundle args = new Bundle();
        ComShouCangFragment fragment = new ComShouCangFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void loadData(final boolean b) {
        if (b) {
            page = 1;
        }
        OkHttp.post(getActivity(), "http://app.portal.example/api/user/getcompanys")
                .param("page", page + "")
                .build()
                .queue(new NormalCallBack2<TuiGuangList>() {
                    // Stops both the pull spinner and the load-more footer, whichever one started
                    // the request.
                    @Override
                    public void after() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        mBaseLoadMoreAdapter.loadMoreComplete();
                    }

                    @Override
                    public void error(String message) {
                        toast(message);
                    }

                    @Override
                    public void success(TuiGuangList mTuiGuangList) {
                        page++;
                        if (b) {
                            mList.clear();
                        }
                        // A null or empty page turns off load-more; on a refresh it also shows the
                        // adapter's empty state. Any non-empty page turns load-more back on.
                        if (mTuiGuangList == null || mTuiGuangList.getRows() == null || mTuiGuangList.getRows().size() == 0) {
                            if (b) {
                                mBaseLoadMoreAdapter.empty();
                            }
                            mBaseLoadMoreAdapter.canLoadMore(false);
                        } else {
                            mBaseLoadMoreAdapter.canLoadMore(true);
                        }
                        if (mTuiGuangList != null && mTuiGuangList.getRows() != null) {
                            mList.addAll(mTuiGuangList.getRows());
                        }
                        // By now the adapter exists, so this only calls notifyDataSetChanged.
                        initRecyclerView();
                    }
                });
    }

    /**
     * The first call sets up the layout manager, adapter and load-more listener; every later call
     * only refreshes the existing adapter.
     */
    private void initRecyclerView() {
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mBaseLoadMoreAdapter = new BaseLoadMoreAdapter() {
                @Override
                public void onItemClick(View view, int position) {
                    // Passes the row's user id in both the first and fifth arguments, along with
                    // its page URL, title and follow flag.
                    TuiGuangWebViewActivity.startSelf(
                            getActivity(),
                            mList.get(position).getUser_id(),
                            mList.get(position).getH5url(),
                            mList.get(position).getTitle(),
                            mList.get(position).getUser_id(),
                            mList.get(position).getIsfollow());
                }

                @Override
                public void bindView(BaseViewHolder holder, final int position) {
                    holder.setText(R.id.title, mList.get(position).getTitle())
                            .setText(R.id.desc, mList.get(position).getContent())
                            .setText(R.id.company, mList.get(position).getCategory())
                            .setText(R.id.type, mList.get(position).getTags())
                            .loadSpecialImage(getActivity(), R.mipmap.bus_icon, R.id.icon, mList.get(position).getLogo())
                            .setImageSrc(R.id.save, "1".equals(mList.get(position).getIsfollow()) ? R.mipmap.com_saved : R.mipmap.com_save)
                            .goneView(R.id.save)
                            .setText(R.id.person, mList.get(position).getBusinesssize());
                    TextView mTextView = (TextView) holder.getView(R.id.remove);
                    mTextView.setVisibility(View.VISIBLE);
                    mTextView.setClickable(true);
                    // The listener is set again on every bind and captures that bind's position.
                    mTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            follow(position, mList.get(position).getUser_id());
                        }
                    });
                }

                @Override
                public boolean clickable() {
                    return true;
                }

                @Override
                public int getLayoutID(int viewType) {
                    return R.layout.item_tuiguang;
                }

                @Override
                public int getCount() {
                    return mList.size();
                }
            };
            mBaseLoadMoreAdapter.setloadMoreListener(new BaseLoadMoreAdapter.LoadMoreListener() {
                @Override
                public void loadmore() {
                    loadData(false);
                }
            });
            mBaseLoadMoreAdapter.loading(true);
            mRecyclerView.setAdapter(mBaseLoadMoreAdapter);
        }
    }

    /**
     * Asks for login and stops if the user is not logged in.
     */
    private void follow(final int position, String com_id) {
        if (!UserInfo.isLogined(getActivity())) {
            MainActivity.loginDialog(getActivity(), true);
            return;
        }
        // The row object is taken before the request, so success removes that object rather than
        // whatever now sits at the index.
        final TuiGuangBean item = mList.get(position);
        loading();
        // The response body is not read (Void); only success or failure matters.
        OkHttp.post(getActivity(), "http://app.portal.example/api/home/follow")
                .param("company_uid", com_id)
                .build()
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
                    public void success(Void aVoid) {
                        // On success the tapped row is removed if it is still listed, and the
                        // whole list is redrawn.
                        mList.remove(item);
                        mBaseLoadMoreAdapter.notifyDataSetChanged();
                    }
                });
    }

}
