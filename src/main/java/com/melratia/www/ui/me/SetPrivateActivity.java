/*
 * Privacy settings screen with five rows, each opening WebViewActivity on a fixed page: the
 * agreement, privacy policy, information collection, permissions and third-party SDK pages. It
 * uses no presenter, so the BaseActivity overrides only supply the layout. initView sets the title
 * and wires each row's click.
 */
package com.melratia.www.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.ui.webview.WebViewActivity;

public class SetPrivateActivity extends BaseActivity {
    @BindView(R.id.private_layout)
    RelativeLayout privateSet;
    @BindView(R.id.tiaokuan_layout)
    RelativeLayout tiaokuan;
    @BindView(R.id.info_layout)
    RelativeLayout info;
    @BindView(R.id.permission_layout)
    RelativeLayout permission;
    @BindView(R.id.sdk_layout)
    RelativeLayout sdk;

    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("个人信息保护设置");
        tiaokuan.setClickable(true);
        tiaokuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each page is opened with two empty strings as the remaining WebViewActivity
                // arguments, the same for all five rows.
                WebViewActivity.startSelf(SetPrivateActivity.this, "http://www.service.example/home/share/agreement", "", "");
            }
        });
        privateSet.setClickable(true);
        privateSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startSelf(SetPrivateActivity.this, "http://www.service.example/home/share/privacy", "", "");
            }
        });

        info.setClickable(true);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startSelf(SetPrivateActivity.this, "http://www.service.example/home/share/collection", "", "");
            }
        });

        permission.setClickable(true);
        permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startSelf(SetPrivateActivity.this, "http://www.service.example/home/share/permission", "", "");
            }
        });

        sdk.setClickable(true);
        sdk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startSelf(SetPrivateActivity.this, "http://www.service.example/home/share/sdk", "", "");
            }
        });
    }

    @Override
    protected IPresenter createPresenter() {
        // A null presenter means this screen has no presenter layer; all behaviour lives in
        // initView.
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_private;
    }
}
