/*
 * Callbacks BindPresenter invokes on its screen when each kind of request succeeds.
 */
package com.melratia.www.ui.bindphone;

import com.melratia.www.base.vp.base.IView;
import com.melratia.www.bean.LoginModel;

public interface BindView extends IView {
    void bindSuccess(String phone);

    void getCodeSuccess();

    void loginSuccess(LoginModel loginModel);

    void registeSuccess();
}
