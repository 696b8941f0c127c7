/*
 * Lets a user reset a forgotten password by SMS in two requests. The "获取验证码" button sends the
 * "sendsms" operation for the phone number and starts a 60-second countdown, and a "success" reply
 * stores the server's encryptstr token. The submit button then sends "check_yz" with the phone,
 * code, that stored token and the new password. Both calls validate the phone field first. The
 * countdown shares the count field and the handler with runnable, and onDestroy cancels any
 * pending tick.
 */
package com.melratia.www.activity;

import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melratia.www.R;
import com.melratia.www.domain.response.ParseForgetSmsResult;
import com.melratia.www.domain.response.ParseForgetSmsSubmitResult;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.EditTextUtils;
import com.i5tong.wtandroid.http.WTHttpUtils;
import com.i5tong.wtandroid.http.interface2.OnWTHttpRequestCompleteCallback;

import java.util.Map;

public class ForgetPwdGetSmsActivity extends AppCompatActivity {
	Button vcBtn; // 验证按钮
	Button submitBtn; // 提交按钮
	EditText photoEditText; // 手机框
	EditText vcEditText; // 验证码框
	EditText passwordEditText; // 密码框
	EditText checkPasswordEditText; // 确认密码框
	private WTHttpUtils wtHttpUtils;
	/**
	 * Token from the last "success" reply to sendsms, sent back as "encryptstr" on submit; it
	 * stays null if submit comes before any successful code request.
	 */
	private String encryptstr;
	private Handler handler;
	/**
	 * Seconds left before the code can be requested again; reset to 60 on each request and counted
	 * down by runnable.
	 */
	int count = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// 设置自定义的布局文件view
		setContentView(R.layout.activity_forget_pwd_sms);
		wtHttpUtils = new WTHttpUtils(this);
		// Created on the UI thread in onCreate, so runnable executes there and may change vcBtn's
		// text directly.
		handler = new Handler();
		// 初始化布局
		initLayout();
	}

	private void initLayout() {
		photoEditText = (EditText) findViewById(R.id.forget_phone);
		vcEditText = (EditText) findViewById(R.id.forget_vc);
		passwordEditText = (EditText) findViewById(R.id.new_password);
		checkPasswordEditText = (EditText) findViewById(R.id.check_password);
		vcBtn = (Button) findViewById(R.id.forget_get_ve_btn);
		submitBtn = (Button) findViewById(R.id.forget_submit_password_btn);
		vcBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getVrificationCode();
			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitPassword();
			}
		});
	}

	/**
	 * 提交新密码
	 */
	private void submitPassword() {
		// Checks run in order and only the first failing field gets an error; the length check
		// reads the untrimmed text, so an 11-digit number with a surrounding space is rejected.
		if (TextUtils.isEmpty(photoEditText.getText().toString().trim()))
			photoEditText.setError("手机号不能为空！");
		else if (photoEditText.getText().length() != 11)
			photoEditText.setError("请输入正确的手机号！");
		else if (TextUtils.isEmpty(vcEditText.getText().toString().trim()))
			vcEditText.setError("请输入验证码！");
		else if (TextUtils.isEmpty(passwordEditText.getText().toString().trim()))
			passwordEditText.setError("请输入密码！");
		else if (TextUtils.isEmpty(checkPasswordEditText.getText().toString().trim()))
			checkPasswordEditText.setError("确认密码不能为空！");
		else if (EditTextUtils.vetifyPassword(passwordEditText, checkPasswordEditText) == true) {

			// The phone, code and password are trimmed before sending, and encryptstr is whatever
			// the last sendsms success stored.
			Map<String, Object> map = ApplicationParams.getBaseRequestParams();
			map.put("operation", "check_yz");
			map.put("mobile", photoEditText.getText().toString().trim());
			map.put("num", vcEditText.getText().toString().trim());
			map.put("encryptstr", encryptstr);
			map.put("password", passwordEditText.getText().toString().trim());
			wtHttpUtils.setProgressDialogMessage("提交中");
			wtHttpUtils.doHttpRequest(ApplicationParams.api_url_forget_getsubmit_password, 1, map,
					ParseForgetSmsSubmitResult.class, new OnWTHttpRequestCompleteCallback() {
						public void success(String data) {
						}

						@Override
						public void fail(String message) {
						}

						@Override
						public void json(Map<String, Object> returnMap) {
						}

						@Override
						public void json(Object objResult) {
							// Only this callback acts on the reply: "success" shows a toast and
							// closes the screen, each other listed status only shows a toast, and
							// an unlisted status shows nothing.
							ParseForgetSmsSubmitResult result = (ParseForgetSmsSubmitResult) objResult;
							if (result.getStatus().equals("success")) {
								Toast.makeText(ForgetPwdGetSmsActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
								ForgetPwdGetSmsActivity.this.finish();
							} else if (result.getStatus().equals("empty_mobile")) {
								Toast.makeText(ForgetPwdGetSmsActivity.this, "手机号为空", Toast.LENGTH_SHORT).show();
							} else if (result.getStatus().equals("invalid_mobile")) {
								Toast.makeText(ForgetPwdGetSmsActivity.this, "手机不正确", Toast.LENGTH_SHORT).show();
							} else if (result.getStatus().equals("encryptstr_or_verification_empty")) {
								Toast.makeText(ForgetPwdGetSmsActivity.this, "encryptstr为空", Toast.LENGTH_SHORT).show();
							} else if (result.getStatus().equals("empty_verification_info")) {
								Toast.makeText(ForgetPwdGetSmsActivity.this, "验证信息为空", Toast.LENGTH_SHORT).show();
							} else if (result.getStatus().equals("verification_failed")) {
								Toast.makeText(ForgetPwdGetSmsActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
							} else if (result.getStatus().equals("verification_timeout")) {
								Toast.makeText(ForgetPwdGetSmsActivity.this, "验证超时(1个小时)", Toast.LENGTH_SHORT).show();
							} else if (result.getStatus().equals("verification_error")) {
								Toast.makeText(ForgetPwdGetSmsActivity.this, "验证错误", Toast.LENGTH_SHORT).show();
							} else if (result.getStatus().equals("empty_new_password")) {
								Toast.makeText(ForgetPwdGetSmsActivity.this, "新密码为空", Toast.LENGTH_SHORT).show();
							} else if (result.getStatus().equals("match_password_error")) {
								Toast.makeText(ForgetPwdGetSmsActivity.this, "密码不匹配", Toast.LENGTH_SHORT).show();
							} else if (result.getStatus().equals("protected_user")) {
								Toast.makeText(ForgetPwdGetSmsActivity.this, "账户被保护", Toast.LENGTH_SHORT).show();
							} else if (result.getStatus().equals("other_error")) {
								Toast.makeText(ForgetPwdGetSmsActivity.this, "其他错误", Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVrificationCode() {
		if (TextUtils.isEmpty(photoEditText.getText().toString().trim())) {
			photoEditText.setError("手机号不能为空！");
		} else if (photoEditText.getText().length() != 11)
			photoEditText.setError("请输入正确的手机号！");
		else {
			// The button is disabled and the countdown started before the request is sent, so it
			// runs for the full 60 seconds whatever the server answers.
			vcBtn.setClickable(false);
			count = 60;
			// Zero delay makes the first tick run at once: count goes from 60 to 59 and the button
			// reads "59秒后重新获取".
			handler.postDelayed(runnable, 0);
			Map<String, Object> map = ApplicationParams.getBaseRequestParams();
			map.put("operation", "sendsms");
			map.put("mobile", photoEditText.getText().toString().trim());
			wtHttpUtils.setProgressDialogMessage("提交中");
			wtHttpUtils.doHttpRequest(ApplicationParams.api_url_forget_getsms_password, 1, map,
					ParseForgetSmsResult.class, new OnWTHttpRequestCompleteCallback() {
						public void success(String data) {
						}

						@Override
						public void fail(String message) {
						}

						@Override
						public void json(Map<String, Object> returnMap) {
						}

						@Override
						public void json(Object objResult){
							ParseForgetSmsResult parseForgetSmsResult = (ParseForgetSmsResult) objResult;
							// Only a "success" reply replaces encryptstr; every other status
							// leaves the earlier value in place.
							if (parseForgetSmsResult.getStatus().equals("success"))
								encryptstr = parseForgetSmsResult.getEncryptstr();
							else if (parseForgetSmsResult.getStatus().equals("empty_mobile")) {
								Toast.makeText(ForgetPwdGetSmsActivity.this, " 手机号为空", Toast.LENGTH_SHORT).show();
							} else if (parseForgetSmsResult.getStatus().equals("invalid_mobile")) {
								Toast.makeText(ForgetPwdGetSmsActivity.this, " 电话不正确", Toast.LENGTH_SHORT).show();
							} else if (parseForgetSmsResult.getStatus().equals("nonexistence_user")) {
								Toast.makeText(ForgetPwdGetSmsActivity.this, " 用户不存在", Toast.LENGTH_SHORT).show();
							} else if (parseForgetSmsResult.getStatus().equals("send_one_minute")) {
								Toast.makeText(ForgetPwdGetSmsActivity.this, "一分钟之后再操作", Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}

	/**
	 * Each tick decrements count and reposts itself after 1000 ms. On the tick where count goes
	 * from 1 to 0 the label is restored and the button re-enabled; the extra tick still posted
	 * sees count 0 and sets the same state again.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (count > 0) {
				count--;
				vcBtn.setText(count + "秒后重新获取");
				handler.postDelayed(runnable, 1000);
			}
			if (count == 0) {
				vcBtn.setText("获取验证码");
				vcBtn.setClickable(true);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Drops any pending tick so the countdown does not keep running against this screen after
		// it is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything leaves the action bar with no menu items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		// 左上角向左箭头点击后 事件
		if (id == android.R.id.home) {
			// The up arrow enabled in onCreate closes the screen the same way back does.
			this.finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
