/*
 * Callbacks that NewsWebViewPresenter uses to report a counted read and a recorded share.
 */
package com.melratia.www.ui.webview;

import com.melratia.www.base.vp.base.IView;

public interface NewsWebViewView extends IView {
    void readNewsDid();

    void sharedNewsDid(String message);
}
