/*
 * Settings screen: initView wires each row to its action. The privacy row and about row open their
 * screens. Push settings and password change need a logged-in user and otherwise show the login
 * dialog. The recommend row opens a share sheet, and the logout button is shown only when logged
 * in. Logout asks for confirmation, calls the server, and then clears the local session and
 * restarts at the login screen.
 */
package com.melratia.www.ui.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.AppManager;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.PushActivity;
import com.melratia.www.ui.login.LoginActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.PlatformType;
import com.melratia.www.view.BottomSheetHelper;
import com.hyphenate.chat.EMClient;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SetActivity extends BaseActivity {
    @BindView(R.id.private_layout)
    RelativeLayout privateSet;
    @BindView(R.id.passwd_layout)
    RelativeLayout passwd;
    @BindView(R.id.aboutus_layout)
    RelativeLayout about;
    @BindView(R.id.push_layout)
    RelativeLayout pushLayout;
    @BindView(R.id.clear_layout)
    RelativeLayout clear;
    @BindView(R.id.recommend_layout)
    RelativeLayout recommand;
    @BindView(R.id.login)
    Button mExit;

    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("设置");
        privateSet.setClickable(true);
        privateSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetActivity.this, SetPrivateActivity.class);
                startActivity(intent);
            }
        });
        pushLayout.setClickable(true);
        pushLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked on each tap, so logging in elsewhere takes effect without
                // rebuilding this screen.
                if(UserInfo.isLogined(SetActivity.this)){
                    Intent intent = new Intent(SetActivity.this, PushActivity.class);
                    startActivity(intent);
                }else{
                    MainActivity.loginDialog(SetActivity.this,true);
                }
            }
        });
        passwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfo.isLogined(SetActivity.this)) {
                    startActivity(new Intent(SetActivity.this, UpdatePasswdActivity.class));
                } else {
                    MainActivity.loginDialog(SetActivity.this, true);
                }
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("清理成功");
            }
        });
        recommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetActivity.this, AboutActivity.class));
            }
        });
        // Visibility of the logout button is decided once here, from the login state at creation.
        if (UserInfo.isLogined(this)) {
            mExit.setVisibility(View.VISIBLE);
            mExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitLogin();
                }
            });
        } else {
            mExit.setVisibility(View.GONE);
        }

        recommand.setClickable(true);
        // A view keeps a single click listener, so this one replaces the empty listener set on
        // this row earlier.
        recommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new sheet is built on each tap with the current user id and the "app"
                // argument.
                final BottomSheetHelper sheetHelper = new BottomSheetHelper(UserInfo.getUID(SetActivity.this), SetActivity.this, "app");
                sheetHelper.setCallBack(new BottomSheetHelper.CallBack() {
                    @Override
                    public void click(PlatformType type) {
                        // Shares the app share URL from the common URL config to the chosen
                        // platform; only cancel and error give the user feedback.
                        sheetHelper.shareUrl("示例网", UserInfo.getCommonUrl(SetActivity.this).getApp_share_url(), type, new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                toast("已取消");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                toast(throwable.getMessage());
                            }
                        });
                    }
                });
                sheetHelper.show();
            }
        });
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_ser;
    }

    private void exitLogin() {
        // Only the positive button continues to exitLoginReal; the negative one just closes the
        // dialog.
        new AlertDialog.Builder(this)
                .setMessage("确定退出登录吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitLoginReal();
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

    private void exitLoginReal() {
        loading();
        OkHttp.post(this, "https://app.service.example/api/user/logout")
                .build().queue(new NormalCallBack2<Void>() {
            @Override
            public void after() {
                dismiss();
                // The chat client is logged out and stored user data cleared before every activity
                // is finished. The login screen is started last, so it is left as the only open
                // screen.
                EMClient.getInstance().logout(false);
                UserInfo.clear(SetActivity.this);
                AppManager.getAppManager().finishAllActivity();
                startActivity(new Intent(SetActivity.this, LoginActivity.class));
            }

            @Override
            public void success(Void v) {

            }

            @Override
            public void error(String msg) {

            }
        });
    }


}
