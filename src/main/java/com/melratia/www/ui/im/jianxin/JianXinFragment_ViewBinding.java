/*
 * Binds JianXinFragment's mRight image view and clears it again. The constructor finds
 * c_right_image in the given root view and requires it to be an ImageView, and unbind sets the
 * field back to null.
 */
package com.melratia.www.ui.im.jianxin;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class JianXinFragment_ViewBinding implements Unbinder {
  private JianXinFragment target;

  @UiThread
  public JianXinFragment_ViewBinding(JianXinFragment target, View source) {
    this.target = target;

    target.mRight = Utils.findRequiredViewAsType(source, R.id.c_right_image, "field 'mRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    JianXinFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRight = null;
  }
}
