/*
 * Presenter for the messaging tab. It adds nothing beyond handing the view to BasePresenter.
 */
package com.melratia.www.ui.im.jianxin;

import com.melratia.www.base.vp.BasePresenter;

public class JianXinPresenter extends BasePresenter<JianXinView> {
    public JianXinPresenter(JianXinView mvpView) {
        super(mvpView);
    }
}
