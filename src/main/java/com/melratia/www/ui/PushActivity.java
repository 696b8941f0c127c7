/*
 * Settings screen with two push switches and a row that opens the notification-time screen. Each
 * switch click posts the opposite of the switch's shown state to the server. Only on success does
 * it flip the matching flag in SwitchConfig and redraw both switches from it, so a failed post
 * leaves SwitchConfig unchanged.
 */
package com.melratia.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.SwitchConfig;
import com.melratia.www.utils.U;
import com.hyphenate.easeui.widget.EaseSwitchButton;

public class PushActivity extends BaseActivity {


    @BindView(R.id.push1)
    EaseSwitchButton push1;
    @BindView(R.id.push2)
    EaseSwitchButton push2;
    @BindView(R.id.push_layout)
    RelativeLayout timeDurationLayout;

    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("消息推送设置");
        initSatate();
        loadConfig();

        // push1 maps to opt push_im and the RenMai flag, push2 to opt push and the ZiXun flag; "0"
        // is sent to turn off an open switch and "1" to turn on a closed one.
        push1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = push1.isSwitchOpen() ? "0" : "1";
                push("push_im", value);
            }
        });
        push2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = push2.isSwitchOpen() ? "0" : "1";
                push("push", value);
            }
        });

        timeDurationLayout.setClickable(true);
        timeDurationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PushActivity.this, NotifcationTimeActivity.class));

            }
        });

    }

    private void push(final String opt, String value) {
        // The loading view is closed from after rather than from success or error.
        loading();

        OkHttp.post(this, "http://app.example/api/user/savebaseinfo")
                .param("opt", opt)
                .param("value", value)
                .build().queue(new NormalCallBack<ws_ret>() {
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
                if (U.S(result.getCode())) {
                    // The stored flag is toggled rather than set from value; it matches the sent
                    // value as long as the switch showed SwitchConfig's state when it was clicked.
                    if ("push".equals(opt)) {
                        SwitchConfig.switchZiXun(!SwitchConfig.isOpenZiXun());
                    } else {
                        SwitchConfig.switchRenMai(!SwitchConfig.isOpenRenMai());
                    }
                    initSatate();
                } else {
                    error(result.getMessage());
                }
            }
        });
    }

    private void initSatate() {
        if (SwitchConfig.isOpenRenMai()) {
            push1.openSwitch();
        } else {
            push1.closeSwitch();
        }
        if (SwitchConfig.isOpenZiXun()) {
            push2.openSwitch();
        } else {
            push2.closeSwitch();
        }
    }

    private void loadConfig() {
    }


    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_push_set;
    }
}
