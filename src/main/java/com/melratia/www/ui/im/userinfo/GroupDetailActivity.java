/*
 * Shows one chat group's details and lets the current user act on it according to their role in
 * the group. Loading happens in two steps through the presenter. loadGroupInfo leads to
 * loadSuccess, which stores the group bean and the admin flag and then requests the members.
 * loadMemberSuccess derives the owner flag, then calls initCommon to fill the text rows and
 * register click handlers, and initUsers to build the member grid. Row clicks pass through
 * onClick, which checks the role flags before opening edit screens or confirmation dialogs, and
 * the whole load repeats in onResume.
 */
package com.melratia.www.ui.im.userinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.GroupInfoBean;
import com.melratia.www.bean.GroupUserBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.PhotoPagerActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.AdministratorActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.ChooseUserActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.GroupBlackNameOrStopTalkActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.GroupMembersListActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.GroupSetActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.GroupTagActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.TransformGroupActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.UpdateGroupNameActivity;
import com.melratia.www.ui.im.tongxunlu.groupchat.UpdateGroupOpenActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.melratia.www.utils.UploadFile;
import com.melratia.www.utils.Utils;
import com.melratia.www.view.QRCodeDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter's GroupView and as the single click listener for every settings row
 * registered in initCommon.
 */
public class GroupDetailActivity extends BaseActivity<GroupDetailPresenter, GroupView> implements GroupView, View.OnClickListener {
    /**
     * Passed to every loadGroupInfo call; it stays true until loadMemberSuccess has run once.
     */
    private boolean isFirst = true;
    /**
     * Members of the group, cleared and refilled in place on each member load. The grid adapter
     * reads this list directly, several child screens receive it as a Serializable extra, and its
     * emptiness blocks every row click.
     */
    private List<GroupUserBean> mUsers = new ArrayList<>();

    @BindView(R.id.group_user_rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.group_face_layout)
    RelativeLayout mGroupFaceLayout;

    @BindView(R.id.group_members_list_layout)
    RelativeLayout mGroupMemberLayout;

    @BindView(R.id.group_tag_layout)
    RelativeLayout mGroupTagLayout;

    @BindView(R.id.group_set_layout)
    RelativeLayout mGroupSet;

    @BindView(R.id.group_id)
    TextView mGroupID;

    @BindView(R.id.group_name_layout)
    RelativeLayout mGroupNameLayout;

    @BindView(R.id.group_qrcode_layout)
    RelativeLayout mGroupQRCodeLayout;

    @BindView(R.id.group_name)
    TextView mGroupName;

    @BindView(R.id.group_open_layout)
    RelativeLayout mGroupOpenLayout;

    @BindView(R.id.all_users)
    TextView mAllUsers;

    @BindView(R.id.group_notif_layout)
    RelativeLayout mGroupInfoLayout;

    @BindView(R.id.group_open)
    TextView mGroupOpen;

    @BindView(R.id.group_open_word)
    TextView mGroupOpenWord;

    @BindView(R.id.group_desc_layout)
    RelativeLayout mGroupDescLayout;

    @BindView(R.id.group_desc)
    TextView mGroupDesc;

    @BindView(R.id.group_transform_layout)
    RelativeLayout mGroupTransformLayout;

    @BindView(R.id.group_msg_delete_layout)
    RelativeLayout mMsgClearLayout;

    @BindView(R.id.group_blackname_layout)
    RelativeLayout mBlackNameLayout;

    @BindView(R.id.group_canottalk_layout)
    RelativeLayout mStopTalkingLayout;

    @BindView(R.id.group_admin_layout)
    RelativeLayout mAdministatorLayout;

    @BindView(R.id.delete_group)
    Button mDeleteGroup;

    @BindView(R.id.group_face)
    ImageView mGroupFaceIcon;

    /**
     * Group id from the "id" launch extra; it identifies the group in every request, child screen
     * and the local chat conversation.
     */
    private String mId;
    /**
     * True only when the loaded member list marks the current user as owner; recomputed on each
     * member load.
     */
    private boolean isOperator = false;
    /**
     * Mirrors bean.getIsAdmin() == 1 from the latest group info load.
     */
    private boolean isAdmin = false;

