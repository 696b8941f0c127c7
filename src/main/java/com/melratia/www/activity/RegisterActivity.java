/*
 * Collects a username, email and password, checks them with EditTextUtils, and posts them to the
 * register endpoint through WTHttpUtils. When the launching intent carries an openidtype other
 * than -1, the same form posts to the bind-register endpoint instead, adding that type and the
 * openid. A success status returns the credentials and the open-id extras to the caller through
 * setResult and finishes; every other server status maps to its own toast.
 */
package com.melratia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.domain.response.ParseUserResult;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.EditTextUtils;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;

import java.util.Map;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener
{
    private WTHttpUtils wtHttpUtils;
    private EditText usernameEdit, emailEdit, passwordEdit, repeatpasswordEdit;
    private Button registerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        wtHttpUtils = new WTHttpUtils(this);
        init_widget();
    }

    /**
     * Binds the four inputs and the button; it must run in onCreate before any click, since
     * onClick and the success callback read these fields.
     */
    public void init_widget()
    {
        usernameEdit = (EditText) findViewById(R.id.register_username);
        emailEdit = (EditText) findViewById(R.id.register_email);
        passwordEdit = (EditText) findViewById(R.id.register_password);
        repeatpasswordEdit = (EditText) findViewById(R.id.register_repeatpassword);
        registerButton = (Button) findViewById(R.id.register_button);
        registerButton.setOnClickListener(this);
    }

    /**
     * The up arrow closes the form without a result; every other menu item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.register_button:
                // The checks run left to right and stop at the first failure, so the email is not
                // checked while the username fails; the password check takes both password fields.
                if (EditTextUtils.vetifyUsername(usernameEdit) && EditTextUtils.vetifyEmail(emailEdit) && EditTextUtils.vetifyPassword(passwordEdit, repeatpasswordEdit))
                {
                    UserRegister(usernameEdit.getText().toString(), emailEdit.getText().toString(), passwordEdit.getText().toString());
                }
                break;
        }
    }

    /**
     * Sends the values as username, email and password on top of the base request parameters. An
     * absent openidtype extra reads as -1 and keeps the plain register URL; any other value, e.g.
     * 2, switches to the bind URL and adds type 2 along with the openid extra.
     */
    private void UserRegister(String username, String email, String password)
    {
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        map.put("username", username);
        map.put("email", email);
        map.put("password", password);
        // Both are final because the callback below copies them into the result intent.
        final int openIdType = getIntent().getIntExtra("openidtype", -1);
        final String openId = getIntent().getStringExtra("openid");
        String url = ApplicationParams.api_url_userregister;
        if (openIdType != -1)
        {
            url = ApplicationParams.api_url_userregister_bind;
            map.put("type", openIdType);
            map.put("openid", openId);
        }
        wtHttpUtils.doHttpRequest(url, 1, map, ParseUserResult.class,
                new OnWTHttpRequestCompleteCallback()
                {
                    @Override
                    public void success(String s)
                    {

                    }

                    @Override
                    public void fail(String s)
                    {
                        // A failed request only shows the network-failure toast; the fields keep
                        // their text, so the user can press the button again.
                        Toast.makeText(RegisterActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void json(Map<String, Object> stringObjectMap)
                    {

                    }

                    @Override
                    public void json(Object o)
                    {
                        ParseUserResult parseUserResult = (ParseUserResult) o;
                        // Either success status, plain or bound, takes this branch; username and
                        // password are read again from the fields, and openidtype stays -1 for a
                        // plain registration.
                        if ("register_successfully".equals(parseUserResult.getStatus()) || "register_and_bound_successfully".equals(parseUserResult.getStatus()))
                        {
                            Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("username", usernameEdit.getText().toString());
                            intent.putExtra("password", passwordEdit.getText().toString());
                            intent.putExtra("openidtype", openIdType);
                            intent.putExtra("openid", openId);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        else if ("username_exit_error".equals(parseUserResult.getStatus()))
                        {
                            Toast.makeText(RegisterActivity.this, "该用户名已存在", Toast.LENGTH_LONG).show();
                        }
                        else if ("username_length_error".equals(parseUserResult.getStatus()))
                        {
                            Toast.makeText(RegisterActivity.this, "用户名长度不正确，在3-15个字符之间", Toast.LENGTH_LONG).show();
                        }
                        else if ("password_length_error".equals(parseUserResult.getStatus()))
                        {
                            Toast.makeText(RegisterActivity.this, "密码长度不正确，在6-30个字符之间", Toast.LENGTH_LONG).show();
                        }
                        else if ("email_error".equals(parseUserResult.getStatus()))
                        {
                            Toast.makeText(RegisterActivity.this, "email不正确", Toast.LENGTH_LONG).show();
                        }
                        else if ("email_exit_error".equals(parseUserResult.getStatus()))
                        {
                            Toast.makeText(RegisterActivity.this, "该邮箱已存在", Toast.LENGTH_LONG).show();
                        }
                        else if ("other_error".equals(parseUserResult.getStatus()))
                        {
                            Toast.makeText(RegisterActivity.this, "注册失败 其他错误", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            Toast.makeText(RegisterActivity.this, "注册失败 未知错误", Toast.LENGTH_LONG).show();
                        }

                    }

                });

    }


}
