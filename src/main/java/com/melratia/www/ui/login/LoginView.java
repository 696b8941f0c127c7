/*
 * Callbacks a login screen implements so its presenter can report a login, a sent verification
 * code, or a jump to binding.
 */
package com.melratia.www.ui.login;

import com.melratia.www.base.vp.base.IView;
import com.melratia.www.bean.LoginModel;

/**
 * The finishSelf flag passed with loginSuccess lets the presenter say whether the screen should
 * close itself.
 */
public interface LoginView extends IView {
    //登录成功
    void loginSuccess(LoginModel model, boolean finishSelf);
    //获取验证码成功
    void getCodeSuccess(String mobile);
    //直接跳至绑定界面
    void gotoBindDirectly();
    //跳至绑定界面
    void gotoBind();
}
