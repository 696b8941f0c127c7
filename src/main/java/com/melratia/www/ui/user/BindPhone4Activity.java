/*
 * Final screen of phone binding, opened after a successful bind. Its commit button only closes the
 * activity. The earlier steps each finished themselves, so closing this screen returns to whatever
 * opened the flow.
 */
package com.melratia.www.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;

public class BindPhone4Activity extends BaseActivity {
    @BindView(R.id.commit)
    Button commit;

    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("手机号绑定");
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_bind4;
    }
}
