/*
 * Butter Knife binder for BindPhone4Activity. It finds the commit Button under the root view, or
 * under the decor view by default, and assigns it. unbind nulls the field and throws
 * IllegalStateException if it is called twice.
 */
package com.melratia.www.ui.user;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class BindPhone4Activity_ViewBinding implements Unbinder {
  private BindPhone4Activity target;

  public BindPhone4Activity_ViewBinding(BindPhone4Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindPhone4Activity_ViewBinding(BindPhone4Activity target, View source) {
    this.target = target;

    target.commit = Utils.findRequiredViewAsType(source, R.id.commit, "field 'commit'", Button.class);
  }

  @Override
  public void unbind() {
    BindPhone4Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commit = null;
  }
}
