/*
 * Empty view interface for WebViewActivity that adds no methods to IView.
 */
package com.melratia.www.ui.webview;

import com.melratia.www.base.vp.base.IView;

public interface WebViewView extends IView {
}
