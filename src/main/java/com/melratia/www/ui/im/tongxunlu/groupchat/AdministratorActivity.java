/*
 * Shows a group's administrators and lets the user add or remove them. The full member list
 * arrives in the "bean" extra and is kept in mlist. spliteData filters it into mTarget and fills
 * the owner header, and initRecyclerView redraws from mTarget. Removal posts to the server and
 * then redraws from the updated mlist. Adding hands mlist to GroupChooseMembersActivity, and the
 * list it returns replaces mlist before the next redraw.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import android.app.Activity;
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
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.melratia.www.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdministratorActivity extends BaseActivity {

    @BindView(R.id.members)
    TextView mMembers;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    /**
     * Every group member, the single source for the admin list; mTarget below is rebuilt from it
     * on each redraw.
     */
    private List<GroupUserBean> mlist = new ArrayList<>();
    private List<GroupUserBean> mTarget = new ArrayList<>();
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.title)
    TextView title;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mID = getIntent().getStringExtra("id");
        isOperater = getIntent().getBooleanExtra("isOwner", false);
        // The cast holds only if the caller put a List of GroupUserBean under "bean"; mlist copies
        // its contents rather than keeping the caller's list.
        List<GroupUserBean> list = (List<GroupUserBean>) getIntent().getSerializableExtra("bean");
        mlist.clear();
        mlist.addAll(list);
        backClick();
        setTopTitle("管理员列表");

        initRecyclerView();
    }

    private static final int REQUEST = 19;

    private String mID;
    private boolean isOperater;

    /**
     * Called again after each change, so it re-splits mlist and installs a fresh adapter every
     * time instead of notifying the old one.
     */
    private void initRecyclerView() {
        spliteData();

        // The header shows the admin count against a cap of five, for example three admins gives
        // "(3/5)".
        mMembers.setText("管理员(" + mTarget.size() + "/5)");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(new BaseAdapter() {

            @Override
            public int getItemCount() {
                // Below the cap one extra row is added for the add entry, so three admins give
                // four rows with index 3 as the add row; at five admins there are exactly five
                // rows and no add row.
                if (mTarget.size() >= 5) {
                    return mTarget.size();
                }
                return mTarget.size() + 1;
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int position) {
                // The add row is always the index just past the last admin, and the same test
                // picks it in onItemClick and onBindView.
                if (position == mTarget.size()) {
                    return R.layout.item_add_administator;
                }
                return R.layout.item_choose_user;
            }

            @Override
            public void onItemClick(View view, int position) {
                if (position == mTarget.size()) {
                    Intent intent = new Intent(AdministratorActivity.this, GroupChooseMembersActivity.class);
                    intent.putExtra("id", mID);
                    intent.putExtra("type", 880);
                    // The whole member list goes to the chooser so it can show who is already an
                    // admin; its result comes back in onActivityResult under the same "bean" key.
                    intent.putExtra("bean", (Serializable) mlist);
                    startActivityForResult(intent, REQUEST);
                }
            }

            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                // The add row needs no binding because its layout is static; only admin rows get a
                // name, an avatar and the remove tag.
                if (position != mTarget.size()) {
                    holder.setText(R.id.title, mTarget.get(position).getNickname())
                            .goneView(R.id.check, R.id.index);
                    holder.loadUserIcon(AdministratorActivity.this, R.id.icon, mTarget.get(position).getFace());
                    TextView textView = (TextView) holder.getView(R.id.tag);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("移除");
                    textView.setTextSize(12);
                    textView.setPadding(20, 5, 20, 5);
                    textView.setTextColor(getResources().getColor(R.color._757575));
                    textView.setBackgroundResource(R.drawable.line_deawable);
                    textView.setClickable(true);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The id and the position are read when the tag is tapped, and
                            // removeAdmin uses the position to drop the row from mTarget.
                            removeAdmin(mTarget.get(position).getId(), position);
                        }
                    });
                }
            }
        });

    }

    /**
     * Posts the group id and one member id. On success it clears that member's admin flag in
     * mlist, so the next spliteData leaves the member out, and then redraws.
     */
    private void removeAdmin(String id, int pos) {
        loading();
        OkHttp.post(this, "http://api.example/api/im/delgroupadmin")
                .param("groupid", mID)
                .param("members", id)
                .build()
                .queue(new NormalCallBack<ws_ret>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String msg) {
                        toast(msg);
                    }

                    @Override
                    public void success(ws_ret apiResult) {
                        if (U.S(apiResult.getCode())) {
                            for (int i = 0; i < mlist.size(); i++) {
                                // Every entry with a matching id is cleared, not only the first
                                // match.
                                if (mlist.get(i).getId().equals(id)) mlist.get(i).setIsadmin(0);
                            }
                            mTarget.remove(pos);

                            initRecyclerView();
                        } else {
                            // Non-success replies go through the same error path, so the server's
                            // message is shown as a toast.
                            error(apiResult.getMessage());
                        }
                    }
                });
    }


    /**
     * Rebuilds mTarget from the members whose isadmin is 1 and fills the header icon and title
     * from the member whose isowner is 1. A member with both flags appears in both places.
     */
    private void spliteData() {
        mTarget.clear();
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).getIsadmin() == 1) {
                mTarget.add(mlist.get(i));
            }
            if (mlist.get(i).getIsowner() == 1) {
                Utils.loaduserIcon(AdministratorActivity.this, mlist.get(i).getFace(), icon);
                title.setText(mlist.get(i).getNickname());
            }
        }
    }


    @Override
    protected int getLayoutID() {
        return R.layout.activity_administator;
    }

    @Override
    protected IPresenter createPresenter() {
        // No presenter, because this screen makes its own request in removeAdmin.
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with a non-empty list replaces mlist; a cancel or an empty list
        // keeps the current admins on screen.
        if (REQUEST == requestCode && resultCode == Activity.RESULT_OK) {
            List<GroupUserBean> list = (List<GroupUserBean>) data.getSerializableExtra("bean");
            if (list != null && list.size() > 0) {
                mlist.clear();
                mlist.addAll(list);


                initRecyclerView();
            }
        }
    }
}
