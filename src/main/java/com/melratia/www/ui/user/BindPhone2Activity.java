/*
 * Second step of phone binding. It reads the number typed into the phone field and passes it to
 * BindPhone3Activity as the "phone" extra. It then finishes itself, so the back stack skips this
 * screen.
 */
package com.melratia.www.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;

public class BindPhone2Activity extends BaseActivity {
    @BindView(R.id.phone)
    EditText name;
    @BindView(R.id.commit)
    Button commit;
    @Override
    protected void initView(Bundle savedInstanceState) {
        backClick();
        setTopTitle("手机号绑定");
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so any non-empty text, including spaces, is forwarded
                // unchanged.
                if (TextUtils.isEmpty(name.getText().toString())){
                    toast("请输入手机号");
                    return;
                }
                Intent intent = new Intent(BindPhone2Activity.this, BindPhone3Activity.class);
                // This key must match the extra that BindPhone3Activity reads in initView.
                intent.putExtra("phone",name.getText().toString());
                startActivity(intent);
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
        return R.layout.activity_bind2;
    }
}
