/*
 * Presenter for WebViewActivity that only passes its view to BasePresenter and adds nothing of its
 * own.
 */
package com.melratia.www.ui.webview;

import com.melratia.www.base.vp.BasePresenter;

public class WebViewPresenter extends BasePresenter<WebViewView> {

    public WebViewPresenter(WebViewView view) {
        super(view);
    }
}
