/*
 * Shows the profile of one user or one group, picked by the ID_TYPE extra, and offers the actions
 * that fit the viewer's relation to it: add, message, remark, blacklist, or approve a request.
 * initView reads the intent extras and asks the presenter for user or group data. The presenter
 * answers through a callback that fills mFriendBean and sets currentState. initUserInfo then
 * renders the fields, and initState picks which of the two buttons, commit1 and commit2, show and
 * what they do. Every action callback changes currentState or mFriendBean and calls initUserInfo
 * again, so the whole screen is re-rendered from those two fields.
 */
package com.melratia.www.ui.im.userinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.FriendBean;
import com.melratia.www.bean.GroupInfoBean;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.im.chat.ChatActivity;
import com.melratia.www.ui.im.dongtai.DongTaiActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.webview.WebViewActivity;
import com.melratia.www.ui.zhulian.ZhuLianDetailActivity;
import com.melratia.www.ui.zhulian.ZhuLianGuideActivity;
import com.melratia.www.utils.Utils;
import com.jiang.android.indicatordialog.IndicatorBuilder;
import com.jiang.android.indicatordialog.IndicatorDialog;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import io.reactivex.functions.Consumer;

/**
 * Acts as its own IMUserInfoView, so the presenter created in createPresenter reports results
 * straight back to the callback methods below.
 */
