/*
 * Presenter bound to FindPasswdView that makes no requests, and its detach override has an empty
 * body.
 */
package com.melratia.www.ui.user.findpasswd;

import com.melratia.www.base.vp.BasePresenter;

public class FindPasswdPresenter extends BasePresenter<FindPasswdView> {

    public FindPasswdPresenter(FindPasswdView view) {
        super(view);
    }

    @Override
    public void detach() {

    }
}
