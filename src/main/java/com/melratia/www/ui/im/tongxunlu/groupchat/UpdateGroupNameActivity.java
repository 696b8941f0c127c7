/*
 * Shows a group's name and lets it be renamed only when the launcher passed "isOwner" as true.
 * initView reads the name, id and that flag from the intent, prefills the field and enables it
 * only when the flag is set. initTop adds the "完成" button in the same case. The button rejects an
 * empty field, then commit posts groupid and the text as groupname to editgroup, closing the
 * screen on a success code and toasting the message otherwise.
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

public class UpdateGroupNameActivity  extends BaseActivity {


    @BindView(R.id.et)
    EditText mEditText;

    private String mID;
    private String name="";
    /**
     * From the "isOwner" extra, false when absent; it controls both whether the field is editable
     * and whether a save button is added.
     */
    private boolean isOperater;
    @Override
    protected int getLayoutID() {
        return R.layout.activity_update_group_name;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        name = getIntent().getStringExtra("name");
        mID=getIntent().getStringExtra("id");
        isOperater=getIntent().getBooleanExtra("isOwner",false);
        // getStringExtra may return null; isEmpty covers both null and "", so the field stays
        // blank in either case.
        if(!TextUtils.isEmpty(name)){
            mEditText.setText(name);
        }
        initTop();
        if (isOperater){
            mEditText.setEnabled(true);
        }else {
            mEditText.setEnabled(false);
        }
    }

    private void initTop() {
        backClick();
        setTopTitle("修改群组名称");
        if (isOperater){
            setTopRight("完成", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a zero-length name is refused; a name made of spaces is sent as is.
                    if (TextUtils.isEmpty(mEditText.getText().toString())){
                        toast("请输入群组名称");
                        return;
                    }
                    commit();
                }
            });
        }else {
            setTopRight(null,null);
        }
    }

    private void commit() {
        loading();
        OkHttp.post(this,"http://app.example/api/im/editgroup")
                .param("groupid",mID)
                .param("groupname",mEditText.getText().toString())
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
