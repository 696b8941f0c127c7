/*
 * Pages a group list into the groups field and shows it through one load-more adapter, created
 * once in initView. loadData(true) runs at start and on pull-to-refresh and replaces the list; the
 * adapter's load-more callback runs loadData(false), which appends. loadSuccess and the error
 * observer both stop the spinner, end the load-more state and decide whether more pages may load.
 * Rows show whether the user is already a member. Tapping a joined group opens chat, tapping any
 * other group opens the info screen, and the join dialog always sends addGroup.
 */
package com.melratia.www.ui.im.shouye;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.melratia.www.R;
import com.melratia.www.base.BaseLazyFragment;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseLoadMoreAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.zhulian.IMGroupListBean;
import com.melratia.www.ui.im.chat.ChatActivity;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.utils.Utils;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ShouYeGroupFragment extends BaseLazyFragment<ShouYeGroupPresenter, ShouYeGroupView> implements ShouYeGroupView {

    @BindView(R.id.im_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.im_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * This is the only backing list. It is only cleared and appended to, never reassigned, so the
     * adapter, which reads it by position, sees each change once it is notified.
     */
    private List<IMGroupListBean.RowsBean> groups = new ArrayList<>();
    /**
     * Created in initRecyclerView before the first load, so the null checks below pass for every
     * response.
     */
    private BaseLoadMoreAdapter baseLoadMoreAdapter;
    public static ShouYeGroupFragment newInstance() {
        Bundle args = new Bundle();
        ShouYeGroupFragment fragment = new ShouYeGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The adapter is attached before the first request, so the first page already updates its
        // load-more state.
        initRecyclerView();
        getPresenter().loadData(true);
        getPresenter().error.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // On error, load-more is disabled while no groups are held, and enabled once at
                // least one group is held.
                mSwipeRefreshLayout.setRefreshing(false);
                if (baseLoadMoreAdapter != null){
                    baseLoadMoreAdapter.loadMoreComplete();
                }
                if (groups == null || groups.size() == 0){
                    baseLoadMoreAdapter.canLoadMore(false);

                }else{
                    baseLoadMoreAdapter.canLoadMore(true);

                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().loadData(true);
            }
        });
    }

    @Override
    protected ShouYeGroupPresenter createPresenter() {
        return new ShouYeGroupPresenter(this);
    }

    @Override
    public void loadSuccess(boolean isRefresh,List<IMGroupListBean.RowsBean> beans) {
        // An empty or null page disables load-more. For example, a refresh returning 20 groups
        // leaves load-more on with 20 rows. A next page returning 0 turns it off and keeps the 20
        // rows. A refresh returning 0 clears the list to 0 and turns it off.
        mSwipeRefreshLayout.setRefreshing(false);
        if (baseLoadMoreAdapter != null){
            baseLoadMoreAdapter.loadMoreComplete();
            if (beans == null || beans.size() == 0){
                baseLoadMoreAdapter.canLoadMore(false);

            }else{
                baseLoadMoreAdapter.canLoadMore(true);

            }
        }
        if(isRefresh)
        {
            // A refresh clears the list even when beans is null, so a failed-empty refresh shows
            // no rows.
            groups.clear();
        }
        if (beans != null) groups.addAll(beans);
        // The whole list is redrawn after every page, not just the appended range.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void addFriend(String msg) {
        toast("已发出申请");
    }



    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        baseLoadMoreAdapter = new BaseLoadMoreAdapter() {
            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int viewtype) {
                return R.layout.im_item_shouye;
            }

            @Override
            public void bindView(BaseViewHolder holder, int position) {

                TextView itemTitle = (TextView)holder.getView(R.id.item_title);
                itemTitle.setText(groups.get(position).getGroupname());

                // Every row here is a group, so the group icon is always set and no auth handling
                // applies.
                itemTitle.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(getActivity(),R.mipmap.new_group),null);

                TextView itemAdd = (TextView)holder.getView(R.id.item_add);
                FrameLayout add_friend = (FrameLayout)holder.getView(R.id.add_friend);
                // Membership is a string compared with "1". Null or any other value counts as not
                // joined, so the join button is shown.
                boolean isadd = "1".equals(groups.get(position).getIsmember());
                // The join request uses getGroupid(), as row clicks do.
                final String id = groups.get(position).getGroupid();
                if(isadd){
                    itemAdd.setText("已添加");
                    itemAdd.setTextColor(getResources().getColor(R.color._9b9b9b));
                    itemAdd.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    itemAdd.setBackground(null);
                    add_friend.setClickable(false);

                }else {
                    itemAdd.setText("添加");
                    itemAdd.setTextColor(getResources().getColor(R.color._f46301));
                    itemAdd.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_add_red_12dp),null,null,null);
                    itemAdd.setBackground(getResources().getDrawable(R.drawable.bordor_f46301));

                    add_friend.setClickable(true);

                    add_friend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is always 1, so confirming always sends addGroup with the
                            // group id.
                            addFriendbyEditText(id,1);
                        }
                    });
                }
                holder.setText(R.id.item_desc,groups.get(position).getDescription());
                ImageView itemImage = (ImageView)holder.getView(R.id.item_image);

                Utils.loadGroupIcon(getActivity(),groups.get(position).getFace(),itemImage);

                RecyclerView itemTips = (RecyclerView)holder.getView(R.id.item_tips);

                String tags = groups.get(position).getTags();
                if(TextUtils.isEmpty(tags)){
                    //无标签
                    itemTips.setVisibility(View.GONE);
                }else {
                    itemTips.setVisibility(View.VISIBLE);

                    final String[] s = tags.split(",");
                    FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
                    flowLayoutManager.setAutoMeasureEnabled(true);
                    itemTips.setLayoutManager(flowLayoutManager);
                    itemTips.setAdapter(new BaseAdapter() {
                        @Override
                        public boolean clickable() {
                            return false;
                        }

                        @Override
                        public int getLayoutID(int viewtype) {
                            return R.layout.item_tag_bordor;
                        }

                        @Override
                        public void onBindView(BaseViewHolder holder, int position) {
                            holder.setText(R.id.tag,s[position]);

                        }

                        @Override
                        public int getItemCount() {
                            return s.length;
                        }
                    });
                }






            }

            @Override
            public void onItemClick(View view, int position) {
                //已经为群成员 进入chat 未成为群成员  进入info
                if("1".equals(groups.get(position).getIsmember())){
                    // Chat gets the group id as id with type 1. The info screen branch gets it as
                    // user_id with id_type 1 and type 459.
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("id",groups.get(position).getGroupid());
                    intent.putExtra("type",1);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(),IMUserInfoActivity.class);
                    intent.putExtra("user_id",groups.get(position).getGroupid());
                    intent.putExtra("id_type",1);
                    intent.putExtra("type",459);
                    startActivity(intent);
                }

            }

            @Override
            public int getCount() {
                return groups.size();
            }
        };
        // The adapter is put into its loading state and given its load-more callback before it is
        // attached to the list.
        baseLoadMoreAdapter.loading(true);
        baseLoadMoreAdapter.setloadMoreListener(new BaseLoadMoreAdapter.LoadMoreListener() {
            @Override
            public void loadmore() {
                // A load-more passes false, so loadSuccess appends the page and keeps the groups
                // already held.
                getPresenter().loadData(false);
            }
        });
        mRecyclerView.setAdapter(baseLoadMoreAdapter);
    }

    /**
     * Builds the same verification dialog as the other fragment. Confirming dismisses it, then
     * sends the typed text, possibly empty, to addGroup when isgroup is 1 and to addFriend
     * otherwise.
     */
    private void addFriendbyEditText(final String id, final int isgroup){
        final EditText editText = new EditText(getActivity());
        editText.setHint("输入验证信息");
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        new AlertDialog.Builder(getActivity())
                .setTitle("发送验证申请后等待通过")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(isgroup == 1){
                            //群
                            getPresenter().addGroup(id,editText.getText().toString());
                        }else{
                            getPresenter().addFriend(id,editText.getText().toString());
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .create().show();

    }

    @Override
    protected int getLayoutID() {
        // Uses the same layout and ids as ShouYeFragment.
        return R.layout.fragment_im_shouye;
    }
}
