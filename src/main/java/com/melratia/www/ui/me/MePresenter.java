/*
 * Presenter for MeView; detach is empty, so nothing is released.
 */
package com.melratia.www.ui.me;

import com.melratia.www.base.vp.BasePresenter;

public class MePresenter extends BasePresenter<MeView> {
    public MePresenter(MeView v) {
        super(v);
    }

    @Override
    public void detach() {

    }
}
