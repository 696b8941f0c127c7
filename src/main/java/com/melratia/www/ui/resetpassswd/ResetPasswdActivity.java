/*
 * Drives a password-reset screen with phone, verification code and new password fields, a
 * code-request label and a submit button. initView wires the screen once: taps call the
 * presenter's SendSms and resetPasswd, the presenter's error LiveData is shown as toasts, and
 * field edits toggle the submit button. The presenter answers through getCodeSuccess, which starts
 * a countdown on the code label, and resetSuccess, which closes the screen. mDisposable keeps the
 * countdown subscription so onDestroy can stop it.
 */
package com.melratia.www.ui.resetpassswd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.utils.RxCountDown;
import com.melratia.www.utils.Utils;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

public class ResetPasswdActivity extends BaseActivity<ResetPasswdPresenter, ResetPasswdView> implements ResetPasswdView {
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.passwd)
    EditText passwd;
    @BindView(R.id.login)
    Button commit;
    @BindView(R.id.get_code)
    TextView getCode;
    /**
     * Assigned in onSubscribe of each countdown that getCodeSuccess starts; only the most recent
     * subscription is kept.
     */
    private Disposable mDisposable;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_reset_passwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopTitle("重置密码");
        backClick();
        videClicked();
        observerEditText();
        // Errors from both presenter requests arrive here; with this activity as lifecycle owner,
        // LiveData delivers them only while the screen is active.
        getPresenter().error.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toast(s);
            }
        });
    }

    private void observerEditText() {
        // combineLatest emits only once all three fields have emitted, and RxTextView.textChanges
        // emits the current text on subscription, so the button state is set right away and then
        // recomputed on every edit. Example: phone and code filled but password empty gives false.
        Observable.combineLatest(RxTextView.textChanges(phone), RxTextView.textChanges(code), RxTextView.textChanges(passwd), new Function3<CharSequence, CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence phone, CharSequence code, CharSequence passwd) throws Exception {
                return (phone != null && phone.length() != 0) &&
                        (code != null && code.length() != 0) &&
                        (passwd != null && passwd.length() != 0);
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // The enabled state and the background change together, so the disabled drawable
                // always goes with a button that ignores taps.
                RxView.enabled(commit).accept(aBoolean);
                if (!aBoolean) {
                    commit.setBackgroundResource(R.drawable.login_button_dis);
                } else {
                    commit.setBackgroundResource(R.drawable.login_button);
                }
            }
        });
    }

    private void videClicked() {
        Utils.viewClick(commit, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                String passwdString = passwd.getText().toString();
                // Length is checked only on tap, not in the enable rule. A five-character password
                // enables the button but is rejected here with a toast; six characters pass.
                if (passwdString.length() < 6) {
                    toast("密码长度不能小于6位");
                    return;
                }
                getPresenter().resetPasswd(phone.getText().toString(), code.getText().toString(), passwdString);
            }
        });
        getCode.setClickable(true);
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore clicks while the countdown is running
                if (!getCode.getText().equals("获取验证码")) return;
                String PhoneNum = phone.getText().toString();
                // An empty number gets its own prompt before format checking; only numbers that
                // Utils.isPhone accepts reach the presenter.
                if (TextUtils.isEmpty(PhoneNum)) {
                    toast("请先输入手机号");
                    return;
                }
                if (!Utils.isPhone(PhoneNum)) {
                    toast("手机号格式不正确");
                } else {
                    getPresenter().SendSms(PhoneNum);
                }

            }
        });
    }

    @Override
    protected ResetPasswdPresenter createPresenter() {
        return new ResetPasswdPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null until the first code request succeeds; disposing stops a running countdown
        // from writing to the label after the screen is destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public void getCodeSuccess(String msg) {
        toast(msg);
        // Each emitted integer replaces the label with a seconds value, which makes the click
        // handler ignore taps. Completion or error restores the idle label, so codes can be
        // requested again.
        RxCountDown.countdown(300).subscribe(new io.reactivex.Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Integer integer) {
                getCode.setText(integer + "s");
            }

            @Override
            public void onError(Throwable e) {
                getCode.setText("获取验证码");
            }


            @Override
            public void onComplete() {
                getCode.setText("获取验证码");
            }
        });
    }

    @Override
    public void resetSuccess() {
        // resetSuccess carries no message, so closing the screen is the only reaction.
        finish();
    }
}
