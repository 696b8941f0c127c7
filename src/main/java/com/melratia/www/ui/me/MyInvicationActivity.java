/*
 * Shows the current user's invite code with a copy-to-clipboard button and a paged,
 * pull-to-refresh list of invited users fetched by an HTTP POST. initView builds the empty list
 * adapter first, then triggers the first load; loadData fetches one page, merges it into result,
 * updates paging state and asks the adapter to redraw. Scrolling to the end calls loadData for the
 * next page, a pull resets to page one, and tapping a row opens IMUserInfoActivity for that user.
 */
package com.melratia.www.ui.me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseLoadMoreAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.FriendBean;
import com.melratia.www.bean.InviteFriendBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MyInvicationActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.code)
    TextView codeM;
    @BindView(R.id.copy_code)
    TextView copycode;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Number of the next page to request; reset to 1 on refresh and set to the server's page plus
     * one after each success.
     */
    private int page;
    /**
     * Total count of invited users reported by the server, compared with result.size() to stop
     * paging.
     */
    private int total;
    /**
     * Backing list shared by the adapter and loadData; pages are appended in arrival order.
     */
    List<FriendBean> result = new ArrayList<>();
    private BaseLoadMoreAdapter mBaseLoadMoreAdapter;



    /**
     * Returns no presenter; all loading is done directly in this class.
     */
    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("我的邀请码");
        // Creating the adapter before any data arrives ensures mBaseLoadMoreAdapter is non-null
        // when the first response calls canLoadMore or loadMoreComplete.
        initRecyclerView();

        codeM.setText(UserInfo.getUserInfo(this).getInvitecode());
        copycode.setClickable(true);
        copycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The code is read again from UserInfo at click time rather than taken from the
                // text shown in codeM.
                ClipData clip = ClipData.newPlainText(null, UserInfo.getUserInfo(MyInvicationActivity.this).getInvitecode());
                clipboard.setPrimaryClip(clip);
                toast("已复制到剪切板");
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        // Posting the first load to the refresh view's queue defers it until the current
        // initialisation finishes.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadData(true);
            }
        });
    }

    /**
     * isRefresh selects between starting over at page one and appending the page stored in page.
     */
    private void loadData(boolean isRefresh) {
        if(isRefresh)
            page = 1;
        OkHttp.post(this, "http://app.service.example/api/user/getinvitedusers").param("page", "" + page)
                .build().queue(new NormalCallBack2<InviteFriendBean>() {
            @Override
            public void after() {
                // A refresh ends the pull spinner, while a load-more tells the adapter the pending
                // page request is finished.
                if (isRefresh)
                    mSwipeRefreshLayout.setRefreshing(false);
                else
                    mBaseLoadMoreAdapter.loadMoreComplete();
            }

            @Override
            public void error(String text) {
                toast(text);
            }

            @Override
            public void success(InviteFriendBean bean) {
                // Only a refresh discards the old rows, so a load-more keeps earlier pages and
                // appends to them.
                if(isRefresh)
                    result.clear();
                if (bean.getRows() != null)
                    result.addAll(bean.getRows());
                // Paging follows the page number the server returns, not the one sent: a reply of
                // page 2 sets page to 3 for the next load-more.
                page = bean.getPage();
                total = bean.getTotal();
                page += 1;
                // Paging stops on a null or empty page or when the list size equals total; for
                // example with total 25, pages of 10 give 10, 20, then 25 rows, and only the third
                // reply turns load-more off.
                if (bean.getRows() == null || bean.getRows().size() == 0 || result.size() == total)
                    mBaseLoadMoreAdapter.canLoadMore(false);
                else
                    mBaseLoadMoreAdapter.canLoadMore(true);
                // After the first call this only notifies the adapter, since the adapter already
                // exists.
                initRecyclerView();
            }
        });
    }

    private void initRecyclerView() {
        // Later calls skip building a second adapter and just redraw the existing one from result.
        if (mBaseLoadMoreAdapter != null) {
            mBaseLoadMoreAdapter.notifyDataSetChanged();
            return;
        }

            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        (mBaseLoadMoreAdapter = new BaseLoadMoreAdapter() {
            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int viewType) {
                return R.layout.im_item_shouye;
            }

            @Override
            public int getCount() {
                return result.size();
            }

            // Binds one invited user: title with auth marker, description, avatar and a tag strip;
            // the add buttons are always hidden.
            @Override
            public void bindView(BaseViewHolder holder, int position) {
                TextView view = holder.getView(R.id.item_title);
                view.setText(result.get(position).getNickname());
                Utils.setTextWithAuth(view,result.get(position).getNickname(),result.get(position).getAuth());
                holder.getView(R.id.item_add).setVisibility(View.GONE);
                FrameLayout addfriend = holder.getView(R.id.add_friend);
                "1".equals(result.get(position).getIsfriend());
                result.get(position).getId();
                addfriend.setVisibility(View.GONE);
                holder.setText(R.id.item_desc, result.get(position).getDesc());
                ImageView image = holder.getView(R.id.item_image);
                Utils.loaduserIcon(MyInvicationActivity.this, result.get(position).getFace(), image);
                RecyclerView tag = holder.getView(R.id.item_tips);
                String atag = result.get(position).getTags();
                // TextUtils.isEmpty treats both null and an empty string as no tags, hiding the
                // strip.
                if (TextUtils.isEmpty(atag)) {
                    tag.setVisibility(View.GONE);
                } else {
                    tag.setVisibility(View.VISIBLE);
                    // Tags are comma-separated, e.g. "a,b" gives two chips; String.split drops
                    // trailing empty parts, so "a,b," also gives two.
                    String[] strings = atag.split(",");
                    // Each bind gives the row's tag list a new flow layout and adapter, so a
                    // recycled row never keeps the previous user's chips.
                    FlowLayoutManager layoutManage = new FlowLayoutManager();
                    layoutManage.setAutoMeasureEnabled(true);
                    tag.setLayoutManager(layoutManage);
                    tag.setAdapter(new BaseAdapter() {
                        @Override
                        public boolean clickable() {
                            return false;
                        }

                        @Override
                        public int getItemCount() {
                            return strings.length;
                        }

                        @Override
                        public void onBindView(BaseViewHolder taghold, int positio) {
                            taghold.setText(R.id.tag, strings[positio]);
                        }

                        @Override
                        public int getLayoutID(int viewType) {
                            return R.layout.item_tag_bordor;
                        }
                    });
                }
            }

            // Opens the profile of the tapped user, passing its id together with fixed id_type and
            // type extras.
            @Override
            public void onItemClick(View view, int position) {
                Intent aintent = new Intent(MyInvicationActivity.this, IMUserInfoActivity.class);
                aintent.putExtra("user_id", result.get(position).getId());
                aintent.putExtra("id_type", 0);
                aintent.putExtra("type", 459);
                startActivity(aintent);
            }
        }).setloadMoreListener(new BaseLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void loadmore() {
                // Requests the page already stored in page, which the last successful load
                // advanced.
                loadData(false);
            }
        });
        mRecyclerView.setAdapter(mBaseLoadMoreAdapter);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_myinvtion;
    }
}