    /**
     * Latest group info; it is null until loadSuccess runs, which is why initCommon returns early
     * without it.
     */
    private GroupInfoBean mBean;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_group_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mId = getIntent().getStringExtra("id");
        backClick();
        setTopTitle("群组详情");
        getPresenter().loadGroupInfo(mId, isFirst);

        // Any error posted by the presenter closes the loading dialog and shows the message. The
        // observer is bound to this activity's lifecycle.
        getPresenter().error.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                dismiss();
                toast(s);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads group info and members each time the screen resumes, so changes made on the
        // name, notice, tag or admin screens show on return. The first resume right after creation
        // also triggers a load.
        getPresenter().loadGroupInfo(mId, isFirst);
    }

    /**
     * Fills the static rows from mBean and attaches the click listeners. It runs after every
     * member load and after an avatar update; setting the same listeners again just replaces them.
     */
    private void initCommon() {
        if (mBean == null) return;

        mGroupFaceIcon.setClickable(true);
        // Tapping the avatar image opens a one-picture pager of the current face URL, and does
        // nothing while the group has no face.
        mGroupFaceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mBean.getFace())) {
                    List<String> list = new ArrayList<>();
                    list.add(mBean.getFace());
                    PhotoPagerActivity.startSelf(GroupDetailActivity.this, list, 0);
                }
            }
        });
        mGroupMemberLayout.setOnClickListener(this);
        mGroupTagLayout.setOnClickListener(this);
        mGroupSet.setOnClickListener(this);
        mGroupNameLayout.setOnClickListener(this);
        mGroupQRCodeLayout.setOnClickListener(this);
        mGroupFaceLayout.setOnClickListener(this);
        mGroupOpenLayout.setOnClickListener(this);
        mGroupInfoLayout.setOnClickListener(this);
        mGroupDescLayout.setOnClickListener(this);
        mGroupTransformLayout.setOnClickListener(this);
        mMsgClearLayout.setOnClickListener(this);
        mBlackNameLayout.setOnClickListener(this);
        mStopTalkingLayout.setOnClickListener(this);
        mAdministatorLayout.setOnClickListener(this);
        mDeleteGroup.setOnClickListener(this);

        // Empty descriptions are cleared explicitly, so text from an earlier load is not left on
        // screen.
        if (!TextUtils.isEmpty(mBean.getDescription())) {
            mGroupDesc.setText(mBean.getDescription());
        } else {
            mGroupDesc.setText("");
        }
        mGroupID.setText(mId);
        mGroupName.setText(mBean.getGroupname());

        // The bottom button means dissolve for the owner and leave for everyone else; onClick
        // makes the same choice when it is pressed.
        if (isOperator) {
            mDeleteGroup.setText("解散群组");
        } else {
            mDeleteGroup.setText("退出本群");
        }

        // The notice preview is hidden, rather than shown blank, when the group has no notice.
        if (TextUtils.isEmpty(mBean.getNotice())) {
            mGroupOpenWord.setVisibility(View.GONE);
        } else {
            mGroupOpenWord.setVisibility(View.VISIBLE);
            mGroupOpenWord.setText(mBean.getNotice());
        }

        // isDestroyed exists only from API 17, so older devices skip this check. On newer devices,
        // a load that finishes after the activity is destroyed stops here instead of loading an
        // image into it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }

        Utils.loadGroupIcon(this, mBean.getFace(), mGroupFaceIcon);
    }

    /**
     * Every row is blocked with a retry toast until members have loaded. Members are only
     * requested after the group info arrives, so a non-empty list also means mBean is set.
     */
    @Override
    public void onClick(View v) {
        if (mUsers.size() == 0) {
            toast("群成员获取失败,请退出重试");
            return;
        }
        Intent intent = new Intent();
        switch (v.getId()) {
            //群成员列表
            case R.id.group_members_list_layout:
                intent.setClass(this, GroupMembersListActivity.class);
                intent.putExtra("id", mId);
                startActivity(intent);
                break;

            //群标签
            case R.id.group_tag_layout:
                // Tags arrive as one comma-separated string: "a,b" becomes ["a","b"], and an empty
                // value becomes an empty list. Copying into a new ArrayList gives the growable
                // list the extra is cast to, which the fixed-size Arrays.asList view is not.
                List<String> lists = TextUtils.isEmpty(mBean.getTags()) ? new ArrayList<>() :
                        new ArrayList<>(Arrays.asList(mBean.getTags().split(",")));
                intent.setClass(this, GroupTagActivity.class);
                intent.putExtra("tags", (ArrayList) lists);
                intent.putExtra("id", mId);
                startActivity(intent);
                break;

            //群设置
            case R.id.group_set_layout:
                // Passes the current public, invite and reject values so the settings screen
                // starts from them; "operate" carries whether the user is owner.
                intent.setClass(this, GroupSetActivity.class);
                intent.putExtra("id", mId);
                intent.putExtra("operate", isOperator);
                intent.putExtra("public", mBean.getIspublic());
                intent.putExtra("invite", mBean.getAllowinvites());
                intent.putExtra("reject", mBean.getReject());
                startActivity(intent);
                break;

            //群名称
            case R.id.group_name_layout:
                intent.setClass(this, UpdateGroupNameActivity.class);
                intent.putExtra("id", mId);
                intent.putExtra("isOwner", isOperator);
                intent.putExtra("name", mBean.getGroupname());
                startActivity(intent);
                break;

            //群二维码
            case R.id.group_qrcode_layout:
                // The QR payload comes from Utils.getQRUrl with type 2 and the group id; the
                // dialog also shows the group's face and name.
                new QRCodeDialog(this, mBean.getFace(), "群聊", mBean.getGroupname(), Utils.getQRUrl(this, 2, mId)).show();
                break;

            //群头像
            case R.id.group_face_layout:
                // Only the owner may change the avatar. The gallery allows one image, offers the
                // camera and forces a square crop, and the result returns through onActivityResult
                // with CHOOSE_REQUEST.
                if (!isOperator) {
                    onlyOwner();
                    return;
                }
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .isCamera(true)
                        .previewImage(true)
                        .enableCrop(true)
                        .scaleEnabled(true)
                        .withAspectRatio(1, 1)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.group_face:
                if (TextUtils.isEmpty(mBean.getFace())) return;
                List<String> list = new ArrayList<>();
                list.add(mBean.getFace());
                PhotoPagerActivity.startSelf(this, list, 0);
                break;
            //群公告
            case R.id.group_open_layout:
                // The notice, notification and description rows all open UpdateGroupOpenActivity.
                // Only the "state" extra tells them apart, and "name" carries the current text
                // where the bean has one.
                intent.setClass(this, UpdateGroupOpenActivity.class);
                intent.putExtra("state", 294);
                intent.putExtra("isOwner", isOperator);
                intent.putExtra("id", mId);
                intent.putExtra("name", mBean.getNotice());
                startActivity(intent);
                break;

            //修改群通知
            case R.id.group_notif_layout:
                intent.setClass(this, UpdateGroupOpenActivity.class);
                intent.putExtra("id", mId);
                intent.putExtra("isOwner", isOperator);
                intent.putExtra("state", 295);
                startActivity(intent);
                break;

            //群介绍
            case R.id.group_desc_layout:
                intent.setClass(this, UpdateGroupOpenActivity.class);
                intent.putExtra("id", mId);
                intent.putExtra("isOwner", isOperator);
                intent.putExtra("state", 296);
                intent.putExtra("name", mBean.getDescription());
                startActivity(intent);
                break;

            //转移群主
            case R.id.group_transform_layout:
                // Ownership transfer is owner-only and hands the already loaded member list to the
                // next screen.
                if (!isOperator) {
                    onlyOwner();
                    return;
                }
                intent.setClass(this, TransformGroupActivity.class);
                intent.putExtra("id", mId);
                intent.putExtra("bean", (Serializable) mUsers);
                startActivity(intent);
                break;

            //删除群聊消息
            case R.id.group_msg_delete_layout:
                // Clearing history happens behind a confirmation dialog and touches only the local
                // chat conversation; no server call is made from here.
                clearMsg();
                break;

            //群黑名单
            case R.id.group_blackname_layout:
                // Blacklist, mute and the admin list need admin or owner rights. Blacklist and
                // mute open the same screen, told apart only by the "type" extra.
                if (!isAdmin && !isOperator) {
                    onlyAdmin();
                    return;
                }
                intent.setClass(this, GroupBlackNameOrStopTalkActivity.class);
                intent.putExtra("id", mId);
                intent.putExtra("bean", (Serializable) mUsers);
                intent.putExtra("type", 878);
                startActivity(intent);
                break;

            //禁言
            case R.id.group_canottalk_layout:
                if (!isAdmin && !isOperator) {
                    onlyAdmin();
                    return;
                }
                intent.setClass(this, GroupBlackNameOrStopTalkActivity.class);
                intent.putExtra("id", mId);
                intent.putExtra("bean", (Serializable) mUsers);
                intent.putExtra("type", 879);
                startActivity(intent);
                break;

            //群管理员
            case R.id.group_admin_layout:
                if (!isAdmin && !isOperator) {
                    onlyAdmin();
                    return;
                }
                // The admin screen receives isOwner alongside the member list.
                intent.setClass(this, AdministratorActivity.class);
                intent.putExtra("id", mId);
                intent.putExtra("isOwner", isOperator);
                intent.putExtra("bean", (Serializable) mUsers);
                startActivity(intent);
                break;

            // Uses the same owner check as initCommon's button label: the owner dissolves the
            // group and any other member leaves it, each behind a confirmation dialog.
            case R.id.delete_group:
                if (isOperator) {
                    deleteGroup();
                } else {
                    leaveFromGroup();
                }
                break;

            default:
                break;
        }
    }

    //退出群组监听
    private void leaveFromGroup() {
        new AlertDialog.Builder(this)
                .setTitle("退出群组")
                .setMessage("退出群组后，将不会再接收此群聊消息，请谨慎操作！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The leave request is sent only from the positive button; cancel just
                        // closes the dialog.
                        getPresenter().leaveGroup(mId);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks return early, and only a CHOOSE_REQUEST result with exactly one item is
        // uploaded.
        if (resultCode != RESULT_OK) return;
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            //群主图像修改
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            if (list.size() == 1) {
                // getCutPath is used because the picker was opened with cropping enabled, so the
                // cropped square file is the one uploaded.
                uploadImage(list.get(0).getCutPath());
            }
        }
    }

    /**
     * Shows the loading dialog, uploads the file, then passes the returned URL to updateGroupFace.
     * The dialog stays up across both steps and is closed by updateGroupFace's after() or by the
     * upload error path.
     */
    private void uploadImage(String path) {
        loading();
        new UploadFile()
                .setFile(new File(path))
                .setSavePath(Utils.generateIconImageUrl(path))
                .setCallBack(new UploadFile.CallBack() {
                    @Override
                    public void success(String url) {
                        try {
                            // The upload callback delivers JSON text. Its "url" field is appended
                            // to a fixed CDN base to form the face URL. If parsing fails, the
                            // error path closes the dialog and shows the exception message.
                            JSONObject jsonObject = new JSONObject(url);
                            updateGroupFace("http://cdn.example/" + jsonObject.optString("url"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                            error(e.getMessage());
                        }
                    }

                    @Override
                    public void error(String msg) {
                        dismiss();
                        toast(msg);
                    }

                    @Override
                    public void progress(int progress) {

                    }
                })
                .upload();
    }

    private void updateGroupFace(String face) {
        // Posts opt=face with the new URL and the group id. after() closes the loading dialog
        // whatever the outcome.
        OkHttp.post(this, "http://app.example/api/im/setgroup")
                .param("opt", "face")
                .param("value", face)
                .param("groupid", mId)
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
                    public void success(ws_ret result) {
                        // When U.S(result.getCode()) is true, the new face is stored in mBean and
                        // initCommon reloads the avatar without a full refresh. Otherwise the
                        // server message is shown through error().
                        if (U.S(result.getCode())) {
                            toast("更新成功");
                            mBean.setFace(face);
                            initCommon();
                        } else {
                            error(result.getMessage());
                        }
                    }
                });
    }

    /**
     * 不是群主或管理员
     */
    private void onlyAdmin() {
        // Only informs the user; the blocked action has already returned before this dialog shows.
        new AlertDialog.Builder(this)
                .setMessage("该功能只允许群主或者管理员操作")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 不是群主
     */
    private void onlyOwner() {
        new AlertDialog.Builder(this)
                .setMessage("该功能只允许群主操作")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 清空聊天记录
     */
    private void clearMsg() {
        new AlertDialog.Builder(this)
                .setTitle("清空聊天记录")
                .setMessage("所有聊天记录将会被删除，删除后无法被恢复，请谨慎操作！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Looks up the conversation by group id as a group chat and clears all of
                        // its messages on this device.
                        EMConversation conversation = EMClient.getInstance().chatManager().
                                getConversation(mId, EMConversation.EMConversationType.GroupChat);
                        conversation.clearAllMessages();
                        toast("已清空");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 解散群聊
     */
    private void deleteGroup() {
        new AlertDialog.Builder(this)
                .setTitle("解散群组")
                .setMessage("解散群组后，将不会再接收此群聊消息，请谨慎操作！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Dissolving sends the logged-in user's id along with the group id; the
                        // presenter performs the request.
                        getPresenter().deleteGroup(mId, UserInfo.getUID(GroupDetailActivity.this));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    protected GroupDetailPresenter createPresenter() {
        return new GroupDetailPresenter(this);
    }

    /**
     * 退群成功
     */
    @Override
    public void deleteSuccess() {
        // Closes the detail screen; no reload is attempted.
        finish();
    }

    /**
     * 加载群信息成功
     */
    @Override
    public void loadSuccess(GroupInfoBean bean) {
        mBean = bean;
        // Any value other than 1 clears isAdmin, so a revoked admin loses admin rows on the next
        // reload. Members are requested only after the info arrives, so mBean is set before
        // initCommon and initUsers read it.
        if (bean.getIsAdmin() == 1) {
            isAdmin = true;
        } else {
            isAdmin = false;
        }
        getPresenter().loadMembers(mId);
    }

    /**
     * 获取群成员
     */
    @Override
    public void loadMemberSuccess(List<GroupUserBean> list) {
        isFirst = false;
        mUsers.clear();
        mUsers.addAll(list);

        // Reset before the scan so a user who is no longer owner loses owner rights. The scan
        // stops at the first member whose owner flag is 1 and whose id equals the logged-in uid.
        isOperator = false;
        for (int i = 0; i < mUsers.size(); i++) {
            if (mUsers.get(i).getIsowner() == 1 && mUsers.get(i).getId().equals(UserInfo.getUID(this))) {
                isOperator = true;
                break;
            }
        }
        initCommon();
        initUsers();
    }

    private void initUsers() {
        // With an empty list only the count is shown, and the grid keeps whatever adapter it had
        // before.
        mAllUsers.setText("共" + mUsers.size() + "人");
        if (mUsers.size() == 0) return;
        // Inviting needs free room below getMaxusers, and either invites allowed or the user being
        // admin or owner. With 10 members and a maximum of 10 it is false even for the owner.
        // Removing is offered to the owner only.
        boolean canInvite = mUsers.size() < mBean.getMaxusers() && (mBean.getAllowinvites() != 0 || isAdmin || isOperator);
        boolean canReduce = isOperator;
        // Six columns. A new adapter is built on every load, so it captures the current canInvite
        // and canReduce values while reading mUsers live.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        mRecyclerView.setAdapter(new BaseAdapter() {
            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int position) {
                return R.layout.item_group_detail_user;
            }

            @Override
            public void onBindView(BaseViewHolder holder, int position) {
                // Members fill positions 0 to size-1, followed by an optional add tile and then an
                // optional remove tile. With 4 members, an owner who can invite gets add at 4 and
                // remove at 5. An owner who cannot invite gets remove at 4, and a non-owner who
                // can invite gets add at 4.
                if (isOperator) {
                    if (canInvite) {
                        if (position == mUsers.size()) {
                            holder.loadSpecialImage(GroupDetailActivity.this, R.mipmap.group_add, R.id.image, "")
                                    .goneView(R.id.name);
                        } else if (position == mUsers.size() + 1) {
                            holder.loadSpecialImage(GroupDetailActivity.this, R.mipmap.group_reduce, R.id.image, "")
                                    .goneView(R.id.name);
                        } else {
                            holder.loadUserIcon(GroupDetailActivity.this, R.id.image, mUsers.get(position).getFace())
                                    .setText(R.id.name, mUsers.get(position).getNickname());
                            // A recycled cell may have had its name hidden by an add or remove
                            // tile, so member cells make the name visible again.
                            holder.getView(R.id.name).setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (position == mUsers.size()) {
                            holder.loadSpecialImage(GroupDetailActivity.this, R.mipmap.group_reduce, R.id.image, "")
                                    .goneView(R.id.name);
                        } else {
                            holder.loadUserIcon(GroupDetailActivity.this, R.id.image, mUsers.get(position).getFace())
                                    .setText(R.id.name, mUsers.get(position).getNickname());
                            holder.getView(R.id.name).setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (canInvite) {
                        if (position == mUsers.size()) {
                            holder.loadSpecialImage(GroupDetailActivity.this, R.mipmap.group_add, R.id.image, "")
                                    .goneView(R.id.name);
                        } else {
                            holder.loadUserIcon(GroupDetailActivity.this, R.id.image, mUsers.get(position).getFace())
                                    .setText(R.id.name, mUsers.get(position).getNickname());
                            holder.getView(R.id.name).setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.loadUserIcon(GroupDetailActivity.this, R.id.image, mUsers.get(position).getFace())
                                .setText(R.id.name, mUsers.get(position).getNickname());
                        holder.getView(R.id.name).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                // Clicks follow the same layout. When canInvite is true, position size opens the
                // picker and size+1, present only for the owner, opens the member list in delete
                // mode. Otherwise position size exists only for the owner and means remove.
                if (canInvite) {
                    if (position == mUsers.size()) {
                        // The picker receives the ids of all current members as "check", along
                        // with type 550 and the group id.
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < mUsers.size(); i++) {
                            list.add(mUsers.get(i).getId());
                        }
                        Intent intent = new Intent(GroupDetailActivity.this, ChooseUserActivity.class);
                        intent.putExtra("type", 550);
                        intent.putExtra("id", mId);
                        intent.putExtra("check", (ArrayList) list);
                        startActivity(intent);
                    } else if (position == mUsers.size() + 1) {
                        Intent intent = new Intent(GroupDetailActivity.this, GroupMembersListActivity.class);
                        intent.putExtra("id", mId);
                        intent.putExtra("delete", true);
                        startActivity(intent);
                    } else {
                        // Member tiles open the user's profile with id_type 0 and type 459.
                        Intent intent = new Intent(GroupDetailActivity.this, IMUserInfoActivity.class);
                        intent.putExtra("user_id", mUsers.get(position).getId());
                        intent.putExtra("id_type", 0);
                        intent.putExtra("type", 459);
                        startActivity(intent);
                    }
                } else {
                    if (position == mUsers.size()) {
                        Intent intent = new Intent(GroupDetailActivity.this, GroupMembersListActivity.class);
                        intent.putExtra("id", mId);
                        intent.putExtra("delete", true);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(GroupDetailActivity.this, IMUserInfoActivity.class);
                        intent.putExtra("user_id", mUsers.get(position).getId());
                        intent.putExtra("id_type", 0);
                        intent.putExtra("type", 459);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public int getItemCount() {
                // Matches the binding layout: 4 members for an owner who can invite gives 4 + 1 +
                // 1 = 6 cells, and for a plain member without invite rights just 4.
                return mUsers.size() + (canInvite ? 1 : 0) + (canReduce ? 1 : 0);
            }
        });
    }
}
