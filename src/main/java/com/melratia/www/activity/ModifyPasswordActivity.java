/*
 * Lets the user change a password. onCreate binds three text fields and a submit button, and each
 * tap on the button runs submitModify. submitModify checks the fields locally, in order, and only
 * sends a request when every check passes. The request carries the trimmed old and new passwords
 * along with the base parameters from ApplicationParams. The server's reply is read as a status
 * string and shown as a short toast.
 */
package com.melratia.www.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.domain.response.ParseForgetSmsSubmitResult;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.EditTextUtils;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;

import java.util.Map;

public class ModifyPasswordActivity extends AppCompatActivity {

    EditText oldPasswordEditText;
    EditText newPasswordEditText;
    EditText checkPasswordEditText;
    Button submitBtn;
    private WTHttpUtils wtHttpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // The HTTP helper is created once, with this activity as context, and reused for every
        // submit. Its progress dialog message is set just before each request.
        wtHttpUtils = new WTHttpUtils(this);
        oldPasswordEditText = (EditText) findViewById(R.id.old_password);
        newPasswordEditText = (EditText) findViewById(R.id.new_password);
        checkPasswordEditText = (EditText) findViewById(R.id.check_password);
        submitBtn = (Button) findViewById(R.id.forget_submit_password_btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitModify();
            }
        });

    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty old password, then empty
     * new password, then EditTextUtils.vetifyPassword on the new and confirm fields.
     * Whitespace-only input counts as empty because the text is trimmed first. When vetifyPassword
     * returns false, nothing is sent and this method shows no message of its own.
     */
    private void submitModify() {

        if (TextUtils.isEmpty(oldPasswordEditText.getText().toString().trim())) {
            oldPasswordEditText.setError("旧密码不能为空!");
        } else if (TextUtils.isEmpty(newPasswordEditText.getText().toString().trim())) {
            newPasswordEditText.setError("新密码不能为空！");
        } else if (EditTextUtils.vetifyPassword(newPasswordEditText, checkPasswordEditText)) {
            // Starts from the base parameters and adds the operation name and both passwords. The
            // trimmed values are what is sent, so leading or trailing spaces the user typed are
            // dropped.
            Map<String, Object> map = ApplicationParams.getBaseRequestParams();
            map.put("operation", "modify_password");
            map.put("oldpassword", oldPasswordEditText.getText().toString().trim());
            map.put("newpassword", newPasswordEditText.getText().toString().trim());
            wtHttpUtils.setProgressDialogMessage("提交中");
            wtHttpUtils.doHttpRequest(
                    ApplicationParams.api_url_modify_password,
                    1,
                    map,
                    ParseForgetSmsSubmitResult.class,
                    new OnWTHttpRequestCompleteCallback() {
                        @Override
                        public void success(String json) {

                        }

                        @Override
                        public void fail(String msg) {

                        }

                        @Override
                        public void json(Map<String, Object> dto) {

                        }

                        @Override
                        public void json(Object dto) {
                            // The parsed reply is cast to the response class passed to
                            // doHttpRequest above. Each listed status maps to its own toast, and a
                            // status not listed here shows nothing. The screen stays open after
                            // success.
                            final ParseForgetSmsSubmitResult result = (ParseForgetSmsSubmitResult) dto;
                            if (result.getStatus().equals("success")){
                                Toast.makeText(ModifyPasswordActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                            }else if (result.getStatus().equals("new_or_old_password_empty")){
                                Toast.makeText(ModifyPasswordActivity.this,"新密码或者旧密码为空",Toast.LENGTH_SHORT).show();
                            }else if (result.getStatus().equals("user_empty")){
                                Toast.makeText(ModifyPasswordActivity.this,"用户不存在",Toast.LENGTH_SHORT).show();
                            }else if (result.getStatus().equals("match_password_error")){
                                Toast.makeText(ModifyPasswordActivity.this,"密码匹配错误",Toast.LENGTH_SHORT).show();
                            }else if (result.getStatus().equals("protected_user")){
                                Toast.makeText(ModifyPasswordActivity.this,"账户被保护",Toast.LENGTH_SHORT).show();
                            }else if (result.getStatus().equals("other_error")){
                                Toast.makeText(ModifyPasswordActivity.this,"其他错误",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed here with no action; any other item goes to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
