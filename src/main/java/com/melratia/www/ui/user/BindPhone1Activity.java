/*
 * First screen of the phone-binding flow. It shows the mobile number from the cached user info.
 * The commit button opens BindPhone2Activity and then finishes this screen, so Back from the next
 * step does not return here. BaseActivity drives setup through getLayoutID and initView.
 */
package com.melratia.www.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.UserModel;
import com.melratia.www.common.UserInfo;

public class BindPhone1Activity extends BaseActivity {
    @BindView(R.id.phone)
    TextView name;
    @BindView(R.id.commit)
    Button commit;
    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("手机号绑定");

        UserModel userInfo = UserInfo.getUserInfo(this);
        name.setText("绑定的手机号："+userInfo.getMobile());
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BindPhone1Activity.this,BindPhone2Activity.class));
                finish();
            }

        });
    }

    @Override
    protected IPresenter createPresenter() {
        // Returns no presenter, because this screen makes no network calls.
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_bind1;
    }
}
