/*
 * Fragment that inflates fragment_common and creates a LoginPresenter bound to itself as the
 * LoginView. It leaves initView and the four view callbacks it overrides empty, so anything the
 * presenter reports through them has no visible effect.
 */
package com.melratia.www.common;

import android.os.Bundle;

import com.melratia.www.R;
import com.melratia.www.base.BaseFragment;
import com.melratia.www.bean.LoginModel;
import com.melratia.www.ui.login.LoginPresenter;
import com.melratia.www.ui.login.LoginView;

public class CommonFragment extends BaseFragment<LoginPresenter, LoginView> implements LoginView {

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_common;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public void getCodeSuccess(String msg) {

    }

    @Override
    public void loginSuccess(LoginModel loginModel, boolean isRegist) {

    }

    @Override
    public void gotoBind() {

    }

    @Override
    public void gotoBindDirectly() {

    }
}
