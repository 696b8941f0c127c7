/*
 * Shows groups of contacts from the server as expandable rows, each nesting its own RecyclerView
 * of users whose rows swipe open to reveal move and unfollow actions. loadData refills the shared
 * mList, and its after callback calls initRecyclerView, which builds the outer adapter once and
 * later only notifies it, so both list levels read mList directly. Tapping a group header flips
 * that group's shownChild flag and rebinds everything. Child actions call back into the fragment:
 * moving opens another screen and reloads on its result, while unfollowing sends a request and
 * then edits mList locally.
 */
package com.melratia.www.ui.zhulian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.melratia.www.R;
import com.melratia.www.base.BaseFragment;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.MelraTiaDividerItemDecoration;
import com.melratia.www.bean.zhulian.RenMaiQuanBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.im.ImContactActivity;
import com.melratia.www.ui.zhulian.renmaiquan.MoveGroupActivity;
import com.melratia.www.ui.zhulian.renmaiquan.MyFenZu1Activity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;
import com.melratia.www.view.SwipeItemLayout;
import com.jiang.android.indicatordialog.IndicatorBuilder;
import com.jiang.android.indicatordialog.IndicatorDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no presenter; its own state is mList plus the popup dialog reference, and every request is
 * issued directly from here.
 */
public class RenMaiQuanFragment extends BaseFragment {

    /**
     * The outer adapter is created once and keeps reading this same list object, so it is refilled
     * in place rather than reassigned.
     */
    private List<RenMaiQuanBean> mList = new ArrayList<>();
    /**
     * Kept in a field so the menu item click can dismiss the popup; each showDialog call replaces
     * it.
     */
    private IndicatorDialog mDialog;

    /**
     * Arguments are an empty Bundle; nothing is read back from them.
     */
    public static RenMaiQuanFragment newInstance() {
        Bundle args = new Bundle();
        RenMaiQuanFragment fragment = new RenMaiQuanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Hands the header background view to the immersion bar so the header is laid out under
        // the status bar.
        mImmersionBar.titleBar(mRootView.findViewById(R.id.c_header_bg)).init();
    }

