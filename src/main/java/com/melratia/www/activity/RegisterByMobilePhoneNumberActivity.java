/*
 * Registers a new account from a username, password, mobile number and SMS verification code, or
 * hands off to RegisterActivity for email registration. A tap on the code button posts the mobile
 * number, and a success reply starts a five-minute countdown that keeps that button disabled. A
 * tap on register checks the username and password locally, then posts all four values. On
 * success, and also when the email screen returns RESULT_OK, this screen finishes with RESULT_OK
 * and an intent carrying the username and password. Both requests go through the one WTHttpUtils
 * made in onCreate, and every server reply is turned into a toast.
 */
package com.melratia.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.domain.response.ParseUserResult;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.EditTextUtils;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;

import java.util.Map;

public class RegisterByMobilePhoneNumberActivity extends AppCompatActivity implements View.OnClickListener{

    private EditText usernameEdit;
    private EditText passwordEdit;
    private EditText repeatPasswordEdit;
    private EditText mobilePhoneNumberEdit;
    private EditText vcodeEdit;
    private Button registerButton;
    private Button getVcodeButton;
    private TextView registerByEmail_button;
    private WTHttpUtils wtHttpUtils;

    /**
     * Counts 300000 ms (5*60*1000) in 1000 ms steps. Only a successful code request starts it, and
     * getVcodeButton is read only inside its callbacks, so init_widget has already bound the
     * button by the time they run.
     */
    private CountDownTimer timer = new CountDownTimer(5*60*1000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getVcodeButton.setEnabled(false);
            // Shows whole seconds left: with 120500 ms remaining the label starts with 120,
            // because integer division drops the 500 ms.
            getVcodeButton.setText(millisUntilFinished / 1000 + "秒后重试");
        }

