/*
 * Opens a one-to-one or group chat for the id and type passed in the launching intent. For a
 * one-to-one chat, initView looks the friend up in the local ImUserInfo cache and asks the server
 * only when the friend is absent. For a group, it fetches the group info and then, chained in
 * getGroupMembers, the member list. Each successful path caches names and avatars through UserIcon
 * and ends in initCommon, which reads mFriendBean or mGroupInfoBean, so that field must already be
 * set. initCommon builds the toolbar, attaches the ChatFragment and shows any group notice; once
 * the fragment exists, back presses go to it.
 */
package com.melratia.www.ui.im.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.bean.FriendBean;
import com.melratia.www.bean.GroupInfoBean;
import com.melratia.www.bean.GroupUserBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.im.tongxunlu.groupchat.UpdateGroupOpenActivity;
import com.melratia.www.ui.im.userinfo.GroupDetailActivity;
import com.melratia.www.ui.im.userinfo.IMUserInfoActivity;
import com.melratia.www.utils.ImUserInfo;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.UserIcon;
import com.hyphenate.easeui.ui.EaseChatFragment;

import java.util.List;

public class ChatActivity extends BaseActivity<ChatPresenter, ChatView> implements ChatView {
    /**
     * Friend shown in a one-to-one chat; stays null for group chats and until the lookup in
     * initView resolves.
     */
    public FriendBean mFriendBean;
    //聊天类型
    public int mType;
    //对方ID 或群ID
    private String mId;
    /**
     * Members from the second group request, set only when that list is non-empty.
     */
    public List<GroupUserBean> mGroupMembers;
    /**
     * First entry of the group info list; initCommon reads its notice, so a group chat must set it
     * before reaching there.
     */
    public GroupInfoBean mGroupInfoBean;

    /**
     * Values for the "type" extra; any value other than TYPE_USER takes the group path in
     * initView.
     */
    public static final int TYPE_USER = 0;
    public static final int TYPE_GROUP = 1;
    /**
     * Banner that shows the group notice; it is hidden for one-to-one chats and for groups without
     * a notice.
     */
    @BindView(R.id.gonggao_layout)
    RelativeLayout mGongGaoLayout;
    @BindView(R.id.close)
    ImageView mClose;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // mId holds the friend id or the group id depending on mType, and onNewIntent compares new
        // launches against it.
        mId = getIntent().getStringExtra("id");
        mType = getIntent().getIntExtra("type", TYPE_USER);

