/*
 * Shows one person's detail screen. It loads the record for the "zhulianID" extra, then places a
 * MyMelraTiaFragment in the content area and shows a bottom bar with follow and contact actions.
 * The bar stays hidden for the signed-in user's own record. Follow state lives in the string
 * isFollow, where "1" means followed and drives the button's icon and label. Contact dials the
 * record's mobile number when it has no user_id and opens a chat otherwise.
 */
package com.melratia.www.ui.zhulian;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.zhulian.ZhuLianDetailBean;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.im.chat.ChatActivity;
import com.melratia.www.ui.zhulian.renmaiquan.MoveGroupActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;

import io.reactivex.functions.Consumer;

/**
 * 用户详情
 */

public class ZhuLianDetailActivity extends BaseActivity {

    @BindView(R.id.job_save)
    LinearLayout mSave;
    @BindView(R.id.job_save_icon)
    ImageView mSaveIcon;
    @BindView(R.id.job_save_title)
    TextView mSaveTv;
    @BindView(R.id.bottom)
    LinearLayout bottom;
    @BindView(R.id.job_vote)
    LinearLayout mContactMe;
    private String zhulianID;
    private String name;
    private String isFollow;

    @Override
    protected int getLayoutID() {
        return R.layout.act_zhulian_detail;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        zhulianID = getIntent().getStringExtra("zhulianID");
        name = getIntent().getStringExtra("name");
        // The bar stays hidden until the detail arrives, so neither action can run before isFollow
        // and the record are known.
        bottom.setVisibility(View.GONE);
        loadDetail();
    }

    private void loadDetail() {
        loading();
        OkHttp.post(this, "http://app.host.example/api/zl/getzlinfo")
                .param("id", zhulianID)
                .build().queue(new NormalCallBack2<ZhuLianDetailBean>() {
            @Override
            public void after() {
                dismiss();
            }

            @Override
            public void error(String msg) {
                toast(msg);
            }

            @Override
            public void success(final ZhuLianDetailBean o) {
                initUI(o);
            }
        });
    }

    private void initUI(final ZhuLianDetailBean o) {
        isFollow = o.getIsfollow();
        bottom.setVisibility(View.VISIBLE);
        // Without a user_id the follow button is hidden; with one, both follow and contact are
        // shown.
        if (TextUtils.isEmpty(o.getUser_id())) {
            mSave.setVisibility(View.GONE);
        }else{
            mSave.setVisibility(View.VISIBLE);
            mContactMe.setVisibility(View.VISIBLE);
        }
        // The bar is hidden on the user's own record, which overrides the visibility set above.
        if(UserInfo.getZhuLianID(this).equals(o.getId())){
            bottom.setVisibility(View.GONE);
        }else{
            bottom.setVisibility(View.VISIBLE);
        }
        // The fragment gets the truename when there is no user_id and the nickname otherwise;
        // initUI passes null as the old fragment, so switchFragment takes its replace path.
        switchFragment(null, MyMelraTiaFragment.newInstance(zhulianID, TextUtils.isEmpty(o.getUser_id())?o.getTruename():o.getNickname()));
        setFollowState();
        Utils.viewClick(mSave, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                followMe();
            }
        });

        Utils.viewClick(mContactMe, new Consumer() {
            @Override
            public void accept(Object o1) throws Exception {
                if (TextUtils.isEmpty(o.getUser_id())) {
                    // Dials the record's mobile number.
                    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + o.getMobile()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ChatActivity.startSelf(ZhuLianDetailActivity.this,o.getUser_id(),0);

                }
            }
        });

    }

    private void setFollowState() {
        if ("1".equals(isFollow)) {
            mSaveIcon.setImageResource(R.mipmap.tx_keep);
            mSaveTv.setText("取消关注");
        } else {
            mSaveIcon.setImageResource(R.mipmap.tx_unkeep);
            mSaveTv.setText("关注");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code followMe uses for MoveGroupActivity. An OK result means the
        // follow was done there, so the local state is set to followed without reloading.
        if (resultCode == RESULT_OK && requestCode == 101) {
            toast("关注成功");
            isFollow = "1";
            setFollowState();
        }
    }

    private void followMe() {
        // Only an isFollow of exactly "0" goes through MoveGroupActivity. Any other value,
        // including null, posts to the follow endpoint, and the success handler flips the state:
        // "1" becomes "0" and anything else becomes "1".
        if ("0".equals(isFollow)) {
            Intent intent = new Intent(this, MoveGroupActivity.class);
            intent.putExtra("zhulian_id", zhulianID);
            intent.putExtra("from_follow", true);
            startActivityForResult(intent, 101);
        } else {

            loading();
            OkHttp.post(this, "http://app.host.example/api/zl/follow")
                    .param("id", String.valueOf(zhulianID))
                    .build().queue(new NormalCallBack2<Void>() {
                @Override
                public void after() {
                    dismiss();
                }

                @Override
                public void error(String msg) {
                    toast(msg);
                }

                @Override
                public void success(Void o) {
                    if ("1".equals(isFollow)) {
                        toast("取消关注成功");
                        isFollow = "0";
                    } else {
                        toast("关注成功");
                        isFollow = "1";
                    }
                    setFollowState();

                }
            });

        }


    }


    /**
     * With a null from, the fragment in R.id.content is replaced and committed allowing state
     * loss, so it can run from a network callback after the state has been saved. Otherwise from
     * is hidden, and to is added to R.id.container or shown if it is already added.
     */
    public void switchFragment(Fragment from, Fragment to) {
        FragmentTransaction mFt = getSupportFragmentManager().beginTransaction();
        if (from == null) {
            if (to != null) {
                mFt.replace(R.id.content, to);
                mFt.commitAllowingStateLoss();
            }
            return;
        }
        if (!to.isAdded()) {
            mFt.hide(from).add(R.id.container, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
        } else {
            mFt.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
        }
    }

}