        @Override
        public void onFinish() {
            // Re-enables the button once the full five minutes have passed, so a new code can be
            // requested.
            getVcodeButton.setEnabled(true);
            getVcodeButton.setText("获取验证码");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_by_mobile_phone_number);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Created before init_widget attaches the click listeners, so both request methods find it
        // set.
        wtHttpUtils = new WTHttpUtils(this);
        init_widget();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so that its ticks no longer update the button once the screen
        // is gone.
        timer.cancel();
        super.onDestroy();
    }


    public void init_widget(){
        usernameEdit = (EditText)findViewById(R.id.register_username);
        passwordEdit = (EditText)findViewById(R.id.register_password);
        repeatPasswordEdit = (EditText)findViewById(R.id.register_repeatpassword);
        mobilePhoneNumberEdit = (EditText)findViewById(R.id.register_mobile_phone_number);
        vcodeEdit = (EditText)findViewById(R.id.Vcode);
        getVcodeButton = (Button)findViewById(R.id.getVcode);
        registerButton = (Button)findViewById(R.id.register_button);
        registerByEmail_button = (TextView)findViewById(R.id.registerByEmail_button);

        // All three clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        registerByEmail_button.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        getVcodeButton.setOnClickListener(this);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home id comes from the up arrow enabled in onCreate, and it closes this screen
        // without setting a result.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.register_button :
                // Only the username and password are checked here, and because of &&
                // vetifyPassword runs only if the username passes. The mobile number and code go
                // to the server as typed.
                if(EditTextUtils.vetifyUsername(usernameEdit)&&EditTextUtils.vetifyPassword(passwordEdit,repeatPasswordEdit)){
                    UserRegisterByMobilePhoneNumber(usernameEdit.getText().toString(),mobilePhoneNumberEdit.getText().toString(),passwordEdit.getText().toString(),vcodeEdit.getText().toString());
                }
                break;
            case R.id.getVcode :
                // Sends whatever the mobile field holds; the server reports a bad number as
                // wrong_phone_num.
                getVcode(mobilePhoneNumberEdit.getText().toString());
                break;
            case R.id.registerByEmail_button:
                // Request code 101 is the value onActivityResult checks before passing the email
                // screen's result on.
                Intent registerIntent = new Intent(this,RegisterActivity.class);
                startActivityForResult(registerIntent,101);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // 101 matches the request code used when opening RegisterActivity. A successful email
        // registration also closes this screen, passing RESULT_OK on with its username and
        // password extras.
        if(requestCode==101&&resultCode== RESULT_OK){
            setResult(RESULT_OK, data);
            finish();
        }

    }

    private void getVcode(String mobilePhoneNumber){
        // Adds the mobile number to the shared base parameters before posting to the code URL.
        Map<String,Object> map = ApplicationParams.getBaseRequestParams();
        map.put("mobile",mobilePhoneNumber);
        String url = ApplicationParams.api_url_userregister_getVcode;
        wtHttpUtils.doHttpRequest(url, 1, map, ParseUserResult.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {

            }

            @Override
            public void fail(String s) {
                // Shown for a failed request; replies that carry a status value are handled in
                // json(Object) instead.
                Toast.makeText(RegisterByMobilePhoneNumberActivity.this,"网络连接失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void json(Map<String, Object> stringObjectMap) {

            }

            @Override
            public void json(Object o) {
                // The cast holds because ParseUserResult.class was passed as the parse target of
                // this request.
                ParseUserResult parseUserResult = (ParseUserResult)o;
                // Only a success status starts the countdown, so refusals such as a repeated
                // request leave the button enabled. Each error is matched on its msg value, and
                // any other combination is shown as an unknown error.
                if ("success".equals(parseUserResult.getStatus()) ) {
                    timer.start();
                    Toast.makeText(RegisterByMobilePhoneNumberActivity.this,"验证码已发送",Toast.LENGTH_SHORT).show();
                } else if ("error".equals(parseUserResult.getStatus()) && "exists_mobile".equals(parseUserResult.getMsg())){
                    Toast.makeText(RegisterByMobilePhoneNumberActivity.this,"此手机号已注册", Toast.LENGTH_LONG).show();
                } else if ("error".equals(parseUserResult.getStatus()) && "repeatedly".equals(parseUserResult.getMsg())) {
                    Toast.makeText(RegisterByMobilePhoneNumberActivity.this,"请勿重复申请验证码",Toast.LENGTH_LONG).show() ;
                } else if ("error".equals(parseUserResult.getStatus()) && "wrong_phone_num".equals(parseUserResult.getMsg())){
                    Toast.makeText(RegisterByMobilePhoneNumberActivity.this,"手机号有误",Toast.LENGTH_LONG).show();
                } else if ("error".equals(parseUserResult.getStatus()) && "username_null".equals(parseUserResult.getMsg())){
                    Toast.makeText(RegisterByMobilePhoneNumberActivity.this,"用户名不能为空",Toast.LENGTH_LONG).show();
                } else if ("error".equals(parseUserResult.getStatus()) && "username_format_wrong".equals(parseUserResult.getMsg())){
                    Toast.makeText(RegisterByMobilePhoneNumberActivity.this,"用户名格式错误,只允许数字和字母，但不能是纯数字",Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(RegisterByMobilePhoneNumberActivity.this,"未知错误",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Posts the username, mobile number, password and code on top of the base parameters; onClick
     * calls it only after local validation passes.
     */
    private void UserRegisterByMobilePhoneNumber(String username,String mobilePhoneNumber,String password,String vcode){
        Map<String,Object> map = ApplicationParams.getBaseRequestParams();
        map.put("username",username);
        map.put("mobile",mobilePhoneNumber);
        map.put("password",password);
        map.put("vcode",vcode);
        String url = ApplicationParams.api_url_userregister_by_mobile_phone_number;
        wtHttpUtils.doHttpRequest(url, 1, map, ParseUserResult.class, new OnWTHttpRequestCompleteCallback() {
            @Override
            public void success(String s) {

            }

            @Override
            public void fail(String s) {
                Toast.makeText(RegisterByMobilePhoneNumberActivity.this,"网络连接失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void json(Map<String, Object> stringObjectMap) {

            }

            @Override
            public void json(Object o) {
                ParseUserResult parseUserResult = (ParseUserResult)o;
                // On success the username and password go back to the caller as extras with
                // RESULT_OK, in the same shape the email path passes through, and the screen
                // closes. Both values are read from the fields when the reply arrives, not from
                // the submitted arguments.
                if ("register_successfully".equals(parseUserResult.getStatus()) ) {
                    Toast.makeText(RegisterByMobilePhoneNumberActivity.this,"注册成功",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("username",usernameEdit.getText().toString());
                    intent.putExtra("password", passwordEdit.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                } else if ("error".equals(parseUserResult.getStatus()) && "username_length_error".equals(parseUserResult.getMsg())){
                    Toast.makeText(RegisterByMobilePhoneNumberActivity.this,"用户名长度应在3~15字符", Toast.LENGTH_LONG).show();
                } else if ("error".equals(parseUserResult.getStatus()) && "password_length_error".equals(parseUserResult.getMsg())) {
                    Toast.makeText(RegisterByMobilePhoneNumberActivity.this,"密码长度应在3~15字符",Toast.LENGTH_LONG).show() ;
                } else if ("error".equals(parseUserResult.getStatus()) && "username_exists".equals(parseUserResult.getMsg())){
                    Toast.makeText(RegisterByMobilePhoneNumberActivity.this,"用户名已存在",Toast.LENGTH_LONG).show();
                } else if ("error".equals(parseUserResult.getStatus()) && "wrong_vcode".equals(parseUserResult.getMsg())){
                    Toast.makeText(RegisterByMobilePhoneNumberActivity.this,"验证码错误",Toast.LENGTH_LONG).show();
                } else if ("error".equals(parseUserResult.getStatus()) && "vcode_timeout".equals(parseUserResult.getMsg())){
                    Toast.makeText(RegisterByMobilePhoneNumberActivity.this,"验证码超时",Toast.LENGTH_LONG).show();
                } else if ("error".equals(parseUserResult.getStatus()) && "other_error".equals(parseUserResult.getMsg())){
                    Toast.makeText(RegisterByMobilePhoneNumberActivity.this,"注册失败 其他错误",Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(RegisterByMobilePhoneNumberActivity.this,"注册失败 未知错误",Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
