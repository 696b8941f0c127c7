/*
 * Sends the bind-phone and sign-up requests for its BindView. Each public method posts form fields
 * to its own server endpoint and answers through a view callback. Most of them first show the
 * view's loading indicator, and every request's after() callback dismisses it. Request-layer
 * errors, and replies that success() rejects, all end up in the shared error LiveData, so one
 * observer can report failures for every call. bindPhone and SendSms inspect a ws_ret code
 * themselves, while the NormalCallBack2 requests pass a typed body (Void or LoginModel) straight
 * to success().
 */
package com.melratia.www.ui.bindphone;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.LoginModel;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.common.NormalCallBack2;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;
import com.bravirio.okhttptask.builder.PostBuilder;

public class BindPresenter extends BasePresenter<BindView> {

    /**
     * Single outlet for failure messages from all five requests. postValue hands the value over to
     * the main thread, while setValue must itself be called on the main thread.
     */
    public MutableLiveData<String> error = new MutableLiveData<>();

    public BindPresenter(BindView view) {
        super(view);
    }

    /**
     * Posts the sign-up form. With NormalCallBack2<Void>, success() carries no body, so the view
     * only learns that the call went through.
     */
    public void register(String mobile, String vcode, String username, String password) {
        getView().loading("请稍等...");
        OkHttp.post(mActivity, "https://app.example/api/user/regist")
                .param("username", username)
                .param("mobile", mobile)
                .param("password", password)
                .param("vcode", vcode)
                .tag(this)
                .build()
                .queue(new NormalCallBack2<Void>() {
                    @Override
                    public void after() {
                        // The base handling runs before the loading dialog opened at the top of
                        // this method is dismissed.
                        super.after();
                        getView().dismiss();
                    }

                    @Override
                    public void error(String message) {
                        error.setValue(message);
                    }

                    @Override
                    public void success(Void data) {
                        getView().registeSuccess();
                    }
                });
    }

    public void bindPhone(String token, String phone, String vcode) {
        getView().loading("请稍等...");
        OkHttp.post(mActivity, "https://app.example/api/user/bindmobile")
                .param("token", token)
                .param("mobile", phone)
                .param("vcode", vcode)
                .tag(this)
                .build()
                .queue(new NormalCallBack<ws_ret>() {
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
                    public void success(ws_ret apiResult) {
                        // Only the exact code SUCCESS counts as bound. Any other code, for example
                        // "FAIL", reroutes the server's message through error(), so it reaches the
                        // same LiveData as transport failures.
                        if (apiResult.code.equals("SUCCESS")) {
                            // The view receives the phone number captured from the method
                            // argument, not anything read from the reply.
                            getView().bindSuccess(phone);
                        } else {
                            error(apiResult.message);
                        }
                    }
                });
    }

    @Override
    public void detach() {
        super.detach();
    }

    public void SendSms(String mobile, String opt, String openid, String platform) {
        getView().loading("请稍等...");
        final PostBuilder builder = OkHttp.post(mActivity, "https://app.example/api/user/sendsms")
                .param("mobile", mobile)
                .param("opt", opt);
        // openid and platform are optional. A null or empty value leaves the field out of the
        // request, so openid "" with platform null sends only mobile and opt.
        if (openid != null && !TextUtils.isEmpty(openid)) {
            builder.param("openid", openid);
        }
        if (platform != null && !TextUtils.isEmpty(platform)) {
            builder.param("platform", platform);
        }
        builder.tag(this).build()
                .queue(new NormalCallBack<ws_ret>() {
                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(ws_ret apiResult) {
                        // The outcome depends on U.S applied to the reply code. When it returns
                        // false, the server message is republished through error().
                        if (U.S(apiResult.code)) {
                            getView().getCodeSuccess();
                        } else {
                            error(apiResult.message);
                        }
                    }
                });
    }

    /**
     * Sign-up that also carries a third-party identity (openid plus platform). The reply is parsed
     * as a LoginModel and reported through loginSuccess rather than registeSuccess.
     */
    public void registerWithOpenID(String openid, String platform, String mobile,
                                   String vcode, String username, String password) {
        getView().loading();
        OkHttp.post(mActivity, "https://app.example/api/user/blogin")
                .param("openid", openid)
                .param("platform", platform)
                .param("username", username)
                .param("mobile", mobile)
                .param("password", password)
                .param("vcode", vcode)
                .build()
                .queue(new NormalCallBack2<LoginModel>() {
                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(LoginModel loginModel) {
                        getView().loginSuccess(loginModel);
                    }
                });
    }

    /**
     * Sends only openid, platform, mobile and vcode, with no username or password. It shares the
     * LoginModel reply handling of registerWithOpenID but does not call loading() first.
     */
    public void bindThirtyPartPhone(String openid, String platform, String mobile, String vcode) {
        OkHttp.post(mActivity, "https://app.example/api/user/blogin2")
                .param("openid", openid)
                .param("platform", platform)
                .param("mobile", mobile)
                .param("vcode", vcode)
                .build()
                .queue(new NormalCallBack2<LoginModel>() {
                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String message) {
                        error.postValue(message);
                    }

                    @Override
                    public void success(LoginModel loginModel) {
                        getView().loginSuccess(loginModel);
                    }
                });
    }
}
