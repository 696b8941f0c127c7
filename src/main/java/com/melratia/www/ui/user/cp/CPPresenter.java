/*
 * Presenter for CPView with no behaviour of its own; detach is left empty.
 */
package com.melratia.www.ui.user.cp;

import com.melratia.www.base.vp.BasePresenter;

public class CPPresenter extends BasePresenter<CPView> {

    public CPPresenter(CPView view) {
        super(view);
    }

    @Override
    public void detach() {

    }
}
