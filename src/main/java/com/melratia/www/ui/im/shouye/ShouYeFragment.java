/*
 * Shows one list of people and groups from the presenter, each row with an add button, tag chips
 * and a tap-through to the info screen. initView asks the presenter for data and wires
 * pull-to-refresh to the same load. loadSuccess stops the spinner and builds a new adapter over
 * the list it receives, while the error observer only stops the spinner. The add button opens a
 * dialog that collects a verification message and sends it to the presenter as a group or a friend
 * request, based on the row's group flag. addFriend then only shows a toast.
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
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.ShouYeBean;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.utils.Utils;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.List;

public class ShouYeFragment extends BaseLazyFragment<ShouYePresenter, ShouYeView> implements ShouYeView {

    /**
     * Set by ShouYeFragment_ViewBinding from R.id.im_rv and set back to null by its unbind, so it
     * is only usable while the view is bound.
     */
    @BindView(R.id.im_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.im_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The argument Bundle is empty, so the fragment gets no parameters this way.
     */
    public static ShouYeFragment newInstance() {
        Bundle args = new Bundle();
        ShouYeFragment fragment = new ShouYeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Data is requested as soon as the view is set up. Results arrive through loadSuccess and
        // failures through the error observer below.
        getPresenter().loadData();
        getPresenter().error.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A failure only stops the spinner. The adapter is not replaced, so rows from the
                // last successful load stay on screen.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().loadData();
            }
        });
    }

    @Override
    protected ShouYePresenter createPresenter() {
        return new ShouYePresenter(this);
    }

    @Override
    public void loadSuccess(List<ShouYeBean> beans) {
        // Every success, refreshes included, builds a new layout manager and a new adapter around
        // the list it receives, rather than updating the existing adapter.
        mSwipeRefreshLayout.setRefreshing(false);
        initRecyclerView(beans);
    }

    @Override
    public void addFriend(String msg) {
        toast("已发出申请");
    }

    /**
     * The adapter keeps a reference to the list it is given, not a copy. The row count, the binds
     * and the clicks all read from that same list.
     */
    private void initRecyclerView(List<ShouYeBean> beans) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));

        mRecyclerView.setAdapter(new BaseAdapter() {
            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int viewtype) {
                return R.layout.im_item_shouye;
            }

            @Override
            public void onBindView(BaseViewHolder holder, int position) {

                TextView itemTitle = (TextView)holder.getView(R.id.item_title);
                itemTitle.setText(beans.get(position).getNickname());
                //群聊显示群标识，个人按认证信息显示
                if(beans.get(position).getIsgroup() == 1){
                    itemTitle.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(getActivity(),R.mipmap.new_group),null);
                }else {
                    Utils.setTextWithAuth(itemTitle,beans.get(position).getNickname(),beans.get(position).getAuth());
                }
                TextView itemAdd = (TextView)holder.getView(R.id.item_add);
                FrameLayout add_friend = (FrameLayout)holder.getView(R.id.add_friend);
                // A row counts as added if its friend flag is 1, or if it is a group and its
                // member flag is 1. For example, isgroup=1, ismember=1, isfriend=0 shows "已添加".
                // isgroup=0, ismember=1, isfriend=0 still shows "添加", because the member flag only
                // counts for groups.
                boolean isadd = beans.get(position).getIsfriend() == 1;
                if(beans.get(position).getIsgroup() == 1 && beans.get(position).getIsmember() == 1){
                    isadd = true;
                }
                final String id = beans.get(position).getId();
                // Added rows are grey, with no icon or border, and the container is made
                // non-clickable. This keeps touches from reaching any listener already set on a
                // recycled view.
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

                    // The click passes the row's id and its group flag. The dialog uses the flag
                    // to choose between addGroup and addFriend.
                    add_friend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addFriendbyEditText(id,beans.get(position).getIsgroup());
                        }
                    });
                }
                holder.setText(R.id.item_desc,beans.get(position).getDesc());
                ImageView itemImage = (ImageView)holder.getView(R.id.item_image);
                //群聊和个人 头像处理不同
                if(beans.get(position).getIsgroup() == 1){
                    Utils.loadGroupIcon(getActivity(),beans.get(position).getFace(),itemImage);
                }else {
                    Utils.loaduserIcon(getActivity(),beans.get(position).getFace(),itemImage);

                }
                RecyclerView itemTips = (RecyclerView)holder.getView(R.id.item_tips);

                String tags = beans.get(position).getTags();
                // With no tags, the chip list is hidden, so a recycled view does not show another
                // row's chips.
                if(TextUtils.isEmpty(tags)){
                    //无标签
                    itemTips.setVisibility(View.GONE);
                }else {
                    itemTips.setVisibility(View.VISIBLE);

                    // Tags are comma-separated, and each entry becomes one chip. For example,
                    // "music,,travel," splits into ["music", "", "travel"]: String.split drops the
                    // trailing empty entry but keeps the middle one, giving three chips with a
                    // blank one in the middle.
                    final String[] s = tags.split(",");
                    // Each bind builds a new FlowLayoutManager and a new non-clickable adapter
                    // over that row's array.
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
                //跳转到IMUserInfoActivity  type:459
                Intent intent = new Intent(getActivity(),IMUserInfoActivity.class);
                // The info screen gets the row id as user_id and id_type 1 for groups or 0
                // otherwise. The type extra is always 459.
                intent.putExtra("user_id",beans.get(position).getId());
                intent.putExtra("id_type",beans.get(position).getIsgroup()==1?1:0);
                intent.putExtra("type",459);
                startActivity(intent);
            }

            @Override
            public int getItemCount() {
                return beans.size();
            }
        });
    }

    /**
     * The input field is built in code, and its text is read only when the positive button is
     * pressed. An empty field is sent as an empty string.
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
                        // The dialog is dismissed before the request goes to the presenter. Only
                        // isgroup == 1 goes to addGroup; any other value goes to addFriend.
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
        // Both fragments in this package use this layout and rely on its im_rv and im_refresh ids.
        return R.layout.fragment_im_shouye;
    }
}