    @Override
    protected IPresenter createPresenter() {
        // Null because this screen talks to the server itself through OkHttp.
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_renmaiquan;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // No data is requested here; loading is driven by visibility, pull-to-refresh and activity
        // results.
        setTopTitle("人脉圈");
        backClick(true);
        setTopRightImage(R.drawable.ic_more_horiz_black_24dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(v);
            }
        });
        // Pull-to-refresh refetches; the spinner is turned off in loadData's after callback.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the fragment becomes visible to the user the groups are fetched again.
        if (isVisibleToUser) {
            loadData();
        }
    }

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    /**
     * success only swaps mList's contents; the after callback stops the spinner and pushes the
     * list to the view.
     */
    private void loadData() {
        OkHttp.post(getActivity(), "http://app.sample-host.example/api/zl/getfollows")
                .build()
                .queue(new NormalCallBack2<List<RenMaiQuanBean>>() {
                    @Override
                    public void after() {
                        refresh.setRefreshing(false);
                        initRecyclerView();
                    }

                    @Override
                    public void error(String msg) {
                        toast(msg);
                    }

                    @Override
                    public void success(List<RenMaiQuanBean> data) {
                        // Clearing then adding keeps the list instance the adapter already holds.
                        mList.clear();
                        mList.addAll(data);
                    }
                });
    }

    /**
     * The first call installs the layout manager and an adapter bound to mList; later calls only
     * notify it, because the adapter has no copy of the data.
     */
    private void initRecyclerView() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(new BaseAdapter() {
                @Override
                public void onBindView(final BaseViewHolder holder, final int position) {
                    // The title is the group name with its user count in parentheses, for example
                    // "Friends(3)" for three users, or "(0)" appended when users is null.
                    holder.setText(R.id.title, mList.get(position).getName() + "(" + (mList.get(position).getUsers() == null ? 0 : mList.get(position).getUsers().size()) + ")");
                    // An up arrow marks an expanded group, a down arrow a collapsed one.
                    if (mList.get(position).isShownChild()) {
                        holder.setImageSrc(R.id.arrow, R.drawable.ic_keyboard_arrow_up_black_24dp);
                    } else {
                        holder.setImageSrc(R.id.arrow, R.drawable.ic_keyboard_arrow_down_black_24dp);
                    }

                    RelativeLayout rl = (RelativeLayout) holder.getView(R.id.parent_group);
                    rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the flag is toggled; the rebind from notifyDataSetChanged shows
                            // or hides the child list.
                            mList.get(position).setShownChild(!mList.get(position).isShownChild());
                            notifyDataSetChanged();
                        }
                    });
                    // Each group row carries its own nested list of users.
                    RecyclerView child = (RecyclerView) holder.getView(R.id.child);
                    // Collapsed groups, and expanded groups whose users are null or empty, hide
                    // the nested list.
                    if (!mList.get(position).isShownChild()) {
                        child.setVisibility(View.GONE);
                    } else {
                        if (mList.get(position).getUsers() != null && mList.get(position).getUsers().size() != 0) {
                            child.setVisibility(View.VISIBLE);
                            // Rows are recycled and this runs on every bind, so existing
                            // decorations are removed before a new divider is added to keep
                            // dividers from stacking.
                            int count = child.getItemDecorationCount();
                            if (count > 0) {
                                for (int i = 0; i < count; i++) {
                                    child.removeItemDecorationAt(i);
                                }
                            }
                            MelraTiaDividerItemDecoration divider = new MelraTiaDividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
                            divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.line));
                            child.addItemDecoration(divider);
                            child.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            // A fresh child adapter is made on every bind, carrying this group's
                            // index so an unfollow can find the group in mList.
                            child.setAdapter(new MyChildAdapter(position, mList.get(position).getUsers(), RenMaiQuanFragment.this));
                        } else {
                            child.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public int getItemCount() {
                    return mList.size();
                }

                @Override
                public boolean clickable() {
                    return true;
                }

                @Override
                public int getLayoutID(int viewType) {
                    return R.layout.item_renmaiquan;
                }
            });
        }
    }

    /**
     * Builds a popup of two menu entries anchored to the tapped header button.
     */
    private void showDialog(View view) {
        mDialog = new IndicatorBuilder(getActivity())
                .width(Utils.dp2px(getActivity(), 135.0f))
                .height(-1)
                .bgColor(getResources().getColor(R.color._4a4a4a))
                .dimEnabled(false)
                .radius(8)
                .ArrowRectage(0.8f)
                .layoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false))
                .adapter(new BaseAdapter() {
                    @Override
                    public void onBindView(BaseViewHolder holder, int position) {
                        // Position 0 is the first entry; every other position, which can only be
                        // 1, is the second.
                        if (position == 0) {
                            holder.setText(R.id.title, "我的分组");
                        } else {
                            holder.setText(R.id.title, "通讯录");
                        }
                    }

                    @Override
                    public void onItemClick(View itemView, int position) {
                        // The popup is closed before the new screen starts.
                        mDialog.dismiss();
                        if (position == 0) {
                            startActivity(new Intent(getActivity(), MyFenZu1Activity.class));
                        } else {
                            startActivity(new Intent(getActivity(), ImContactActivity.class));
                        }
                    }

                    @Override
                    public boolean clickable() {
                        return true;
                    }

                    @Override
                    public int getItemCount() {
                        return 2;
                    }

                    @Override
                    public int getLayoutID(int viewType) {
                        return R.layout.item_dialog;
                    }
                })
                .create();
        // A tap outside the popup closes it.
        mDialog.getDialog().setCanceledOnTouchOutside(true);
        mDialog.show(view);
    }

    /**
     * Static, so it reaches the fragment only through the reference passed in; being nested lets
     * it call the fragment's private moveGroup and unfollow.
     */
    public static class MyChildAdapter extends BaseAdapter {

        private List<RenMaiQuanBean.UsersBean> list;
        private RenMaiQuanFragment fragment;
        private int groupIndex;


        /**
         * groupIndex is the owning group's position in mList when this adapter was bound.
         */
        public MyChildAdapter(int groupIndex, List<RenMaiQuanBean.UsersBean> list, RenMaiQuanFragment fragment) {
            this.list = list;
            this.fragment = fragment;
            this.groupIndex = groupIndex;
        }

        @Override
        public void onItemClick(View itemView, int position) {
            // Opens the detail screen, passing the user's id and true name as extras.
            Intent intent = new Intent(fragment.getActivity(), ZhuLianDetailActivity.class);
            intent.putExtra("zhulianID", list.get(position).getId());
            intent.putExtra("name", list.get(position).getTruename());
            fragment.startActivity(intent);
        }

        @Override
        public void onBindView(final BaseViewHolder holder, final int position) {
            // The row's root view must be a SwipeItemLayout, or this cast throws.
            SwipeItemLayout swipe = (SwipeItemLayout) holder.getRootView();
            swipe.setSwipeAble(true);
            // Keeps at most one row open per group: starting or finishing an open first closes
            // every row tracked as open.
            swipe.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate() {
                @Override
                public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {
                    closeOpenedSwipeItemLayoutWithAnim();
                    mOpenedSil.add(swipeItemLayout);
                }

                @Override
                public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
                    mOpenedSil.remove(swipeItemLayout);
                }

                @Override
                public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {
                    closeOpenedSwipeItemLayoutWithAnim();
                }
            });
            // Name, avatar and signature are bound through the holder's chained setters.
            holder.setText(R.id.nickname, list.get(position).getTruename())
                    .loadUserIcon(fragment, R.id.icon, list.get(position).getFace())
                    .setText(R.id.intro, list.get(position).getSignature());
            holder.setClickListener(R.id.move, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Move opens the group picker for this user.
                    fragment.moveGroup(list.get(position).getId());
                }
            })
                    .setClickListener(R.id.unfollow, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unfollow passes both the group index and the user id so the local
                            // list can be edited after the request succeeds.
                            fragment.unfollow(groupIndex, list.get(position).getId());
                        }
                    });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Tracks opened rows for this adapter only, so rows in different groups do not close one
         * another.
         */
        private List<SwipeItemLayout> mOpenedSil = new ArrayList<>();

        /**
         * Animates every tracked row closed and forgets them all.
         */
        public void closeOpenedSwipeItemLayoutWithAnim() {
            for (SwipeItemLayout sil : mOpenedSil) {
                sil.closeWithAnim();
            }
            mOpenedSil.clear();
        }

        @Override
        public boolean clickable() {
            return true;
        }

        @Override
        public int getLayoutID(int viewType) {
            return R.layout.item_renmaiquan_child;
        }
    }

    /**
     * Shows a loading indicator for the request and hides it in after; on success the user is
     * removed from mList instead of reloading everything.
     */
    private void unfollow(final int groupIndex, final String id) {
        loading();
        OkHttp.post(getActivity(), "http://app.sample-host.example/api/zl/follow")
                .param("id", id)
                .build()
                .queue(new NormalCallBack2<Void>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String msg) {
                        toast(msg);
                    }

                    @Override
                    public void success(Void data) {
                        toast("取消关注成功");
                        unFollowLocal(groupIndex, id);
                    }
                });
    }

    /**
     * Scans the group's users in order and removes only the first one whose id matches. If none
     * matches, nothing is removed, but the list is still refreshed. Example: users with ids a, b,
     * c and id b leaves a, c, and the rebind shows the count drop from 3 to 2.
     */
    private void unFollowLocal(int groupIndex, String id) {
        for (int i = 0; i < mList.get(groupIndex).getUsers().size(); i++) {
            if (mList.get(groupIndex).getUsers().get(i).getId().equals(id)) {
                mList.get(groupIndex).getUsers().remove(i);
                break;
            }
        }
        // The outer notify rebinds each group row, which builds new child adapters from the
        // shortened user lists.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Request code 102 ties the picker's result back to onActivityResult; the user id goes in the
     * "zhulian_id" extra.
     */
    private void moveGroup(String id) {
        Intent intent = new Intent(getActivity(), MoveGroupActivity.class);
        intent.putExtra("zhulian_id", id);
        startActivityForResult(intent, 102);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // reload after a contact was moved to another group
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // The spinner is shown by hand because this reload does not come from a pull gesture,
            // and loadData's after callback hides it again.
            refresh.setRefreshing(true);
            loadData();
        }
    }

}
