/*
 * One screen serves three lists, chosen by the "type" extra: the user's group chats, the
 * blacklist, or company accounts. Each onResume, GroupChatListPresenter fetches the list for the
 * current mode. The results arrive through the GroupChatListView callbacks, which replace the
 * matching list and refresh the one adapter. Presenter errors arrive through its error LiveData
 * and are shown as toasts. mType decides the title, the toolbar buttons, which list the adapter
 * reads, and where a tapped row leads.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.FriendBean;
import com.melratia.www.bean.GroupBean;
import com.melratia.www.ui.im.ComNumActivity;
import com.melratia.www.ui.im.GroupSearchActivity;
import com.melratia.www.ui.im.chat.ChatActivity;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupChatListActivity extends BaseActivity<GroupChatListPresenter, GroupChatListView> implements GroupChatListView, View.OnClickListener {
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    private List<GroupBean> result = new ArrayList<>();
    private List<FriendBean> resultBlack = new ArrayList<>();
    private List<FriendBean> resultCompany = new ArrayList<>();
    public static final String TYPE="type";
    public static final int TYPE_GROUP=862;
    public static final int TYPE_BLACKNAME=864;
    public static final int TYPE_COMPANY=863;
    /**
     * initView overwrites this default; without a "type" extra the screen opens in blacklist mode.
     */
    private int mType=TYPE_GROUP;
    @Override
    protected void initView(Bundle savedInstanceState) {
        mType=getIntent().getIntExtra(TYPE,TYPE_BLACKNAME);
        initTop();
        initRecyclerView();
        // The observer is bound to this activity's lifecycle, so it only toasts while the screen
        // is active.
        getPresenter().error.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toast(s);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in screens opened from here show up on return.
        loadData();
    }

    /**
     * Exactly one of the three presenter loads runs, chosen by mType.
     */
    private void loadData() {
        if (mType==TYPE_GROUP){
            getPresenter().loadGroupChat();
        }else if (mType==TYPE_BLACKNAME){
            getPresenter().getBlackList();
        }else{
            getPresenter().getCompany();
        }
    }

    /**
     * The adapter reads the three lists directly. The first call creates it, and later calls only
     * notify it after a list has been replaced or shortened.
     */
    private void initRecyclerView() {
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(new BaseAdapter() {
                @Override
                public void onBindView(BaseViewHolder holder, int position) {
                    TextView title = (TextView) holder.getView(R.id.title);
                    FrameLayout mRemove = holder.getView(R.id.remove);
                    // Group rows show the group name with a group marker icon and never offer
                    // removal.
                    if (mType == TYPE_GROUP) {
                        title.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(GroupChatListActivity.this, R.mipmap.new_group), null);
                        title.setText(result.get(position).getGroupname());
                        if (mType == TYPE_GROUP) {
                            holder.loadGroupIcon(GroupChatListActivity.this, R.id.icon, result.get(position).getFace());
                        } else {
                            holder.loadUserIcon(GroupChatListActivity.this, R.id.icon, result.get(position).getFace());
                        }
                        mRemove.setVisibility(View.GONE);
                    } else if (mType == TYPE_BLACKNAME) {
                        Utils.setTextWithAuth(title, resultBlack.get(position).getNickname(), resultBlack.get(position).getAuth());
                        if (mType == TYPE_GROUP) {
                            holder.loadGroupIcon(GroupChatListActivity.this, R.id.icon, resultBlack.get(position).getFace());
                        } else {
                            holder.loadUserIcon(GroupChatListActivity.this, R.id.icon, resultBlack.get(position).getFace());
                        }
                        // Blacklist rows offer removal; the presenter deletes by id and then calls
                        // deleteBlackSuccess to drop the row.
                        mRemove.setVisibility(View.VISIBLE);
                        mRemove.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getPresenter().deleteID(resultBlack.get(position).getId());
                            }
                        });
                    } else {
                        Utils.setTextWithAuth(title, resultCompany.get(position).getNickname(), resultCompany.get(position).getAuth());
                        if (mType == TYPE_GROUP) {
                            holder.loadGroupIcon(GroupChatListActivity.this, R.id.icon, resultCompany.get(position).getFace());
                        } else {
                            holder.loadUserIcon(GroupChatListActivity.this, R.id.icon, resultCompany.get(position).getFace());
                        }
                        // Rows with iskefu equal to 1 get no remove button, and onItemClick also
                        // ignores taps on them.
                        if (resultCompany.get(position).getIskefu() == 1) {
                            mRemove.setVisibility(View.GONE);
                        } else {
                            mRemove.setVisibility(View.VISIBLE);
                            mRemove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getPresenter().deleteFriendID(resultCompany.get(position).getId());
                                }
                            });
                        }
                    }
                }


                @Override
                public void onItemClick(View v, int position) {
                    // A group row opens the chat screen with the group id. Blacklist and company
                    // rows open the user profile with different type codes.
                    if (mType == TYPE_GROUP) {
                        Intent intent = new Intent(GroupChatListActivity.this, ChatActivity.class);
                        intent.putExtra("id", result.get(position).getGroupid());
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else if (mType == TYPE_BLACKNAME) {
                        Intent intent = new Intent(GroupChatListActivity.this, IMUserInfoActivity.class);
                        intent.putExtra("user_id", resultBlack.get(position).getId());
                        intent.putExtra("id_type", 0);
                        intent.putExtra("type", 458);
                        startActivity(intent);
                    } else {
                        if (resultCompany.get(position).getIskefu() == 1) return;
                        Intent intent = new Intent(GroupChatListActivity.this, IMUserInfoActivity.class);
                        intent.putExtra("user_id", resultCompany.get(position).getId());
                        intent.putExtra("id_type", 0);
                        intent.putExtra("type", 459);
                        startActivity(intent);
                    }
                }

                @Override
                public int getItemCount() {
                    // The count comes from the same list that onBindView reads for the current
                    // mode, keeping positions in range.
                    if (mType == TYPE_GROUP) {
                        return result.size();
                    } else if (mType == TYPE_BLACKNAME) {
                        return resultBlack.size();
                    } else {
                        return resultCompany.size();
                    }

                }

                @Override
                public boolean clickable() {
                    return true;
                }

                @Override
                public int getLayoutID(int type) {
                    return R.layout.item_group_chat_list;
                }
            });
        }
    }

    /**
     * Group mode routes both right-hand images to this activity's onClick. Blacklist mode clears
     * every right-hand control. Company mode's search image opens ComNumActivity with the current
     * company list.
     */
    private void initTop() {
        backClick();
        if (mType == TYPE_GROUP) {
            setTopTitle("群聊");
            setTopRightImage(R.drawable.ic_add_black_24dp, this);
            setTopRightImage2(R.drawable.ic_search_white, this);
        } else if (mType == TYPE_BLACKNAME) {
            setTopTitle("黑名单");
            setTopRight(null, null);
            setTopRightImage(0, null);
            setTopRightImage2(0, null);
        } else {
            setTopTitle("企业号");
            setTopRightImage(R.drawable.ic_search_white, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GroupChatListActivity.this, ComNumActivity.class);
                    intent.putExtra("bean", (Serializable) resultCompany);
                    startActivity(intent);
                }
            });
            setTopRightImage2(0, null);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_group_chat_list;
    }

    @Override
    protected GroupChatListPresenter createPresenter() {
        return new GroupChatListPresenter(this);
    }

    /**
     * Only group mode registers this listener, so both cases act on group data.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.c_right_image_2:
                Intent intent1 = new Intent(GroupChatListActivity.this, GroupSearchActivity.class);
                // The search screen receives the loaded group list rather than fetching its own.
                intent1.putExtra("bean", (Serializable) result);
                startActivity(intent1);
                break;
            case R.id.c_right_image:
                if (mType == TYPE_GROUP) {
                    Intent intent = new Intent(this, ChooseUserActivity.class);
                    intent.putExtra("type", 549);
                    startActivity(intent);
                    break;
                }
        }
    }

    @Override
    public void loadGroupSuccess(List<GroupBean> list) {
        // Each loader clears before adding, so repeated loads from onResume do not duplicate rows.
        result.clear();
        result.addAll(list);
        initRecyclerView();
    }

    @Override
    public void loadBlackListSuccess(List<FriendBean> list) {
        resultBlack.clear();
        resultBlack.addAll(list);
        initRecyclerView();
    }

    @Override
    public void loadCompanySuccess(List<FriendBean> list) {
        resultCompany.clear();
        resultCompany.addAll(list);
        initRecyclerView();
    }

    /**
     * Removes only the first entry with the given id, then refreshes the adapter.
     */
    @Override
    public void deleteBlackSuccess(String id) {
        for (int i=0;i<resultBlack.size();i++){
            if (resultBlack.get(i).getId().equals(id)){
                resultBlack.remove(i);
                break;
            }
        }
        initRecyclerView();
    }
}