        if (mType == TYPE_USER) {
            mGongGaoLayout.setVisibility(View.GONE);
            // A cache hit skips the network request and the loading dialog entirely.
            FriendBean friendById = ImUserInfo.getInstance().getFriendById(this, mId);
            if (friendById != null) {
                mFriendBean = friendById;
                initCommon(mFriendBean.getNickname());
            } else {
                // The loading dialog opened here is closed in after() below.
                loading();
                OkHttp.post(this, "http://app.imhost.example/api/im/getsingleinfo")
                        .param("user_id", mId)
                        .build()
                        .queue(new NormalCallBack2<FriendBean>() {
                            @Override
                            public void after() {
                                dismiss();
                            }

                            @Override
                            public void success(FriendBean mMobileBean) {
                                mFriendBean = mMobileBean;
                                // When the server returns nothing, the code falls back to a
                                // FriendBean passed as the "bean" extra, if there is one.
                                if (mFriendBean == null) {
                                    mFriendBean = (FriendBean) getIntent().getSerializableExtra("bean");
                                }
                                // Without a friend, or with an empty id, the chat cannot open, so
                                // the screen shows a toast and closes.
                                if (mFriendBean == null || TextUtils.isEmpty(mFriendBean.getId())) {
                                    toast("该好友不存在");
                                    finish();
                                    return;
                                }
                                // The cached display name prefers the remark over the nickname,
                                // while the title below always uses the nickname.
                                UserIcon.saveUserIconAndName(mFriendBean.getId(), TextUtils.isEmpty(mFriendBean.getRemark()) ? mFriendBean.getNickname() : mFriendBean.getRemark(), mFriendBean.getFace());
                                initCommon(mFriendBean.getNickname());
                            }

                            @Override
                            public void error(String message) {
                                toast(message);
                            }
                        });
            }
        } else {
            // This dialog is not closed in this request's after(); it stays up through
            // getGroupMembers and is dismissed there, or in error() below if this first request
            // fails.
            loading();
            OkHttp.post(this, "http://app.imhost.example/api/im/getimgroupinfo")
                    .param("groups", mId)
                    .build()
                    .queue(new NormalCallBack2<List<GroupInfoBean>>() {

                        @Override
                        public void after() {
                        }

                        @Override
                        public void success(List<GroupInfoBean> list) {
                            // Chains the member request and passes this group info along, so both
                            // results are available together.
                            getGroupMembers(list);
                        }

                        @Override
                        public void error(String message) {
                            toast("获取群信息失败，请退出重试");
                            dismiss();
                        }
                    });
        }
    }


    /**
     * Second step of the group path: it fetches the members, caches each one's avatar and name,
     * then opens the chat titled with the group name.
     */
    private void getGroupMembers(final List<GroupInfoBean> groupInfos) {
        OkHttp.post(this, "http://app.imhost.example/api/im/getgroupuser")
                .param("groupid", mId)
                .build()
                .queue(new NormalCallBack2<List<GroupUserBean>>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void success(List<GroupUserBean> groupUserBeans) {
                        // A group with no members is treated as a failed lookup, and the screen
                        // closes.
                        if (groupUserBeans == null || groupUserBeans.size() == 0) {
                            toast("获取群详情失败");
                            finish();
                            return;
                        }
                        for (int i = 0; i < groupUserBeans.size(); i++) {
                            //缓存群成员头像和昵称
                            UserIcon.saveUserIconAndName(groupUserBeans.get(i).getId(), groupUserBeans.get(i).getNickname(), groupUserBeans.get(i).getFace());
                        }
                        mGroupMembers = groupUserBeans;
                        // If the group info list is empty, the screen stays open with a toast, but
                        // initCommon never runs, so no fragment is attached and back simply
                        // finishes.
                        if (groupInfos != null && groupInfos.size() > 0) {
                            mGroupInfoBean = groupInfos.get(0);
                            UserIcon.saveGroupIconAndName(mId, mGroupInfoBean.getGroupname(), mGroupInfoBean.getFace());
                            initCommon(mGroupInfoBean.getGroupname());
                        } else {
                            toast("获取群信息失败，请退出重试");
                        }
                    }

                    @Override
                    public void error(String message) {
                        toast(message);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shared last step of both paths; it sets back handling, the title and the right button,
     * creates the chat fragment and decides whether the notice banner shows.
     */
    private void initCommon(String title) {
        backClick();
        setTopTitle(title);
        // Friends with getIskefu() == 1 get no right-hand button, so their profile cannot be
        // opened from here.
        if (mType == TYPE_USER && mFriendBean.getIskefu() == 1) {
            setTopRightImage(0, null);
        } else {
            setTopRightImage(R.mipmap.user_set, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 0 equals TYPE_USER, so this opens the friend's profile; otherwise it opens
                    // the group detail screen.
                    if (mType == 0) {
                        Intent intent = new Intent(ChatActivity.this, IMUserInfoActivity.class);
                        intent.putExtra("user_id", mId);
                        intent.putExtra("id_type", 0);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ChatActivity.this, GroupDetailActivity.class);
                        intent.putExtra("id", mId);
                        startActivity(intent);
                    }
                }
            });
        }
        // The fragment receives whatever text the title view holds at this point, after
        // setTopTitle above.
        TextView textView = findViewById(R.id.c_title);

        // Passes 1 to the fragment for a one-to-one chat and 2 for a group.
        if (mType == TYPE_USER) {
            chatFragment = ChatFragment.newInstance(1, mId, textView.getText().toString());
        } else {
            chatFragment = ChatFragment.newInstance(2, mId, textView.getText().toString());
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, chatFragment).commit();
        // For groups, getGroupMembers sets mGroupInfoBean just before this call; one-to-one chats
        // never read it because the type check comes first.
        if (mType == TYPE_GROUP && !TextUtils.isEmpty(mGroupInfoBean.getNotice())) {
            mGongGaoLayout.setVisibility(View.VISIBLE);
            mGongGaoLayout.setClickable(true);
            mGongGaoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the notice hands its text over as "name" with isOwner false, then
                    // hides the banner for the rest of this screen's life.
                    Intent intent = new Intent(ChatActivity.this, UpdateGroupOpenActivity.class);
                    intent.putExtra("state", 294);
                    intent.putExtra("isOwner", false);
                    intent.putExtra("name", mGroupInfoBean.getNotice());
                    startActivity(intent);
                    mGongGaoLayout.setVisibility(View.GONE);
                }
            });
            mClose.setClickable(true);
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only hides the banner; initCommon shows it again whenever a group
                    // chat with a notice is opened.
                    mGongGaoLayout.setVisibility(View.GONE);
                }
            });
        } else {
            mGongGaoLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected int getLayoutID() {
        return R.layout.activity_chat;
    }

    @Override
    protected ChatPresenter createPresenter() {
        return new ChatPresenter(this);
    }

    /**
     * Null until initCommon attaches the fragment; onBackPressed checks this.
     */
    private EaseChatFragment chatFragment;

    @Override
    public boolean keyBoardEnable() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String id = intent.getStringExtra("id");
        // A launch for the same conversation goes to the default handling; a different id finishes
        // this screen and starts a fresh one with the new intent, so one instance never switches
        // conversations in place.
        if (mId.equals(id)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Before the fragment exists, for instance while still loading, back closes the screen
        // directly.
        if (chatFragment == null) {
            finish();
        } else {
            chatFragment.onBackPressed();
        }
    }

    /**
     * Launch helper; chatType should be TYPE_USER or TYPE_GROUP, and toChatUsername becomes the
     * "id" extra.
     */
    public static void startSelf(Activity activity, String toChatUsername, int chatType) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("id", toChatUsername);
        intent.putExtra("type", chatType);
        activity.startActivity(intent);
    }
}