public class IMUserInfoActivity extends BaseActivity<IMUserInfoPresenter, IMUserInfoView> implements IMUserInfoView {

    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.qianmin)
    TextView qianmin;
    @BindView(R.id.gexinqianmin)
    TextView qianminTip;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.commit1)
    TextView commit1;
    @BindView(R.id.commit2)
    TextView commit2;
    @BindView(R.id.tips)
    RecyclerView tips;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.remark_layout)
    RelativeLayout mRemarkLayout;
    /**
     * Popup menu for the friend options; showDialog builds a new one on each call, and its item
     * clicks dismiss it through this field.
     */
    private IndicatorDialog mDialog;
    /**
     * Holds one of the TYPE_ codes. It starts from the "type" extra and is then adjusted by the
     * load and action callbacks; initState reads it to choose the button set.
     */
    private int currentState;
    /**
     * Stays null until loadFriendSuccess or loadGroupSuccess runs, yet initUserInfo and the action
     * callbacks read it, so they depend on a load having completed first.
     */
    private FriendBean mFriendBean;
    public static final String USER_ID = "user_id";
    public static final String ID_TYPE = "id_type";
    private String mUser_id;
    /**
     * ID_USER selects the person layout and user requests; any other value takes the group
     * branches in initView and initUserInfo.
     */
    private int mUserType = 0;
    public static final int ID_USER = 0;
    public static final int ID_GROUP = 1;

    /**
     * Relation codes for a viewed user: 457 friend, 458 blacklisted, 459 stranger; 469 marks a
     * pending friend request the viewer can approve.
     */
    public static final int TYPE_FRIEND = 457;
    public static final int TYPE_BLACKNAME = 458;
    public static final int TYPE_FOREIGN = 459;
    /**
     * Request id from the "apply_id" extra; the approve and refuse buttons for both friend and
     * group requests send it to the presenter.
     */
    private String apply_id;
    public static final int TYPE_ADD_FRIEND = 469;
    /**
     * Filled only by loadGroupSuccess; when true, a join request goes out at once without asking
     * for a message.
     */
    private boolean ispublic = false;
    @BindView(R.id.com_logo)
    TextView mComLOGO;
    @BindView(R.id.home_layout)
    LinearLayout homeLayout;
    @BindView(R.id.zhulian_layout)
    LinearLayout zhulian_layout;
    /**
     * Group named by the "group_id" extra; the group blacklist and mute-list removals send it
     * along with the member id from mFriendBean.
     */
    private String mGroup_id;

    @Override
    protected int getLayoutID() {
        return R.layout.im_activity_serinfo;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("详细资料");
        setTopRight(null, null);

        //判断是否登录
        if (!UserInfo.isLogined(this)) {
            MainActivity.loginDialog(this, true);
            return;
        }

        // All inputs come from intent extras; a missing "type" falls back to TYPE_FOREIGN, so a
        // caller that passes only an id gets the stranger view until the load result corrects the
        // state.
        mUser_id = getIntent().getStringExtra(USER_ID);
        mUserType = getIntent().getIntExtra(ID_TYPE, 0);
        apply_id = getIntent().getStringExtra("apply_id");
        mGroup_id = getIntent().getStringExtra("group_id");
        currentState = getIntent().getIntExtra("type", TYPE_FOREIGN);
        // A missing id, or the viewer's own id, closes the screen at once instead of showing a
        // profile of oneself.
        if (!TextUtils.isEmpty(mUser_id) && !mUser_id.equals(UserInfo.getUID(this))) {
            // The three join-request codes share the request title, so a refused or approved
            // request still reads as a request page.
            if (currentState == TYPE_JOIN_GROUP_REFUSE || currentState == TYPE_JOIN_GROUP || currentState == TYPE_JOIN_GROUP_SUCCESS) {
                setTopTitle("入群申请");
            }

            // Presenter failures arrive as strings on a lifecycle-bound observer and are shown as
            // toasts; the observer stops with this activity.
            getPresenter().error.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    toast(s);
                }
            });
            // Only the load is started here; rendering waits for the matching success callback.
            if (mUserType == ID_USER) {
                getPresenter().getUserInfo(mUser_id);
            } else {
                getPresenter().getGroupInfo(mUser_id);
            }

        } else {
            finish();
        }
    }

    @Override
    protected IMUserInfoPresenter createPresenter() {
        return new IMUserInfoPresenter(this);
    }

    @Override
    public void loadGroupSuccess(GroupInfoBean groupInfoBean) {
        // Copies group data into a FriendBean so initUserInfo can draw groups and users with one
        // code path; isfriend becomes a string, for example an ismember of 1 turns into "1".
        mFriendBean = new FriendBean();
        mFriendBean.setId(groupInfoBean.getGroupid());
        mFriendBean.setNickname(groupInfoBean.getGroupname());
        mFriendBean.setIsfriend(groupInfoBean.getIsmember() + "");
        mFriendBean.setIsblack(groupInfoBean.getIsblack());
        mFriendBean.setDesc(groupInfoBean.getDescription());
        mFriendBean.setCity_id(groupInfoBean.getCity_id());
        mFriendBean.setCity_name(groupInfoBean.getCity_name());
        mFriendBean.setTags(groupInfoBean.getTags());
        // The owner's nickname is stored in the sex field, and initUserInfo reads it back there
        // for the creator line on group pages.
        mFriendBean.setSex(groupInfoBean.getOwner_nickname());
        mFriendBean.setFace(groupInfoBean.getFace());
        // Only an ispublic value of exactly 1 counts as public; every other value needs a
        // verification message.
        if (groupInfoBean.getIspublic() == 1) {
            ispublic = true;
        } else {
            ispublic = false;
        }
        // currentState is left as it came from the intent, apart from the blacklist override at
        // the end of initUserInfo.
        initUserInfo();
    }

    @Override
    public void addFriendSuccess(String id) {
        toast("已发送申请");
    }

    @Override
    public void loadFriendSuccess(FriendBean friendBean) {
        mFriendBean = friendBean;
        // In group-admin or join-request contexts, isfriend is forced to "0" so the remark row
        // stays hidden and the state given by the caller is kept.
        if (currentState == TYPE_GROUP_BLACKNAME || currentState == TYPE_GROUP_STOPTALK) {
            mFriendBean.setIsfriend("0");
        } else if (currentState == TYPE_JOIN_GROUP || currentState == TYPE_JOIN_GROUP_REFUSE || currentState == TYPE_JOIN_GROUP_SUCCESS) {
            mFriendBean.setIsfriend("0");
        } else {
            // Otherwise the relation is derived in priority order: friend first, then blacklisted,
            // then stranger. A pending request (469) is kept, so isfriend "0" with isblack 0
            // leaves state 469 and shows the approve and refuse buttons.
            if ("1".equals(mFriendBean.getIsfriend())) {
                currentState = TYPE_FRIEND;
            } else {
                if (mFriendBean.getIsblack() == 1) {
                    currentState = TYPE_BLACKNAME;
                } else if (currentState != TYPE_ADD_FRIEND) {
                    currentState = TYPE_FOREIGN;
                }
            }
        }


        initUserInfo();
    }

    @Override
    public void deleteFriendSuccess() {
        // The bean must also lose its friend flag, or initUserInfo would keep showing the remark
        // row after the state turns to stranger.
        mFriendBean.setIsfriend("0");
        currentState = TYPE_FOREIGN;
        initUserInfo();
    }

    @Override
    public void addBlackSuccess(String id) {
        currentState = TYPE_BLACKNAME;
        mFriendBean.setIsblack(1);
        initUserInfo();
    }

    @Override
    public void removeFromBlackName(String id) {
        // The previous relation is restored from the friend flag. isblack must be cleared before
        // initUserInfo, because the blacklist check at its end would otherwise switch the state
        // back to TYPE_BLACKNAME.
        currentState = "1".equals(mFriendBean.getIsfriend()) ? TYPE_FRIEND : TYPE_FOREIGN;
        mFriendBean.setIsblack(0);
        initUserInfo();
    }

    @Override
    public void agree() {
        // Sets both the state and the flag, so the remark row and the message button appear in one
        // re-render.
        currentState = TYPE_FRIEND;
        mFriendBean.setIsfriend("1");
        initUserInfo();
    }

    @Override
    public void refuse() {
        // The friend flag is left as it was; only the buttons switch to the stranger set.
        currentState = TYPE_FOREIGN;
        initUserInfo();
    }

    @Override
    public void addGroupSuccess(String id) {
        toast("已发送申请");
    }

    @Override
    public void remoeFromGroupSuccess(String id) {
        toast("移除成功");
        // Returns the removed member's id as the "id" result extra before closing, so the caller
        // can update its own list.
        Intent intent = new Intent();
        intent.putExtra("id", mUser_id);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void remarkSuccess(String remark) {
        // The new remark is shown only after the presenter confirms it, through this re-render.
        mFriendBean.setRemark(remark);
        initUserInfo();
    }

    @Override
    public void joinGroup(boolean isAgree, String reason) {
        // Either outcome turns the approval buttons into a grey status label through
        // initJoinGroup.
        if (isAgree) {
            currentState = TYPE_JOIN_GROUP_SUCCESS;
        } else {
            currentState = TYPE_JOIN_GROUP_REFUSE;
        }
        initUserInfo();
    }

    /**
     * Safe to call repeatedly: each call sets every visibility and text from mFriendBean and
     * currentState and installs fresh click listeners in place of the old ones.
     */
    private void initUserInfo() {
        // These two views are looked up directly instead of bound, and they carry text only in the
        // pending join-request state.
        TextView tv = findViewById(R.id.join_group_name);
        TextView attach = findViewById(R.id.join_group_name_attach);
        if (currentState == TYPE_JOIN_GROUP) {
            // The group name and the applicant's message come from intent extras, not from the
            // loaded bean.
            tv.setText("申请加入:" + getIntent().getStringExtra("group_name"));
            attach.setText("附加信息:" + getIntent().getStringExtra("group_remark"));
            tv.setVisibility(View.VISIBLE);
            attach.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
            attach.setVisibility(View.GONE);
        }

        if (mUserType == ID_USER) {
            qianminTip.setText("个性签名");
            homeLayout.setVisibility(View.VISIBLE);
            // An auth value of 2 relabels the signature row as an enterprise introduction.
            if (mFriendBean.getAuth() == 2) {
                qianminTip.setText("企业简介");
            } else {
                qianminTip.setText("个性签名");
            }
        } else {
            // INVISIBLE, not GONE, so the row keeps its space on group pages.
            homeLayout.setVisibility(View.INVISIBLE);
            qianminTip.setText("群聊简介");
        }
        Utils.setTextWithAuth(title, mFriendBean.getNickname(), mFriendBean.getAuth());
        qianmin.setText(mFriendBean.getDesc());
        location.setText(mFriendBean.getCity_name());
        if (mUserType == ID_USER) {
            desc.setText(mFriendBean.getLabel());
        } else {
            // For groups this line shows the creator, reading the owner nickname that
            // loadGroupSuccess put in the sex field.
            desc.setText("创建人:" + mFriendBean.getSex());
        }
        // The shop badge appears only when the bean carries an H5_com address, which its click
        // listener opens in the web view.
        if (TextUtils.isEmpty(mFriendBean.getH5_com())) {
            mComLOGO.setVisibility(View.GONE);
        } else {
            mComLOGO.setVisibility(View.VISIBLE);
        }
        mComLOGO.setClickable(true);


        // The listener reads mFriendBean when clicked, so it always uses the newest loaded bean.
        mComLOGO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startSelf(IMUserInfoActivity.this, mFriendBean.getH5_com(), "企业店铺", "");
            }
        });


        // Hands the whole bean to the activity feed screen under the "bean" key.
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IMUserInfoActivity.this, DongTaiActivity.class);
                intent.putExtra("bean", mFriendBean);
                startActivity(intent);
            }
        });

        // The row appears only when the viewed profile has a zhulian id.
        if(!TextUtils.isEmpty(mFriendBean.getZhulian_id())){
            zhulian_layout.setVisibility(View.VISIBLE);
        }else{
            zhulian_layout.setVisibility(View.GONE);
        }
        zhulian_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The viewer's own zhulian id is checked, not the target's. Without one, a dialog
                // offers the guide screen instead of the detail page.
                if(TextUtils.isEmpty(UserInfo.getZhuLianID(IMUserInfoActivity.this))){
                    new androidx.appcompat.app.AlertDialog.Builder(IMUserInfoActivity.this)
                            .setTitle("需开通筑脸服务后浏览")
                            .setPositiveButton("去完善", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent=new Intent(IMUserInfoActivity.this,ZhuLianGuideActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .create().show();
                }else{
                    Intent intent=new Intent(IMUserInfoActivity.this, ZhuLianDetailActivity.class);
                    intent.putExtra("zhulianID",mFriendBean.getZhulian_id());
                    intent.putExtra("name",mFriendBean.getNickname());
                    startActivity(intent);
                }

            }
        });

        // Remarks exist only for users who are friends; groups and strangers never get the
        // editable row.
        if ("1".equals(mFriendBean.getIsfriend()) && mUserType == ID_USER) {

            mRemarkLayout.setVisibility(View.VISIBLE);
            remark.setText(mFriendBean.getRemark());
            mRemarkLayout.setClickable(true);
            mRemarkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editRemark();
                }
            });
        } else {
            mRemarkLayout.setVisibility(View.GONE);
        }
        // Groups and users use different icon loaders, chosen by the same ID_USER test as the rest
        // of the layout.
        if (mUserType != ID_USER) {
            Utils.loadGroupIcon(this, mFriendBean.getFace(), icon);
        } else {
            Utils.loaduserIcon(this, mFriendBean.getFace(), icon);
        }

        // Tags are a comma-separated string shown as flow-laid chips.
        if (TextUtils.isEmpty(mFriendBean.getTags())) {
            tips.setVisibility(View.GONE);
        } else {
            tips.setVisibility(View.VISIBLE);
            // String.split drops trailing empty parts, so "design,build," gives two chips, while
            // "design,,build" gives three, the middle one empty.
            final String[] result = mFriendBean.getTags().split(",");
            FlowLayoutManager layoutManager = new FlowLayoutManager();
            layoutManager.setAutoMeasureEnabled(true);
            tips.setLayoutManager(layoutManager);
            tips.setAdapter(new BaseAdapter() {
                @Override
                public void onBindView(BaseViewHolder holder, int position) {
                    holder.setText(R.id.tag, result[position]);
                }

                @Override
                public int getItemCount() {
                    return result.length;
                }

                @Override
                public boolean clickable() {
                    return false;
                }

                @Override
                public int getLayoutID(int position) {
                    return R.layout.item_tag_bordor;
                }
            });
        }
        // A blacklisted profile overrides any incoming state, including the join-request and
        // group-admin codes, so this check runs last, just before the buttons are chosen.
        if (mFriendBean.getIsblack() == 1) {
            currentState = TYPE_BLACKNAME;
        }
        initState();
    }

    /**
     * Opens a one-field dialog prefilled with the current remark; the change takes effect only
     * after remarkSuccess comes back.
     */
    private void editRemark() {
        final EditText editText = new EditText(this);
        editText.setHint("请输入备注名");
        if (!TextUtils.isEmpty(mFriendBean.getRemark())) {
            editText.setText(mFriendBean.getRemark());
        }
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("请输入备注名")
                .setView(editText)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Hides the soft keyboard on any way of closing the dialog, using the edit
                        // field's window token.
                        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty name is refused with a toast, and nothing is sent to the
                        // presenter.
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            toast("备注名不能为空");
                            return;
                        }
                        dialog.dismiss();
                        getPresenter().setRemark(mUser_id, editText.getText().toString());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        alertDialog.show();
    }

    private void initState() {
        // A state matching none of the cases leaves both buttons as the layout or an earlier
        // render left them.
        switch (currentState) {
            case TYPE_FRIEND:
                initFriend();
                break;
            case TYPE_FOREIGN:
                initForeign();
                break;
            case TYPE_BLACKNAME:
                initBlackName();
                break;
            case TYPE_ADD_FRIEND:
                initAddFriend();
                break;
            case TYPE_GROUP_BLACKNAME:
                initGroupBlack();
                break;
            case TYPE_GROUP_STOPTALK:
                initGroupStokTalk();
                break;
            case TYPE_JOIN_GROUP_REFUSE:
            case TYPE_JOIN_GROUP:
            case TYPE_JOIN_GROUP_SUCCESS:
                initJoinGroup();
                break;
        }
    }

    private void initJoinGroup() {


        // Once a request is decided, commit1 becomes a grey status label whose click listener does
        // nothing, and commit2 is hidden.
        if (currentState == TYPE_JOIN_GROUP_SUCCESS) {
            commit1.setVisibility(View.VISIBLE);
            commit1.setText("已同意");
            commit1.setBackgroundColor(getResources().getColor(R.color._f7f7f7));
            commit1.setTextColor(getResources().getColor(R.color._757575));
            commit1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            commit2.setVisibility(View.GONE);
        } else if (currentState == TYPE_JOIN_GROUP_REFUSE) {
            commit1.setVisibility(View.VISIBLE);
            commit1.setText("已拒绝");
            commit1.setBackgroundColor(getResources().getColor(R.color._f7f7f7));
            commit1.setTextColor(getResources().getColor(R.color._757575));
            commit1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            commit2.setVisibility(View.GONE);
        } else {

            commit1.setVisibility(View.VISIBLE);
            commit1.setText("通过验证");
            commit1.setBackgroundColor(getResources().getColor(R.color._00a9f6));

            commit2.setVisibility(View.VISIBLE);
            commit2.setText("拒绝");
            commit2.setTextColor(getResources().getColor(R.color._757575));
            commit2.setBackgroundResource(R.drawable.bordor_757575);

            // Pending request: approve and refuse both send apply_id, and the presenter answers
            // through joinGroup with the outcome.
            Utils.viewClick(commit1, new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    getPresenter().agreeGroup(apply_id);
                }
            });
            Utils.viewClick(commit2, new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    getPresenter().refuseGroup(apply_id);
                }
            });
        }
    }

    private void initGroupStokTalk() {
        commit1.setVisibility(View.VISIBLE);
        commit1.setText("移出群禁言列表");
        commit1.setTextColor(getResources().getColor(R.color._212121));
        commit1.setBackgroundColor(getResources().getColor(R.color._ffffff));
        commit2.setVisibility(View.GONE);

        // Removes the member whose id is in the bean from the mute list of the group given in the
        // intent.
        Utils.viewClick(commit1, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                getPresenter().removeFromStopTalkGroup(mGroup_id, mFriendBean.getId());
            }
        });
    }

    private void initGroupBlack() {
        commit1.setVisibility(View.VISIBLE);
        commit1.setText("移出群黑名单");
        commit1.setTextColor(getResources().getColor(R.color._212121));
        commit1.setBackgroundColor(getResources().getColor(R.color._ffffff));
        commit2.setVisibility(View.GONE);

        // Same as the mute-list removal, but it takes the member off the group's blacklist.
        Utils.viewClick(commit1, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                getPresenter().removeFromBlackGroup(mGroup_id, mFriendBean.getId());
            }
        });
    }

    private void initAddFriend() {
        commit1.setVisibility(View.VISIBLE);
        commit1.setText("通过验证");
        commit1.setBackgroundColor(getResources().getColor(R.color._00a9f6));

        commit2.setVisibility(View.VISIBLE);
        commit2.setText("拒绝");
        commit2.setTextColor(getResources().getColor(R.color._757575));
        commit2.setBackgroundResource(R.drawable.bordor_757575);

        // Answers an incoming friend request; success arrives at agree() or refuse(), which
        // re-render the page.
        Utils.viewClick(commit1, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                getPresenter().agree(apply_id);
            }
        });
        Utils.viewClick(commit2, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                getPresenter().refuse(apply_id);
            }
        });
    }

    private void initBlackName() {
        commit1.setVisibility(View.VISIBLE);
        commit1.setText("移出黑名单");
        commit1.setBackgroundColor(getResources().getColor(R.color._ff9900));
        commit2.setVisibility(View.GONE);

        Utils.viewClick(commit1, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // On group pages mUser_id is the group id, so the group blacklist call gets it
                // together with the bean id.
                if (mUserType == ID_USER) {
                    getPresenter().removeFromBlack(mFriendBean.getId());
                } else {
                    getPresenter().removeFromBlackGroup(mUser_id, mFriendBean.getId());
                }
            }
        });
    }


    private void initForeign() {
        commit1.setVisibility(View.VISIBLE);
        if (ID_GROUP == mUserType) {
            commit1.setText("申请加群");
        } else {
            commit1.setText("加为好友");
        }
        commit1.setBackgroundColor(getResources().getColor(R.color._00a9f6));

        commit2.setVisibility(View.GONE);

        // Groups and users need different request flows, chosen again when clicked from mUserType.
        Utils.viewClick(commit1, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {

                if (ID_GROUP == mUserType) {
                    inputMessage2();
                } else {
                    inputMessage();
                }
            }
        });
    }


    private void inputMessage2() {

        // A public group is joined with an empty message and no dialog; a private one asks for a
        // verification text first.
        if (ispublic) {
            getPresenter().addGroup(mUser_id, "");
        } else {
            final EditText editText = new EditText(this);
            editText.setHint("输入验证信息");
            editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("发送验证申请后等待通过")
                    .setView(editText)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // An empty message is allowed here, unlike the remark dialog; the text
                            // is sent exactly as typed.
                            getPresenter().addGroup(mUser_id, editText.getText().toString());
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();

            alertDialog.show();

        }
    }

    private void inputMessage() {
        final EditText editText = new EditText(this);
        editText.setHint("输入验证信息");
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("发送验证申请后等待通过")
                .setView(editText)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Sends the friend request with the typed text; addFriendSuccess only
                        // shows a toast and leaves the state as it is.
                        getPresenter().addFriend(mUser_id, editText.getText().toString());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        alertDialog.show();
    }

    private void initFriend() {
        commit1.setVisibility(View.VISIBLE);
        commit1.setText("发消息");
        commit1.setBackgroundColor(getResources().getColor(R.color._009209));

        commit2.setVisibility(View.GONE);

        // The top-right menu exists only in the friend state, and showDialog anchors its popup to
        // that image view.
        setTopRightImage(R.drawable.ic_more_horiz_black_24dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(findViewById(R.id.c_right_image));
            }
        });
        Utils.viewClick(commit1, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Opens the chat with this user, passing 0 as the chat type, and closes the
                // profile so back returns past it.
                ChatActivity.startSelf(IMUserInfoActivity.this, mUser_id, 0);
                finish();
            }
        });
    }

    /**
     * State codes for group-admin and join-request views, numbered 499 to 503 so they never
     * collide with the relation codes above.
     */
    public static final int TYPE_JOIN_GROUP = 501;
    public static final int TYPE_GROUP_BLACKNAME = 499;
    public static final int TYPE_GROUP_STOPTALK = 500;
    public static final int TYPE_JOIN_GROUP_SUCCESS = 502;
    public static final int TYPE_JOIN_GROUP_REFUSE = 503;

    /**
     * Builds a two-item popup anchored to the given view; the results return through
     * deleteFriendSuccess and addBlackSuccess, which re-render the page.
     */
    public void showDialog(View view) {
        mDialog = new IndicatorBuilder(this)
                .width(Utils.dp2px(this, 150))
                .height(ViewGroup.LayoutParams.MATCH_PARENT)
                .bgColor(getResources().getColor(R.color._4a4a4a))
                .dimEnabled(false)
                .radius(8)
                .ArrowRectage(0.8f)
                .layoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
                .adapter(new BaseAdapter() {
                    @Override
                    public void onBindView(BaseViewHolder holder, int position) {
                        // The item count is fixed at two, so positions 0 and 1 are the only rows
                        // bound or clicked.
                        if (position == 0) {
                            holder.setText(R.id.title, "删除好友");
                        } else if (position == 1)
                            holder.setText(R.id.title, "加入黑名单");
                    }


                    @Override
                    public void onItemClick(View v, int position) {
                        mDialog.dismiss();
                        // Position 0 deletes the friend and position 1 blacklists them, both for
                        // mUser_id.
                        if (position == 0) {
                            getPresenter().deleteFriend(mUser_id);
                        } else if (position == 1) {
                            getPresenter().add2BlackList(mUser_id);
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
                    public int getLayoutID(int position) {
                        return R.layout.item_dialog;
                    }
                })
                .create();
        // A tap outside the popup closes it without sending any request.
        mDialog.getDialog().setCanceledOnTouchOutside(true);
        mDialog.show(view);
    }
}
