/*
 * Looks up the WebView by id for ZhuLianResourceDetailShowActivity, stores it in the activity's
 * field, and nulls that field once on unbind.
 */
package com.melratia.www.ui.zhulian;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ZhuLianResourceDetailShowActivity_ViewBinding implements Unbinder {
  private ZhuLianResourceDetailShowActivity target;

  public ZhuLianResourceDetailShowActivity_ViewBinding(ZhuLianResourceDetailShowActivity target) {
    // Uses the window's decor view as the search root, which holds the content views only after
    // the layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  public ZhuLianResourceDetailShowActivity_ViewBinding(ZhuLianResourceDetailShowActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    ZhuLianResourceDetailShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
