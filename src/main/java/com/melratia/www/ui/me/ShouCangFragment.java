/*
 * Lists job postings page by page for the current user, with pull-to-refresh, more pages loaded on
 * scroll, a tap that opens a posting in ZhaoPinWebViewActivity, and a remove button on each row.
 * initView builds the adapter and starts the first load. Refresh and load-more both go through
 * loadData, whose success callback updates the shared result list and page, then calls
 * initRecyclerView to redraw. The adapter reads result directly, so every change to that list must
 * be followed by initRecyclerView.
 */
package com.melratia.www.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.melratia.www.bean.JobBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.tianxia.job.zhaopin.ZhaoPinFragment;
import com.melratia.www.ui.tianxia.job.zhaopin.ZhaoPinWebViewActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.melratia.www.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */

public class ShouCangFragment extends BaseFragment {

    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    /**
     * Created by the first initRecyclerView call and null before it, so loadData and its callbacks
     * must not run before initView.
     */
    private BaseLoadMoreAdapter mBaseLoadMoreAdapter;

    /**
     * Backs the adapter: a successful refresh clears it, each page appends to it, and a removal
     * deletes by position.
     */
    private List<JobBean.JobItem> result = new ArrayList<>();
    /**
     * Next page to request, counting from 1. A refresh requests page 1, and each successful
     * response sets this to the page after the one received.
     */
    private int page = 1;

    public static ShouCangFragment newInstance(){
        Bundle bundle = new Bundle();
        ShouCangFragment fragment = new ShouCangFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_shoucang;
    }

