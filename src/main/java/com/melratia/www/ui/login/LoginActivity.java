/*
 * Login screen that hands password login, SMS-code login and WeChat, QQ or Weibo login (through
 * UMeng) to LoginPresenter. The mState LiveData switches between code mode and password mode, and
 * a combineLatest over the three inputs enables the login button only when the fields that mode
 * needs are filled. The presenter answers through the LoginView callbacks. loginSuccess either
 * saves the credentials with saveUserInfo or first opens BindPhoneActivity for request code 1,
 * whose result onActivityResult handles. Third-party users without a usable account go through
 * gotoBind or gotoBindDirectly, and a countdown in getCodeSuccess stops repeated SMS code
 * requests.
 */
package com.melratia.www.ui.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.base.AppManager;
import com.melratia.www.base.CoreBaseActivity;
import com.melratia.www.base.adapter.BaseAdapter;
import com.melratia.www.base.adapter.BaseViewHolder;
import com.melratia.www.bean.LoginModel;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.bindphone.BindPhoneActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.ui.resetpassswd.ResetPasswdActivity;
import com.melratia.www.utils.PlatformType;
import com.melratia.www.utils.RxCountDown;
import com.melratia.www.utils.UserInfoHelper;
import com.melratia.www.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hyphenate.chat.EMClient;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

import java.util.Map;

public class LoginActivity extends BaseActivity<LoginPresenter, LoginView> implements LoginView {

