/*
 * Assigns the activity's mRight and mWebView from views found by id under a source view, which is
 * the window's decor view by default; a missing view or a view of the wrong type makes
 * findRequiredViewAsType fail. unbind clears both fields, and a second call throws because target
 * is already null.
 */
package com.melratia.www.ui.toutiao.toutiaodetail;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class TouTiaoDetailActivity_ViewBinding implements Unbinder {
  private TouTiaoDetailActivity target;

  public TouTiaoDetailActivity_ViewBinding(TouTiaoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TouTiaoDetailActivity_ViewBinding(TouTiaoDetailActivity target, View source) {
    this.target = target;

    target.mRight = Utils.findRequiredViewAsType(source, R.id.c_right_image, "field 'mRight'", ImageView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.detail_webview, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    TouTiaoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRight = null;
    target.mWebView = null;
  }
}