    /**
     * No presenter is used; requests go straight through OkHttp in this class.
     */
    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The adapter must exist before loading(true) and before any request callback touches it,
        // so it is built first.
        initRecyclerView();
        mBaseLoadMoreAdapter.loading(true);
        loadData(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        mBaseLoadMoreAdapter.setloadMoreListener(new BaseLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void loadmore() {
                loadData(false);
            }
        });
    }

    public void loadData(final boolean refresh) {
        // A refresh always asks for page 1 and a load-more asks for the stored page. Example:
        // after pages 1 and 2 have loaded, page is 3, so scrolling requests 3, while pulling to
        // refresh requests 1 and sets page to 2 on success.
        final int requestPage = refresh ? 1 : page;
        OkHttp.post(getActivity(), "https://app.jobsite.example/api/user/getjobs")
                .param("page", requestPage + "")
                .build()
                .queue(new NormalCallBack2<JobBean>() {
                    @Override
                    public void after() {
                        // Stops both the pull spinner and the load-more footer, whichever of them
                        // started this request.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mBaseLoadMoreAdapter.loadMoreComplete();
                    }

                    @Override
                    public void error(String error) {
                        toast(error);
                    }

                    @Override
                    public void success(JobBean bean) {
                        // page is derived from requestPage rather than incremented, so a
                        // successful refresh always resets the next load-more to page 2.
                        page = requestPage + 1;
                        if (refresh){
                            // Clearing only on success keeps the old rows on screen when a refresh
                            // fails.
                            result.clear();
                        }
                        // A missing bean, missing rows or zero rows ends paging, and on a refresh
                        // also switches the adapter to its empty state. Any non-empty page keeps
                        // load-more on, so the end is found only when a page comes back empty.
                        if (bean == null || bean.getRows() == null || bean.getRows().size()==0) {
                            if (refresh){
                                mBaseLoadMoreAdapter.empty();
                            }
                            mBaseLoadMoreAdapter.canLoadMore(false);
                        } else {
                            mBaseLoadMoreAdapter.canLoadMore(true);
                        }
                        if (bean != null && bean.getRows() != null) {
                            result.addAll(bean.getRows());
                        }
                        initRecyclerView();
                    }
                });
    }

    private void initRecyclerView() {
        if (this.mBaseLoadMoreAdapter != null) {
            this.mBaseLoadMoreAdapter.notifyDataSetChanged();
        } else {
            // The anonymous adapter reads result on every call, so it sees later changes without
            // being rebuilt.
            this.mBaseLoadMoreAdapter = new BaseLoadMoreAdapter() {
                @Override
                public boolean clickable() {
                    return true;
                }

                @Override
                public int getCount() {
                    return result.size();
                }

                @Override
                public int getLayoutID(int viewType) {
                    return R.layout.item_job;
                }

                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(getActivity(), ZhaoPinWebViewActivity.class);
                    // The web view screen receives the posting's id and h5url under the keys "id"
                    // and "url".
                    intent.putExtra("id", result.get(position).getId());
                    intent.putExtra("url", result.get(position).getH5url());
                    startActivity(intent);
                }

                @Override
                public void bindView(BaseViewHolder holder, final int position) {
                    JobBean.JobItem item = result.get(position);
                    // The publish-time text is set and then hidden by goneView in the same chain,
                    // so it is never visible.
                    holder.setText(R.id.item_job_title, item.getTitle())
                            .setText(R.id.item_job_money, ZhaoPinFragment.getMoney(item.getSalary_bottomlimit(), item.getSalary_toplimit(), item.getSalary()))
                            .setText(R.id.item_job_location, item.getCityname())
                            .setText(R.id.item_job_exprie, item.getWorkexperience())
                            .setText(R.id.item_job_level, item.getEducation())
                            .setText(R.id.item_job_icon_title, item.getCompanyname())
                            .setText(R.id.item_job_type, item.getCateogry())
                            .setText(R.id.item_job_people, item.getBusinesssize())
                            .setText(R.id.publish_time, "发布于 " + format(item.getCreatetime())).goneView(R.id.publish_time)
                            .setText(R.id.item_job_source, item.getTags());
                    TextView money = (TextView) holder.getView(R.id.item_job_money);
                    // Colour follows the text that getMoney produced: the literal "面议" gets
                    // _70C75E, and any other value gets _F26C4F.
                    if ("面议".equals(money.getText())) {
                        money.setTextColor(getResources().getColor(R.color._70C75E));
                    } else {
                        money.setTextColor(getResources().getColor(R.color._F26C4F));
                    }

                    View line1 = holder.getView(R.id.line1);
                    View line23 = holder.getView(R.id.line23);
                    // line23 is always hidden; line1 is shown only when the company-size text is
                    // non-empty.
                    line23.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(item.getBusinesssize())) {
                        line1.setVisibility(View.GONE);
                    } else {
                        line1.setVisibility(View.VISIBLE);
                    }
                    TextView remove = (TextView) holder.getView(R.id.remove);
                    remove.setVisibility(View.VISIBLE);
                    remove.setClickable(true);
                    // The listener keeps the position from this bind, and removeID uses that same
                    // index both to read the id and later to delete the row.
                    remove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            removeID(result.get(position).getId(), position);
                        }
                    });

                    ImageView imageView = (ImageView) holder.getView(R.id.item_job_icon);
                    Utils.loadSpecialImage(getActivity(), R.mipmap.bus_icon, item.getLogo(), imageView);
                }
            };
            // The layout manager and adapter are attached only on the first call.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(mBaseLoadMoreAdapter);
        }
    }

    private void removeID(String id, final int position) {
        loading();
        OkHttp.post(getActivity(), "https://app.jobsite.example/api/hr/follow")
                .param("job_id", id)
                .build()
                .queue(new NormalCallBack<ws_ret>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String error) {
                        toast(error);
                    }

                    @Override
                    public void success(ws_ret ret) {
                        // The row is dropped only when U.S accepts the response code; otherwise
                        // the server's message is shown through error. Example: removing position
                        // 2 of five rows leaves four, and the rows formerly at 3 and 4 move to 2
                        // and 3.
                        if (U.S(ret.getCode())){
                            result.remove(position);
                            initRecyclerView();
                        }else error(ret.getMessage());
                    }
                });
    }
}