    @BindView(R.id.code) EditText mCode;
    @BindView(R.id.get_code) TextView mGetCode;
    @BindView(R.id.loginbycode) TextView mChange;
    @BindView(R.id.forgot_pwd) TextView mForgotPwd;
    @BindView(R.id.get_code_rl) RelativeLayout mCodeLayout;
    private Button mCommit;
    private EditText mUserName, mPasswd;
    /**
     * Text-change streams of the user name, password and code inputs; they are only combined, in
     * textChangeListener.
     */
    private Observable<CharSequence> mObservableName, mObservablePassword, mObservableCode;
    private int mStateValue = 1;//0表示手机验证码登录，１表示帐号密码登录
    /**
     * Current login mode; its observer in initView keeps mStateValue and the visible fields in
     * step, and the mChange click flips it.
     */
    private MutableLiveData<Integer> mState = new MutableLiveData<>();
    @BindView(R.id.wechat)LinearLayout mWeChat;
    @BindView(R.id.qq)LinearLayout mQQ;
    @BindView(R.id.weibo)LinearLayout mWeibo;
    /**
     * Platform the user tapped; set before loginByThirty runs and read again by the auth callback
     * and the bind intents.
     */
    private PlatformType mThirty;
    /**
     * Subscription of the SMS countdown started in getCodeSuccess, disposed in onDestroy.
     */
    private Disposable mDisposable;
    /**
     * Id from the third-party authorisation, sent to the server check and then to the bind
     * screens.
     */
    private String open_id;
    /**
     * Static so the model from loginSuccess is still there when onActivityResult runs after the
     * bind-phone screen returns.
     */
    public static LoginModel mLoginModel;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCommit = $(R.id.login);
        mUserName = $(R.id.username);
        mPasswd = $(R.id.passwd);
        // Tells the Tencent SDK that permission is granted before any QQ login starts.
        Tencent.setIsPermissionGranted(true);
        setTopTitle("登录");
        setTopRight("注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,BindPhoneActivity.class);
                // Register opens BindPhoneActivity with a fixed name string instead of a typed
                // user name; startBind sends the same string for a new third-party user.
                intent.putExtra("name","713a1109-56c8-4fa5-9551-846123ab926c"+"\n");
                startActivity(intent);
            }
        });
        backClick(true);
        // Every error message the presenter posts ends up here as a toast.
        getPresenter().error.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                toast(s);
            }
        });
        mState.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                mStateValue = integer;
                if (mStateValue == 0)
                    changeCodeState();
                else
                    changePasswdState();
                // Setting the same text fires a text change, so combineLatest re-runs its check
                // against the new mode and the button state follows the switch at once.
                mCode.setText(mCode.getText().toString());
            }
        });
        // postValue delivers on the main thread later, so the initial password-mode layout is
        // applied after initView has finished.
        mState.postValue(mStateValue);
        viewClick();
        textChangeListener();
        // When started with the focus flag, every other activity is closed, stored user data
        // cleared and the chat client logged out before a dialog that cannot be dismissed explains
        // why.
        if (getIntent().getBooleanExtra("focus",false)){
            AppManager.getAppManager().finishAllActivity(getClass().getName());
            UserInfo.clear(this);
            EMClient.getInstance().logout(false);
            new AlertDialog.Builder(LoginActivity.this)
                    .setTitle("您的账号已在其它地方登陆")
                    .setMessage("账号已退出，如果不是本人的操作，请注意账号安全！") .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity and closes this screen, whatever screen came before.
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    private void textChangeListener()
    {
        mObservableName = RxTextView.textChanges(mUserName);
        mObservablePassword = RxTextView.textChanges(mPasswd);
        mObservableCode = RxTextView.textChanges(mCode);
        // combineLatest emits only after all three streams have emitted once; textChanges emits
        // the current text on subscribe, so a first check runs at once.
        Observable.combineLatest(mObservableName, mObservablePassword, mObservableCode,
                new Function3<CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence userName, CharSequence password,
                                         CharSequence code) throws Exception {
                        // Example: user name "abc" in password mode with an empty password gives
                        // false, and the button is disabled; typing one password character gives
                        // true.
                        if (TextUtils.isEmpty(userName)) {
                            return false;
                        }
                        if (mStateValue == 0) {//验证码登录
                            return !(code == null || code.length() <= 0);
                        } else {
                            return !(password == null || password.length() <= 0);
                        }
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // Enabling alone does not change the look, so the background is swapped to the
                // disabled or normal drawable to match.
                RxView.enabled(mCommit).accept(aBoolean);
                if (!aBoolean) {
                    mCommit.setBackgroundResource(R.drawable.login_button_dis);
                } else {
                    mCommit.setBackgroundResource(R.drawable.login_button);
                }
            }
        });
    }

    private void viewClick() {
        Utils.viewClick(mWeChat, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // mThirty must be set before loginByThirty, because the auth callback and the bind
                // intents read it.
                mThirty = PlatformType.WEIXIN;
                loginByThirty();
            }
        });

        Utils.viewClick(mQQ, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                mThirty = PlatformType.QQ;
                loginByThirty();
            }
        });

        Utils.viewClick(mWeibo, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                mThirty = PlatformType.SINA_WB;
                loginByThirty();
            }
        });

        Utils.viewClick(mChange, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Flips between 0 and 1 through the LiveData so the observer updates both the
                // layout and mStateValue.
                mState.postValue(mStateValue == 0 ? 1 : 0);
            }
        });

        Utils.viewClick(mCommit, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The mode decides the request: code mode sends the user name as a phone number
                // with the code, password mode sends the user name and password.
                if (mStateValue == 0)
                    getPresenter().commitData2(mUserName.getText().toString(), mCode.getText().toString());
                else
                    getPresenter().commitData(mUserName.getText().toString(), mPasswd.getText().toString());
            }
        });

        Utils.viewClick(mForgotPwd, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                startActivity(new Intent(LoginActivity.this, ResetPasswdActivity.class));
            }
        });

        mGetCode.setClickable(true);
        mGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the countdown runs the label shows seconds such as "42s", so clicks are
                // ignored until it shows the prompt text again.
                if (!mGetCode.getText().equals("获取验证码"))
                    return;
                String phone = mUserName.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    toast("请先输入手机号");
                    return;
                }

                // Only a non-empty number that passes Utils.isPhone is sent to the presenter.
                if (!Utils.isPhone(phone)){
                    toast("手机号码格式错误");
                    return;
                }

                getPresenter().getCode(phone);
            }
        });
    }

    private void loginByThirty(){
        try {
            // Asks UMeng for the user's profile on the chosen platform; the result arrives in
            // onComplete, onError or onCancel.
            UMShareAPI.get(this).getPlatformInfo(this, Utils.getShareTarget(mThirty), new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    try {
                        // only the keys are logged, the values hold the platform's tokens
                        Log.i(CoreBaseActivity.TAG, "onComplete: " + map.keySet().toString());
                        // The id is taken from "uid", except on WeChat, where "openid" replaces it
                        // before the server check.
                        open_id = map.get("uid");
                        if (mThirty == PlatformType.WEIXIN)
                            open_id = map.get("openid");
                        toast("登陆中...");
                        getPresenter().checkThirdPart(open_id, mThirty);
                    }catch (Exception e){
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    toast(throwable.getMessage());
                    CrashReport.postCatchedException(throwable);
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    toast("手动取消授权");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

    }

    /**
     * Code mode hides the password field and shows the code row; the toggle text names the mode a
     * tap switches to.
     */
    private void changeCodeState() {
        mChange.setText("帐号密码登录");
        mPasswd.setVisibility(View.GONE);
        mCodeLayout.setVisibility(View.VISIBLE);
    }

    private void changePasswdState() {
        mChange.setText("手机验证码登录");
        mPasswd.setVisibility(View.VISIBLE);
        mCodeLayout.setVisibility(View.GONE);
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_login;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the label of a destroyed screen.
        if (mDisposable != null)
            mDisposable.dispose();
    }

    @Override
    public void loginSuccess(LoginModel result,boolean checkMobile) {
        // Stored before any branch so onActivityResult can save it once binding finishes.
        mLoginModel = result;
        // checkMobile is true only for password login; if the account has no phone number, the
        // bind screen opens and saving waits for its result.
        if (checkMobile){
            if (!result.isHasmobile()){
                Intent intent = new Intent(this,BindPhoneActivity.class);
                intent.putExtra("name",mUserName.getText().toString());
                startActivityForResult(intent,1);
            }else
                saveUserInfo(result);
        }else
            saveUserInfo(result);
    }

    public void saveUserInfo(LoginModel result) {
        // Token, uid and IM password are saved before UserInfoHelper runs; the main screen opens
        // only if it calls success, and on error the screen stays with a toast.
        UserInfo.setToken(this, result.getToken());
        UserInfo.setUID(this, result.getUid());
        UserInfo.setImPass(this, result.getIm_pass());
        loading();
        new UserInfoHelper(this).setCallBack(new UserInfoHelper.CallBack() {
            @Override
            public void success() {
                dismiss();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void error(String msg) {
                dismiss();
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMeng needs every activity result to finish third-party authorisation, so this call
        // comes before the bind-result check.
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK counts; the bind screen must also set "success" to
        // true before the stored mLoginModel is saved.
        if (resultCode == Activity.RESULT_OK && requestCode == 1){
            if (data.getBooleanExtra("success",false)){
                saveUserInfo(mLoginModel);
            }else
                toast("绑定失败");
        }
    }

    @Override
    public void getCodeSuccess(String message) {
        toast(message);
        // Each value the countdown emits is shown followed by "s", and completion or error puts
        // back the prompt text that the click guard checks for.
        RxCountDown.countdown(300).subscribe(new io.reactivex.Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Integer integer) {
                mGetCode.setText(integer + "s");
            }

            @Override
            public void onError(Throwable e) {
                mGetCode.setText("获取验证码");
            }

            @Override
            public void onComplete() {
                mGetCode.setText("获取验证码");
            }
        });
    }

    @Override
    public void gotoBind() {
        startBind();
    }

    @Override
    public void gotoBindDirectly() {
        // Opens the bind screen for a result, passing the auth id and the platform name from
        // getNameByPlantform.
        Intent intent = new Intent(this,BindPhoneActivity.class);
        intent.putExtra("name","713a1109-56c8-4fa5-9551-846123ab926b"+"\n");
        intent.putExtra("openid",open_id);
        intent.putExtra("form",LoginPresenter.getNameByPlantform(mThirty));
        startActivityForResult(intent,1);
    }

    public void startBind(){
        // Bottom sheet with two rows: 0 is "new user" and 1 is "bind existing account".
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        RecyclerView recyclerView = new RecyclerView(this);
        dialog.setContentView(recyclerView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        recyclerView.setAdapter(new BaseAdapter() {
            @Override
            public void onBindView(BaseViewHolder helper, int position) {
                helper.setText(R.id.title,position == 0?"我是新用户":"绑定已有账号");
            }

            @Override
            public int getItemCount() {
                return 2;
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public int getLayoutID(int viewType) {
                return R.layout.dialog_login_item;
            }

            @Override
            public void onItemClick(View view, int position) {
                dialog.dismiss();
                // The new-user row opens the bind screen without waiting for a result, so
                // onActivityResult never runs for it; the other row opens the bind screen through
                // gotoBindDirectly, which does wait for a result.
                if (position == 0){
                    Intent intent = new Intent(LoginActivity.this,BindPhoneActivity.class);
                    intent.putExtra("name","713a1109-56c8-4fa5-9551-846123ab926c"+"\n");
                    intent.putExtra("openid",open_id);
                    intent.putExtra("form",LoginPresenter.getNameByPlantform(mThirty));
                    startActivity(intent);
                }else
                    gotoBindDirectly();
            }
        });
    }

    private void authorSuccess(PlatformType platformType, Map<String, String> map) {

    }
}
