/*
 * Lets the user change their password. A click on the commit button first rejects any empty field.
 * commit then checks that both new entries match and are at least six characters, and posts the
 * old and new password to the server. A successful response wipes the stored user data, finishes
 * every activity tracked by AppManager and opens the login screen, so the user must sign in again.
 */
package com.melratia.www.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.AppManager;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.ui.login.LoginActivity;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.Utils;

/**
 *  修改密码
 */

public class UpdatePasswdActivity extends BaseActivity {

    @BindView(R.id.et_old)
    EditText old;
    @BindView(R.id.et_new)
    EditText new1;
    @BindView(R.id.et_new_repeat)
    EditText new2;

    @BindView(R.id.commit)
    Button mCommit;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_update_passwd;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("修改密码");
        mCommit.setClickable(true);
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each check shows one toast and returns, so only the first empty field is
                // reported.
                if (TextUtils.isEmpty(old.getText().toString())){
                    toast("旧密码不能为空");return;
                }
                if (TextUtils.isEmpty(new1.getText().toString())){
                    toast("新密码不能为空");return;
                }
                if (TextUtils.isEmpty(new2.getText().toString())){
                    toast("新密码不能为空");return;
                }
                commit();
            }
        });
    }

    private void commit() {
        // Matching is tested before length, so "abc" with "abcd" reports the mismatch, while "abc"
        // entered twice reports the six-character minimum.
        if (!new1.getText().toString().equals(new2.getText().toString())){
            toast("两次密码输入不一致");return;
        }
        if (new1.getText().toString().length()<6){
            toast("密码长度不能小于6位");return;
        }
        // The loading indicator shown here is hidden again by dismiss in after.
        loading();
        OkHttp.post(this, "https://app.jobsite.example/api/user/changepwd")
                .param("oldpwd", old.getText().toString())
                .param("newpwd", new1.getText().toString())
                .build()
                .queue(new NormalCallBack2<Void>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String error) {
                        toast(error);
                    }

                    @Override
                    public void success(Void aVoid) {
                        toast("密码修改成功，请重新登录");
                        // Login is started only after the tracked activities are finished, so it
                        // is the screen left open by this flow.
                        Utils.clearUserInfo(UpdatePasswdActivity.this);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(UpdatePasswdActivity.this, LoginActivity.class));
                    }
                });
    }
}
