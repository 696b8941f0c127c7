/*
 * Butter Knife binder for BindPhone1Activity. The constructor finds the phone TextView and the
 * commit Button under the given root view and stores them in the activity's fields. unbind nulls
 * those fields. An instance can unbind only once, and a second call throws IllegalStateException.
 */
package com.melratia.www.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class BindPhone1Activity_ViewBinding implements Unbinder {
  private BindPhone1Activity target;

  public BindPhone1Activity_ViewBinding(BindPhone1Activity target) {
    // With no root given, the window's decor view is used as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public BindPhone1Activity_ViewBinding(BindPhone1Activity target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.phone, "field 'name'", TextView.class);
    target.commit = Utils.findRequiredViewAsType(source, R.id.commit, "field 'commit'", Button.class);
  }

  @Override
  public void unbind() {
    BindPhone1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.commit = null;
  }
}
