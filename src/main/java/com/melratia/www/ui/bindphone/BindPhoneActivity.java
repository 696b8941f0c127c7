/*
 * Lets the user bind a phone number, bind an existing account or register, all on one screen whose
 * mode is an integer held in the state LiveData. initView reads the name extra to pick the
 * starting mode, and the state observer copies each value into mStateValue and shows or hides the
 * name, password and toggle rows. The same mStateValue decides which fields enable the submit
 * button, which presenter call it makes and which SMS type is requested. Presenter callbacks run
 * the SMS countdown, close the screen with a result, or save login data and open MainActivity.
 */
package com.melratia.www.ui.bindphone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.melratia.www.BaseActivity;
import com.melratia.www.R;
import com.melratia.www.bean.LoginModel;
import com.melratia.www.common.UserInfo;
import com.melratia.www.ui.login.LoginActivity;
import com.melratia.www.ui.main.MainActivity;
import com.melratia.www.utils.RxCountDown;
import com.melratia.www.utils.UserInfoHelper;
import com.melratia.www.utils.Utils;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;

import java.util.regex.Pattern;

public class BindPhoneActivity extends BaseActivity<BindPresenter,BindView> implements BindView  {

    @butterknife.BindView(R.id.phone)
    EditText phone;
    @butterknife.BindView(R.id.code)
    EditText code;
    @butterknife.BindView(R.id.name)
    EditText name;
    @butterknife.BindView(R.id.passwd)
    EditText passwd;
    @butterknife.BindView(R.id.login)
    Button mCommit;
    @butterknife.BindView(R.id.bind_has)
    TextView mBindHas;
    @butterknife.BindView(R.id.get_code)
    TextView mGetCode;
    private Disposable mDisposable;


    /**
     * Length of the SMS resend countdown passed to RxCountDown, in seconds.
     */
    public static final  int SECONDS = 300;
    /**
     * Label of the get-code button; its click handler compares against it to tell whether a
     * countdown is running, so the countdown end handlers must restore exactly this text.
     */
    public static final String GET_CODE="获取验证码";
    /**
     * 发送验证的状态
     * 0 为普通的绑定手机号
     * 1 为绑定已有账号
     * 2 手机号登陆的绑定
     * 3 手机号登陆的注册
     * 4 第三方登陆的绑定
     */
    private int  mStateValue=0;  //默认普通绑定

    public static final String E_NAME="name";
    private MutableLiveData<Integer>  state=new MutableLiveData<>();
    private String mUserName;
    /**
     * initView compares the name extra with these markers using equals, so callers must pass them
     * verbatim, trailing newline included; any other non-null name is treated as the user name to
     * show.
     */
    public static  final String E_REGISTER_VALUE="713a1109-56c8-4fa5-9551-846123ab926c\n";
    public static  final String E_THIRTY_BIND_VALUE="713a1109-56c8-4fa5-9551-846123ab926b\n";
    /**
     * Read from the openid and form extras only when the register or third-party mode is applied;
     * otherwise they stay null and go to SendSms as null.
     */
    private String mOpenID,mPlatform;
    @butterknife.BindView(R.id.passwd_ll)
    LinearLayout passwd_ll;
    @butterknife.BindView(R.id.name_ll)
    LinearLayout name_ll;
    @butterknife.BindView(R.id.name_noedit_ll)
    LinearLayout name_noedit_ll;
    @butterknife.BindView(R.id.name_noedit)
    TextView noeditName;
    @butterknife.BindView(R.id.top)
    ImageView top;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView(Bundle bundle) {
        viewClicked();
        obserEditText();
        backClick();

        getPresenter().error.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
              BindPhoneActivity.this.toast(s);
            }
        });
        // The observer is registered before any postValue below, so the chosen mode is delivered
        // later on the main thread; any value other than 0 to 3 falls into the third-party layout.
        state.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                 mStateValue=integer;
                 if(integer == 0){  //这是主动绑定 默认绑定普通
                    bindNormal();
                }else
                if(integer==1){
                     bindHas();
                 }
                else
                 if(integer==2){
                    justBindPhone();
                 }else
                     if(integer==3){
                         register();
                 }else  bindThirtyPart();
            }
        });
        // Without the name extra mUserName stays null and the screen opens in mode 0; with it,
        // getString's default keeps it non-null, so for example an empty name leads to mode 2.
        if(getIntent().hasExtra(E_NAME)){
            mUserName=getIntent().getExtras().getString(E_NAME,"");
        }
        setTopTitle("手机号绑定");
        if(mUserName==null){
            state.postValue(0);
            return;
        }
        if(mUserName.equals(E_REGISTER_VALUE)){  //注册
            setTopTitle("注册");
            state.postValue(3);
        }else
            if(mUserName.equals(E_THIRTY_BIND_VALUE)) {
                state.postValue(4); // 第三方登陆的绑定
            }else
        state.postValue(2);
    }

    private void bindThirtyPart() {
        if(getIntent().hasExtra("openid")){
            mOpenID=getIntent().getStringExtra("openid");
            mPlatform=getIntent().getStringExtra("form");
        }
        top.setImageResource(R.mipmap.bind_phone);
        passwd_ll.setVisibility(View.GONE);
        name_ll.setVisibility(View.GONE);
        name_noedit_ll.setVisibility(View.INVISIBLE);
        noeditName.setVisibility(View.GONE);
        mBindHas.setVisibility(View.GONE);
    }

