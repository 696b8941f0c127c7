/*
 * Shows the members of one group who are either muted or blacklisted, and lets the user remove
 * them from that list or open a picker to add more. initView copies every member from the intent
 * into mlist. spliteData then filters mlist into mTarget by the ismute or isgroupblack flag, and
 * the adapter renders only mTarget. The picker returns a replacement member list, and the profile
 * screen (request 101) returns an id whose flag is cleared locally. A delete posts to the server
 * and, on success, clears the flag in mlist. After each of these changes, initRecyclerView
 * rebuilds mTarget and installs a fresh adapter.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.GroupUserBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.melratia.www.utils.Utils;
import com.bravirio.okhttptask.builder.PostBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群聊黑名单或禁言列表
 */
public class GroupBlackNameOrStopTalkActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    //1.点击flow直接在该页面中删除
    //2.进入人员资料页
    public static final int REQUEST_CODE = 29;
    /**
     * mlist holds every member passed in, flagged or not, and is the source of truth for flags;
     * mTarget is the filtered subset currently shown, so adapter positions index mTarget.
     */
    private List<GroupUserBean> mlist = new ArrayList<>();
    private List<GroupUserBean> mTarget = new ArrayList<>();
    /**
     * Values of the "type" extra; state decides which flag spliteData filters on and which flag a
     * removal clears.
     */
    public static final int TYPE_BLACLNAME = 878;
    public static final int TYPE_STOPTALKING = 879;
    private int state = TYPE_STOPTALKING;
    private String groupID;

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_group_blacknameorstoptalking;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing "type" extra falls back to the blacklist mode, not the field's muted-list
        // default.
        state = getIntent().getIntExtra("type", TYPE_BLACLNAME);
        groupID = getIntent().getStringExtra("id");
        // A "bean" list is required here: passing null to addAll throws a NullPointerException.
        List<GroupUserBean> list = (List<GroupUserBean>) getIntent().getSerializableExtra("bean");
        mlist.clear();
        mlist.addAll(list);
        backClick();
        initRecyclerView();
        setTopTitle(state == TYPE_BLACLNAME ? "黑名单" : "禁言列表");
        setTopRightImage(R.drawable.ic_add_black_24dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the full member list, not the shown subset, so the picker opens whenever
                // the group has any members at all.
                if (mlist.size() == 0) {
                    toast("暂无好友可添加");
                    return;
                }
                Intent intent = new Intent(GroupBlackNameOrStopTalkActivity.this, GroupChooseMembersActivity.class);
                // The whole member list goes to the picker together with the mode and group id,
                // and the picker returns an updated list under the same "bean" key.
                intent.putExtra("bean", (Serializable) mlist);
                intent.putExtra("type", state);
                intent.putExtra("id", groupID);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_CODE) {
            List<GroupUserBean> list = (List<GroupUserBean>) data.getSerializableExtra("bean");
            // Only a non-empty returned list replaces mlist; a missing or empty list keeps the
            // current data.
            if (list != null && list.size() > 0) {
                mlist.clear();
                mlist.addAll(list);
                initRecyclerView();
            }
        } else if (requestCode == 101) {
            // Request 101 comes back from the profile screen with the id of the member whose mute
            // or block was lifted there.
            String id = data.getStringExtra("id");
            for (int i = 0; i < mTarget.size(); i++) {
                if (mTarget.get(i).getId().equals(id)) {
                    mTarget.remove(i);
                    break;
                }
            }
            // Clearing the flag in mlist is what keeps the member out of view, because
            // initRecyclerView recomputes mTarget from mlist.
            for (int i = 0; i < mlist.size(); i++) {
                if (mlist.get(i).getId().equals(id)) {
                    if (state == TYPE_STOPTALKING) {
                        mlist.get(i).setIsmute(0);
                    } else {
                        mlist.get(i).setIsgroupblack(0);
                    }
                    break;
                }
            }
            initRecyclerView();
        }
    }

    /**
     * Each call recomputes mTarget and sets a brand-new adapter, so the positions bound below
     * always match the current mTarget.
     */
    private void initRecyclerView() {
        spliteData();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(new BaseAdapter() {
            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                holder.setText(R.id.name, mTarget.get(position).getNickname());
                ImageView imageView = holder.getView(R.id.icon);
                Utils.loaduserIcon(GroupBlackNameOrStopTalkActivity.this, mTarget.get(position).getFace(), imageView);
                TextView mDelete = holder.getView(R.id.delete);
                mDelete.setClickable(true);
                mDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at bind time, which stays valid because every
                        // change to mTarget is followed by a full adapter rebuild.
                        deleteItem(position);
                    }
                });
            }

            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(GroupBlackNameOrStopTalkActivity.this, IMUserInfoActivity.class);
                // Passes the group id, the tapped member's id, and one of two type codes chosen by
                // the current mode; the result comes back through onActivityResult with request
                // 101.
                intent.putExtra("group_id", groupID)
                        .putExtra("type", state == TYPE_STOPTALKING ? 500 : 499)
                        .putExtra("user_id", mTarget.get(position).getId())
                        .putExtra("id_type", 0);
                startActivityForResult(intent, 101);
            }

            @Override
            public int getItemCount() {
                return mTarget.size();
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int type) {
                return R.layout.item_group_blackstop;
            }
        });
    }

    /**
     * Rebuilds mTarget from mlist. For example, in muted mode, three members with ismute 1, 0 and
     * 1 yield a list holding the first and third.
     */
    private void spliteData() {
        mTarget.clear();
        for (int i = 0; i < mlist.size(); i++) {
            if (state == TYPE_STOPTALKING) {
                if (mlist.get(i).getIsmute() == 1) {
                    mTarget.add(mlist.get(i));
                }
            } else {
                if (mlist.get(i).getIsgroupblack() == 1) {
                    mTarget.add(mlist.get(i));
                }
            }
        }
    }

    //移出禁言列表或黑名单
    private void deleteItem(final int index) {
        // Shows a progress indicator; after() dismisses it whether the call succeeds or fails.
        loading();

        // The address given here is overwritten in both branches below. Each branch picks the
        // mute-removal or blacklist-removal endpoint by state and sends the member id as
        // "members".
        PostBuilder builder = OkHttp.post(GroupBlackNameOrStopTalkActivity.this, "http://app.example/api/im/delmuteuser");
        if (state == TYPE_STOPTALKING) {
            builder.url("http://app.example/api/im/delmuteuser")
                    .param("members", mTarget.get(index).getId());
        } else {
            builder.url("http://app.example/api/im/delblackuser")
                    .param("members", mTarget.get(index).getId());
        }
        builder.param("groupid", groupID)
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
                    public void success(ws_ret result) {
                        // U.S judges the result code; any other code is sent to error() so its
                        // message is toasted.
                        if (U.S(result.getCode())) {
                            deleteSuccess(index);

                        } else {
                            error(result.getMessage());
                        }
                    }
                });
    }

    /**
     * Clears the current mode's flag on every mlist entry whose id matches the removed row, then
     * drops the row and rebuilds. Without the flag change, spliteData would put the member
     * straight back.
     */
    private void deleteSuccess(int index) {
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).getId().equals(mTarget.get(index).getId())) {
                if (state == TYPE_STOPTALKING) {
                    mlist.get(i).setIsmute(0);
                } else {
                    mlist.get(i).setIsgroupblack(0);
                }
            }
        }
        mTarget.remove(index);
        initRecyclerView();
    }
}
