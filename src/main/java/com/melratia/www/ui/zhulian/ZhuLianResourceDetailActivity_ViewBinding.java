/*
 * Binds the activity's webView field from a layout root and clears it on unbind. The one-argument
 * constructor uses the window's decor view as that root. unbind throws if called a second time.
 */
package com.melratia.www.ui.zhulian;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

import im.delight.android.webview.AdvancedWebView;

public class ZhuLianResourceDetailActivity_ViewBinding implements Unbinder {
  private ZhuLianResourceDetailActivity target;

  public ZhuLianResourceDetailActivity_ViewBinding(ZhuLianResourceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZhuLianResourceDetailActivity_ViewBinding(ZhuLianResourceDetailActivity target,
      View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", AdvancedWebView.class);
  }

  @Override
  public void unbind() {
    ZhuLianResourceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