//    判断按钮是否可点击
    private void obserEditText(){
        // textChanges emits each field's current text on subscription, so combineLatest produces a
        // first result at once. Phone and code are always required; name and password are required
        // only in modes 0 and 3. mStateValue is read when a text change arrives, so after a mode
        // switch the button state is recomputed on the next edit.
        Observable.combineLatest(RxTextView.textChanges(phone), RxTextView.textChanges(code), RxTextView.textChanges(name), RxTextView.textChanges(passwd), new Function4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, CharSequence charSequence4) throws Exception {
                return  charSequence!=null&&charSequence.length()!=0&&charSequence2!=null&&  charSequence2.length()!=0&&
                        ((mStateValue==1||mStateValue==2||mStateValue==4)?true:(charSequence3!=null&&charSequence3.length()!=0&&charSequence4!=null&&charSequence4.length()!=0));
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                RxView.enabled(mCommit).accept(aBoolean);
                if(!aBoolean){
                    mCommit.setBackgroundResource(R.drawable.login_button_dis);
                }else{
                    mCommit.setBackgroundResource(R.drawable.login_button);
                }
            }
        });
    }

//    按钮点击回调
    private void viewClicked() {

        Utils.viewClick(mBindHas, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // Flips between mode 0 and mode 1; the toggle is hidden in modes 2 to 4.
                state.postValue(mStateValue==0?1:0); //仅在两种之间切换
            }
        });
        Utils.viewClick(mCommit, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                String name_temp = name.getText().toString();
                String passwd_temp = passwd.getText().toString();
                // Mode 2 binds with the token from LoginActivity.mLoginModel, so that static model
                // must be set by the phone login before this screen is submitted.
                if(mStateValue==2){
                    getPresenter().bindPhone(LoginActivity.mLoginModel.getToken(),phone.getText().toString(),code.getText().toString());  //绑定我们登陆了的
                }else
                    if(mStateValue==3){
                        // Registration checks: password at least 6 characters, and name starting
                        // with an ASCII letter and 6 to 30 characters long, so "a12345" passes
                        // while "1abcde" and "abc" fail. Without an openid the password is checked
                        // first, with one the name is, which decides the toast shown when both
                        // fail.
                        if (TextUtils.isEmpty(mOpenID)) {
                            if(TextUtils.isEmpty(passwd_temp)||passwd_temp.length()<6){
                                toast("密码长度不能小于6位");
                                return;
                            }
                            Pattern p = Pattern.compile("^[a-zA-Z]");
                            if(!p.matcher(name_temp).find()||name_temp.length()<6||name_temp.length()>30){
                                toast("用户名必须要英文字母开头，字符在6~30之间");
                                return;
                            }
                            getPresenter().register(phone.getText().toString(),code.getText().toString(),name.getText().toString(),passwd.getText().toString());
                        }else {
                                Pattern p = Pattern.compile("^[a-zA-Z]");
                            if(!p.matcher(name_temp).find()||name_temp.length()<6||name_temp.length()>30){
                                toast("用户名必须要英文字母开头，字符在6~30之间");
                                return;
                            }
                            if(TextUtils.isEmpty(passwd_temp)||passwd_temp.length()<6){
                                toast("密码长度不能小于6位");
                                return;
                            }
                            getPresenter().registerWithOpenID(mOpenID,mPlatform,phone.getText().toString(),code.getText().toString(),name.getText().toString(),passwd.getText().toString());
                        }

                    }
                    else
                        if(mStateValue==4){
                            // Mode 4 needs no name or password and binds the phone to the
                            // third-party identity taken from the extras.
                            getPresenter().bindThirtyPartPhone(mOpenID,mPlatform,phone.getText().toString(),code.getText().toString());
                        }
            }
        });

        mGetCode.setClickable(true);
        mGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a countdown shows text such as "299s", the label differs from GET_CODE and
                // taps are ignored.
                if (!mGetCode.getText().equals(GET_CODE)) {
                    return;
                }
                String phoneTemp =phone.getText().toString();
                if(TextUtils.isEmpty(phoneTemp)){
                    toast("请先输入手机号");
                    return;
                }
                if (!Utils.isPhone(phoneTemp)) {
                    toast("手机号码格式错误");
                    return;
                }
                // The SMS type is regist only in mode 3; every other mode requests bind.
                String mType="bind";
                if(mStateValue==3){
                    mType="regist";
                }
                getPresenter().SendSms(phoneTemp,mType,mOpenID,mPlatform);
            }
        });
    }

    // 手机号登陆 注册
    private  void register(){
        if(getIntent().hasExtra("openid")){
            mOpenID=getIntent().getStringExtra("openid");
            mPlatform=getIntent().getStringExtra("form");
        }
        top.setImageResource(R.mipmap.register_phone);
        passwd_ll.setVisibility(View.VISIBLE);
        name_ll.setVisibility(View.VISIBLE);
        name_noedit_ll.setVisibility(View.INVISIBLE);
        mCommit.setText("完成注册");
        mBindHas.setVisibility(View.GONE);
        name.setHint("用户名必须以英文字母开头，6-30个字符");
    }

    //手机号登陆的绑定
    private  void justBindPhone(){
        top.setImageResource(R.mipmap.register_phone);
        passwd_ll.setVisibility(View.GONE);
        name_ll.setVisibility(View.GONE);
        name_noedit_ll.setVisibility(View.VISIBLE);
        noeditName.setText(mUserName);
        mBindHas.setVisibility(View.GONE);
    }

    //绑定已有账号
    private void bindHas(){
        top.setImageResource(R.mipmap.bind_phone);
        passwd_ll.setVisibility(View.GONE);
        name_ll.setVisibility(View.GONE);
        name_noedit_ll.setVisibility(View.INVISIBLE);
        mBindHas.setVisibility(View.VISIBLE);
        mBindHas.setText("手机号绑定");
    }
    //普通绑定
    private void bindNormal(){
        top.setImageResource(R.mipmap.bind_phone);
        passwd_ll.setVisibility(View.VISIBLE);
        name_ll.setVisibility(View.VISIBLE);
        name_noedit_ll.setVisibility(View.INVISIBLE);
        mBindHas.setVisibility(View.VISIBLE);
        mBindHas.setText("绑定已有账号");
    }

    @Override
    protected BindPresenter createPresenter() {
        return new BindPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mDisposable!=null) mDisposable.dispose();
    }

    @Override
    public void getCodeSuccess() {
        // Each tick writes the remaining seconds as the label; completion or error restores
        // GET_CODE, which re-enables the get-code handler. The disposable is kept so onDestroy can
        // stop ticks once the views are gone.
        RxCountDown.countdown(SECONDS).subscribe(new io.reactivex.Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Integer integer) {
                mGetCode.setText(integer+"s");
            }

            @Override
            public void onError(Throwable e) {
                mGetCode.setText(GET_CODE);
            }

            @Override
            public void onComplete() {
                mGetCode.setText(GET_CODE);
            }
        });
    }

    @Override
    public void registeSuccess() {
        finish();
    }

    /**
     * Returns RESULT_OK with success set to true to the calling screen before closing.
     */
    @Override
    public void bindSuccess(String s) {
       toast("操作成功");
        Intent intent=new Intent();
        intent.putExtra("success",true);
        setResult(RESULT_OK,intent);
        finish();
    }


    @Override
    public void loginSuccess(LoginModel loginModel) {
        saveUserInfo(loginModel);
    }

    //获取用户信息
    public void saveUserInfo(LoginModel loginModel) {
        UserInfo.setToken(this, loginModel.getToken()); //保存TOKEN
        UserInfo.setUID(this,loginModel.getUid());
        UserInfo.setImPass(this,loginModel.getIm_pass());  //im密码
        loading();
        new UserInfoHelper(this).setCallBack(new UserInfoHelper.CallBack() {
            @Override
            public void success() {
                dismiss();
                startActivity(new Intent(BindPhoneActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void error(String msg) {
                dismiss();
                toast(msg);
            }
        }).execute();
    }
}
