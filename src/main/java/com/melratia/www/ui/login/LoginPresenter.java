/*
 * Sends the login requests: SMS code, phone plus code, user name plus password, and third-party
 * id. Each request passes mActivity, set in attach, and is tagged with this presenter, so detach
 * cancels any still pending. Each answer reaches the view through LoginView callbacks, and
 * failures and rejected codes are posted to the error LiveData that LoginActivity shows as toasts.
 */
package com.melratia.www.ui.login;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.melratia.www.App;
import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.BaseModel;
import com.melratia.www.bean.LoginModel;
import com.melratia.www.bean.ThirtyBean;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.PlatformType;
import com.melratia.www.utils.U;
import com.bravirio.okhttptask.OkHttpTask;

public class LoginPresenter extends BasePresenter<LoginView> {

    /**
     * LoginActivity observes this, and every failure message goes through it.
     */
    public MutableLiveData<String> error = new MutableLiveData<>();
    private Activity mActivity;

    public LoginPresenter(LoginView view) {
        super(view);
    }

    public void getCode(String phone){
        getView().loading("请稍等...");
        OkHttp.post(mActivity,"https://app.vendor.example/api/user/sendsms")
                .param("mobile",phone).param("opt","login").tag(this).build().queue(new NormalCallBack<ws_ret>() {
            @Override
            public void after() {
                // Runs in every case, so the loading dialog from the start of the request is
                // closed on success and on failure.
                getView().dismiss();
            }

            @Override
            public void error(String message) {
                error.setValue(message);
            }

            @Override
            public void success(ws_ret baseModel) {
                // A code that U.S accepts starts the countdown on the view; any other code sends
                // the server message through error().
                if (U.S(baseModel.code))
                    getView().getCodeSuccess(baseModel.message);
                else
                    error(baseModel.message);
            }
        });
    }

    /*手机号码验证登录方式*/
    public void commitData2(String username, String password) {
        getView().loading("登录中...");
        OkHttp.post(mActivity, "https://app.vendor.example/api/user/mlogin")
                .param("mobile", username).param("vcode", password).tag(this).build().queue(new NormalCallBack<BaseModel<LoginModel>>() {
            @Override
            public void after() {
                super.after();
                getView().dismiss();
            }

            @Override
            public void error(String message) {
                error.setValue(message);
            }

            @Override
            public void success(BaseModel<LoginModel> model) {
                if (U.S(model.code))
                    getView().loginSuccess(model.result,false);
                else
                    error(model.message);
            }
        });
    }

    /*帐号密码登录方式*/
    public void commitData(String username, String password) {
        getView().loading("登录中...");
        OkHttp.post(mActivity, "https://app.vendor.example/api/user/login")
                .param("username", username).param("password", password).tag(this)
                .param("model","android").param("push_key", App.PUSH_TOKEN)
                .build().queue(new NormalCallBack<BaseModel<LoginModel>>() {
            @Override
            public void after() {
                super.after();
                getView().dismiss();
            }

            @Override
            public void error(String message) {
                error.setValue(message);
            }

            @Override
            public void success(BaseModel<LoginModel> model) {
                if (U.S(model.code))
                    getView().loginSuccess(model.result,true);
                else
                    error(model.message);
            }
        });
    }

    @Override
    public void attach(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void detach() {
        super.detach();
        // Drops every request queued with tag(this), so no callback reaches a detached view.
        OkHttpTask.Companion.instance().cancelTag(this);
    }

    public void checkThirdPart(String open_id, PlatformType third) {
        getView().loading();
        OkHttp.post(mActivity,"https://app.vendor.example/api/user/slogin")
                .param("openid",open_id)
                .param("platform",getNameByPlantform(third)).tag(this)
                .build().queue(new NormalCallBack<BaseModel<ThirtyBean>>() {
            @Override
            public void after() {
                getView().dismiss();
            }

            @Override
            public void success(BaseModel<ThirtyBean> model) {
                if (U.S(model.code)){
                    LoginModel bean = new LoginModel();
                    // A matched third-party account is marked as having a phone number, and false
                    // is passed too, so it goes straight to saveUserInfo.
                    bean.setHasmobile(true);
                    bean.setToken(model.getResult().getToken());
                    bean.setUid(model.getResult().getUid());
                    bean.setIm_pass(model.getResult().getIm_pass());
                    getView().loginSuccess(bean,false);
                }else if ("MOBILE_NULL".equals(model.code)){//未绑定手机号
                    getView().gotoBindDirectly();
                }else if ("NEWS_USER".equals(model.code)){//新用户
                    getView().gotoBind();
                }else
                    error(model.message);
            }

            @Override
            public void error(String message) {
                error.setValue(message);
            }
        });
    }

    public static String getNameByPlantform(PlatformType platformType){
        switch (platformType){
            case SINA_WB:return "sina";
            case WEIXIN:return "weixin";
            case QQ:return "qq";
        }
        // Any platform other than the three cases gives "error".
        return "error";
    }
}
