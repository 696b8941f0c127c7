/*
 * Binds mShare to c_right_image as an ImageView and c_close to the c_close view for
 * TuiGuangWebViewActivity. When only the target is given, the constructor searches the window's
 * decor view. unbind clears both fields and drops the target, so unbinding twice throws
 * IllegalStateException.
 */
package com.melratia.www.ui.webview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class TuiGuangWebViewActivity_ViewBinding implements Unbinder {
  private TuiGuangWebViewActivity target;

  public TuiGuangWebViewActivity_ViewBinding(TuiGuangWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TuiGuangWebViewActivity_ViewBinding(TuiGuangWebViewActivity target, View source) {
    this.target = target;

    target.mShare = Utils.findRequiredViewAsType(source, R.id.c_right_image, "field 'mShare'", ImageView.class);
    target.c_close = Utils.findRequiredView(source, R.id.c_close, "field 'c_close'");
  }

  @Override
  public void unbind() {
    TuiGuangWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShare = null;
    target.c_close = null;
  }
}
