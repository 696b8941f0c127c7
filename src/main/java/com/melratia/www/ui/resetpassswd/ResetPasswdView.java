/*
 * Callbacks the presenter uses to report a sent code and a completed reset.
 */
package com.melratia.www.ui.resetpassswd;

import com.melratia.www.base.vp.base.IView;

public interface ResetPasswdView extends IView {
    void getCodeSuccess(String msg);

    void resetSuccess();
}
