/*
 * Edits one of three group texts, chosen by the "state" extra: the notice (TYPE_OPEN), a group
 * message (TYPE_MSG) or the description (TYPE_DESC). initView reads state, id, the "isOwner" flag
 * and the earlier text. initTop then picks the title and hint from state, prefills the field and
 * adds a save button only when the flag is set. commit posts groupid plus the text under a key
 * that depends on state, switching to the setgroup endpoint for the notice, and closes the screen
 * on a success code.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.bravirio.okhttptask.builder.PostBuilder;

public class UpdateGroupOpenActivity extends BaseActivity {


    /**
     * These constants are only compared for equality against the state extra.
     */
    public static final int TYPE_OPEN = 294;
    public static final int TYPE_MSG = 295;
    public static final int TYPE_DESC = 296;
    @BindView(R.id.et)
    EditText mEditText;

    private String mID;
    private boolean isOperater;
    private int state = TYPE_OPEN;
    private String preContent="";
    @Override
    protected int getLayoutID() {
        return R.layout.activity_update_open;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without a "state" extra the screen opens in message mode, not the TYPE_OPEN the field
        // starts with.
        state = getIntent().getIntExtra("state", TYPE_MSG);
        mID = getIntent().getStringExtra("id");
        isOperater = getIntent().getBooleanExtra("isOwner", false);
        preContent= getIntent().getStringExtra("name");
        initTop();
        if (isOperater) {
            mEditText.setEnabled(true);
        } else {
            mEditText.setEnabled(false);
        }
    }

    private void initTop() {
        backClick();
        String title;
        String hint;
        if (state == TYPE_MSG) {
            title = "发送群消息通知";
            hint="请输入";
        } else if (state == TYPE_DESC) {
            title = "修改群简介";
            hint="请编辑群简介";
        } else {
            // Any state other than TYPE_MSG and TYPE_DESC lands here, and only in this mode does
            // the title differ for viewers who cannot edit.
            title = isOperater?"修改群公告":"群公告";
            hint="请编辑群公告";
        }
        setTopTitle(title);
        if (!TextUtils.isEmpty(preContent)){
            mEditText.setText(preContent);
        }
        mEditText.setHint(hint);
        if (isOperater) {
            setTopRight("完成", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(mEditText.getText().toString())) {
                        // hint is assigned once on every path, so it is effectively final and the
                        // listener can reuse it as the empty-input toast.
                        toast(hint);
                        return;
                    }
                    commit();
                }
            });
        } else {
            setTopRight(null, null);
        }
    }

    private void commit() {
        loading();
        PostBuilder builder = OkHttp.post(this, "http://app.example/api/im/editgroup");
        // groupid is added first for every mode; the state branches below add only the content
        // field.
        builder.param("groupid", mID);
        // The description is sent as "desc", the group message as "msg"; the notice is sent as opt
        // "notice" with "value".
        if (state == TYPE_DESC) {
            builder.param("desc", mEditText.getText().toString());
        } else if (state == TYPE_MSG) {
            builder.param("msg", mEditText.getText().toString());
        } else if (state == TYPE_OPEN) {
            // the notice is saved through a different endpoint
            builder.url("http://app.example/api/im/setgroup");
            builder.param("opt", "notice");
            builder.param("value", mEditText.getText().toString());

        }
        builder.build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void after() {
                dismiss();
            }

            @Override
            public void error(String msg) {
                toast(msg);
            }

            @Override
            public void success(ws_ret apiResult) {
                if (U.S(apiResult.getCode())) {
                    finish();
                } else {
                    error(apiResult.getMessage());
                }
            }
        });
    }
}
