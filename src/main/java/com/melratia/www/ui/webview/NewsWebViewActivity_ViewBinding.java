/*
 * Binds and unbinds the two @BindView fields of NewsWebViewActivity. The one-argument constructor
 * searches the window's decor view. Both constructors look up c_right_image as an ImageView and
 * bottom_rl_login as a RelativeLayout, and a lookup fails naming the quoted field if the view is
 * absent. unbind nulls both fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.melratia.www.ui.webview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class NewsWebViewActivity_ViewBinding implements Unbinder {
  private NewsWebViewActivity target;

  public NewsWebViewActivity_ViewBinding(NewsWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewsWebViewActivity_ViewBinding(NewsWebViewActivity target, View source) {
    this.target = target;

    target.mShare = Utils.findRequiredViewAsType(source, R.id.c_right_image, "field 'mShare'", ImageView.class);
    target.mBottomLogin = Utils.findRequiredViewAsType(source, R.id.bottom_rl_login, "field 'mBottomLogin'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewsWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShare = null;
    target.mBottomLogin = null;
  }
}
