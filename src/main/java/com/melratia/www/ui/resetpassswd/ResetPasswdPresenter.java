/*
 * Sends the two network requests behind the reset screen and reports their results to its view.
 * Each call shows a loading dialog, posts form parameters and dismisses the dialog in after(). An
 * accepted code goes to the matching view callback. Transport errors and rejected codes go to the
 * inherited error LiveData, which the activity shows as toasts.
 */
package com.melratia.www.ui.resetpassswd;

import com.melratia.www.base.vp.BasePresenter;
import com.melratia.www.bean.ws_ret;
import com.melratia.www.common.NormalCallBack;
import com.melratia.www.utils.OkHttp;
import com.melratia.www.utils.U;

public class ResetPasswdPresenter extends BasePresenter<ResetPasswdView> {
    public ResetPasswdPresenter(ResetPasswdView view) {
        super(view);
    }

    public void resetPasswd(String account, String code, String passwd) {
        String url = "https://app.sitebuild.example/api/user/forget";
        getView().loading("请稍等...");
        // The account is posted under mobileormail together with the new password and the code.
        OkHttp.post(mActivity, url)
                .param("mobileormail", account)
                .param("password", passwd)
                .param("vcode", code)
                .tag(this)
                .build()
                .queue(new NormalCallBack<ws_ret>() {
                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String msg) {
                        ResetPasswdPresenter.this.error.setValue(msg);
                    }

                    @Override
                    public void success(ws_ret apiResult) {
                        // When U.S(apiResult.code) is false, the server's message goes to error
                        // and the view stays open.
                        if (U.S(apiResult.code))
                            getView().resetSuccess();
                        else {
                            ResetPasswdPresenter.this.error.setValue(apiResult.message);
                        }
                    }
                });
    }

    @Override
    public void detach() {

    }

    public void SendSms(String account) {
        String url;
        // An account containing '@' switches both the endpoint and the parameter name to the email
        // variant; anything else is sent as mobile. Both variants carry opt=forget.
        String key = "mobile";
        if (!account.contains("@"))
            url = "https://app.sitebuild.example/api/user/sendsms";
        else {
            url = "https://app.sitebuild.example/api/user/sendemail";
            key = "email";
        }
        getView().loading("请稍等...");
        OkHttp.post(mActivity, url)
                .param(key, account)
                .param("opt", "forget")
                .tag(this)
                .build()
                .queue(new NormalCallBack<ws_ret>() {
                    @Override
                    public void after() {
                        getView().dismiss();
                    }

                    @Override
                    public void error(String msg) {
                        ResetPasswdPresenter.this.error.setValue(msg);
                    }

                    @Override
                    public void success(ws_ret apiResult) {
                        if (U.S(apiResult.code))
                            getView().getCodeSuccess(apiResult.message);
                        else {
                            // This calls the callback's own error override, so a rejected code
                            // takes the same LiveData path as a transport error.
                            error(apiResult.message);
                        }
                    }
                });
    }
}
