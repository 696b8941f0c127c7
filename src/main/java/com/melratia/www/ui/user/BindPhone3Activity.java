/*
 * Third step of phone binding, for the number passed from BindPhone2Activity. The get-code label
 * requests an SMS verification code. A successful request starts a countdown shown on that label,
 * and its subscription is kept so a new request or onDestroy can cancel it. The commit button
 * submits the entered code to bind the number. On success it updates the cached user info with the
 * new number and opens BindPhone4Activity. Both requests show a loading dialog, which the
 * callback's after hook dismisses, and both report failures as toasts.
 */
package com.melratia.www.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.vp.base.IPresenter;
import com.melratia.www.bean.UserModel;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.UserInfo;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.RxCountDown;
import com.melratia.www.utils.U;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BindPhone3Activity extends BaseActivity {
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.get_code)
    TextView getCode;
    @BindView(R.id.phone)
    TextView name;
    @BindView(R.id.commit)
    Button commit;

    /**
     * Number to bind, taken from the "phone" extra and sent unchanged in both requests. It is null
     * if the extra is absent.
     */
    private String mPhone;
    /**
     * Handle of the current countdown subscription, set in onSubscribe. It stays null until the
     * first successful code request.
     */
    private Disposable mDisposable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the countdown from writing to getCode after the activity is destroyed.
        if (mDisposable!=null){
            mDisposable.dispose();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPhone = getIntent().getStringExtra("phone");
        backClick();
        setTopTitle("手机号绑定");

        name.setText("新绑定的手机号："+mPhone);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitData();
            }
        });
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });
    }

    /**
     * Posts the number with opt "bind" to the send-SMS endpoint, tagged with this activity. If U.S
     * accepts the returned code, the countdown starts. Any other code is shown as a toast of the
     * server message, through error.
     */
    private void sendSms(){
        loading("请稍等...");
        OkHttp.post(this,"https://app.example/api/user/sendsms")
                .param("mobile",mPhone)
                .param("opt","bind")
                .tag(this)
                .build()
                .queue(new NormalCallBack<ws_ret>() {
                    @Override
                    public void after() {
                        dismiss();
                    }

                    @Override
                    public void error(String reason) {
                        toast(reason);
                    }

                    @Override
                    public void success(ws_ret result) {
                        if (U.S(result.code)){
                            getCodeSuccess();
                        }else{
                            error(result.message);
                        }
                    }
                });
    }

    /**
     * Disposes any earlier countdown first, so an old timer stops writing to the label before the
     * new one starts.
     */
    private void getCodeSuccess() {
        if (mDisposable!=null){
            mDisposable.dispose();
        }
        RxCountDown.countdown(300).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Integer integer) {
                // Each emitted value is shown with an "s" suffix, for example 42 becomes "42s".
                getCode.setText(integer+"s");
            }

            @Override
            public void onError(Throwable e) {
                // On both error and completion the label returns to its original text.
                getCode.setText("获取验证码");
            }

            @Override
            public void onComplete() {
                getCode.setText("获取验证码");
            }
        });
    }

    /**
     * Requires a non-empty code, then posts the number and the code to the bind endpoint.
     */
    private void commitData(){
        if (TextUtils.isEmpty(code.getText().toString())){
            toast("请输入验证码");
            return;
        }
        loading("请稍等...");
        OkHttp.post(this,"https://app.example/api/user/bindmobile")
                .param("mobile",mPhone)
                .param("vcode",code.getText().toString())
                .tag(this)
                .build()
                .queue(new NormalCallBack<ws_ret>() {
                    @Override
                    public void after() {
                        super.after();
                        dismiss();
                    }

                    @Override
                    public void error(String reason) {
                        toast(reason);
                    }

                    @Override
                    public void success(ws_ret result) {
                        // Here success means the code equals the literal "SUCCESS", rather than
                        // being checked with U.S.
                        if (result.code.equals("SUCCESS")){
                            // Reads, updates and saves the cached user, so screens that read it,
                            // such as BindPhone1Activity, show the new number.
                            UserModel userInfo = UserInfo.getUserInfo(BindPhone3Activity.this);
                            userInfo.setMobile(mPhone);
                            UserInfo.setUserInfo(BindPhone3Activity.this,userInfo);
                            startActivity(new Intent(BindPhone3Activity.this,BindPhone4Activity.class));
                            // Finishing removes the code-entry screen, so Back from the result
                            // screen does not return to it.
                            finish();
                        }else{
                            error(result.message);
                        }
                    }
                });
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_bind3;
    }
}
