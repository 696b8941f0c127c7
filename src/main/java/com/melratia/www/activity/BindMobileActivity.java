package com.melratia.www.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.melratia.www.R;
import com.melratia.www.domain.response.ParseStatusResult;
import com.melratia.www.util.ApplicationParams;

import java.util.Map;

/**
 * Binds a mobile number to the account with a code sent by SMS; on success the number goes into
 * the session's user and the screen returns RESULT_OK.
 */
public class BindMobileActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mobileEdit, codeEdit;
    private WTHttpUtils wtHttpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mobileEdit = (EditText) findViewById(R.id.bind_mobile);
        codeEdit = (EditText) findViewById(R.id.bind_code);
        ((Button) findViewById(R.id.bind_get_code)).setOnClickListener(this);
        ((Button) findViewById(R.id.bind_submit)).setOnClickListener(this);
        wtHttpUtils = new WTHttpUtils(this);
    }

    @Override
    public void onClick(View v) {
        final String mobile = mobileEdit.getText().toString().trim();
        if (mobile.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        map.put("mobile", mobile);
        final boolean submit = v.getId() == R.id.bind_submit;
        if (submit) {
            map.put("vcode", codeEdit.getText().toString());
        }
        wtHttpUtils.doHttpRequest(submit ? ApplicationParams.api_url_bind_mobile : ApplicationParams.api_url_get_code,
                1, map, ParseStatusResult.class, new OnWTHttpRequestCompleteCallback() {
                    @Override
                    public void success(String s) {
                    }

                    @Override
                    public void fail(String s) {
                        Toast.makeText(BindMobileActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void json(Map<String, Object> stringObjectMap) {
                    }

                    @Override
                    public void json(Object o) {
                        ParseStatusResult result = (ParseStatusResult) o;
                        if (!"success".equals(result.getStatus())) {
                            Toast.makeText(BindMobileActivity.this, submit ? "验证码错误" : "验证码发送失败", Toast.LENGTH_SHORT).show();
                        } else if (submit) {
                            ApplicationParams.user.setMobile(mobile);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(BindMobileActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
