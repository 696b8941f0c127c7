/*
 * Posts a user name and password to the sign-in API and, when the reply carries a sid, logs the
 * chat client in with the reply's uid and im_pass. Only that second success stores the session and
 * finishes with RESULT_OK. The register link is started for a result, and onActivityResult fills
 * both fields from the returned extras and calls login() again, so a fresh account signs in
 * without retyping. If the chat login fails, its message is shown and ApplicationParams is not
 * touched, so the user stays signed out even though the HTTP sign-in worked.
 */
package com.melratia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;
import com.melratia.www.R;
import com.melratia.www.domain.UserInfo;
import com.melratia.www.util.ApplicationParams;

import java.util.Map;

/**
 * Signs in with user name and password, then logs into the older chat with the answer's im_pass.
 * On success the session goes into ApplicationParams (user, mobile_sid, isLogin) and the screen
 * finishes with RESULT_OK, which its callers wait for.
 * Registering by mobile number hands the new name and password back here.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Lets onActivityResult tell the registration result apart; results with any other request
     * code are passed over.
     */
    private static final int REQUEST_REGISTER = 101;

    /**
     * Read on each login() call, and written by onActivityResult before it calls login().
     */
    private EditText usernameEdit, passwordEdit;
    private WTHttpUtils wtHttpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_old);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        usernameEdit = (EditText) findViewById(R.id.login_username);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        ((Button) findViewById(R.id.login_button)).setOnClickListener(this);
        ((TextView) findViewById(R.id.login_register)).setOnClickListener(this);
        ((TextView) findViewById(R.id.login_forget)).setOnClickListener(this);
        // One helper per screen, reused for every attempt; it is given the text its progress
        // dialog shows while a request runs.
        wtHttpUtils = new WTHttpUtils(this);
        wtHttpUtils.setProgressDialogMessage("登录中");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                login();
                break;
            case R.id.login_register:
                startActivityForResult(new Intent(this, RegisterByMobilePhoneNumberActivity.class), REQUEST_REGISTER);
                break;
            case R.id.login_forget:
                startActivity(new Intent(this, ForgetPwdGetSmsActivity.class));
                break;
        }
    }

    /**
     * Chains two asynchronous steps: the HTTP reply's UserInfo decides whether the chat login
     * starts, and the chat callback decides whether the session is stored.
     */
    private void login() {
        // The name is trimmed but the password is not, so a name of only spaces counts as empty
        // while spaces in a password are sent as typed.
        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (username.length() == 0 || password.length() == 0) {
            Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Starts from the shared base parameters, so the request carries their common fields next
        // to the two credentials.
        Map<String, Object> map = ApplicationParams.getBaseRequestParams();
        map.put("username", username);
        map.put("password", password);
        wtHttpUtils.doHttpRequest(ApplicationParams.api_url_sso_login, 1, map, UserInfo.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {
            }

            @Override
            public void fail(String s) {
                Toast.makeText(LoginActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void json(Map<String, Object> stringObjectMap) {
            }

            @Override
            public void json(Object o) {
                final UserInfo userInfo = (UserInfo) o;
                // A reply that parsed to nothing, or to a UserInfo without sid, is treated as
                // wrong credentials, and the chat login never starts.
                if (userInfo == null || userInfo.getSid() == null) {
                    Toast.makeText(LoginActivity.this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The older chat's session opens with the sign-in: its user name is the uid.
                EMChatManager.getInstance().login(userInfo.getUid(), userInfo.getIm_pass(), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // The chat callback is not tied to the main thread, so the session writes,
                        // setResult and finish() are posted onto the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The three fields are set together and only here, so this path
                                // never leaves isLogin true without a user and sid.
                                ApplicationParams.user = userInfo;
                                ApplicationParams.mobile_sid = userInfo.getSid();
                                ApplicationParams.isLogin = true;
                                // The result is set before finish() so the caller receives
                                // RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onError(int code, final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Nothing was stored, so the screen stays open and the user can
                                // try again.
                                Toast.makeText(LoginActivity.this, "聊天登录失败：" + message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass; leaving registration without a result returns no OK and no
        // data, and the fields keep what they held.
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK && data != null) {
            usernameEdit.setText(data.getStringExtra("username"));
            passwordEdit.setText(data.getStringExtra("password"));
            // Goes through the normal path, so a result whose extras are missing ends at the
            // empty-field toast instead of sending a request.
            login();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes without a result, so the caller sees RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
