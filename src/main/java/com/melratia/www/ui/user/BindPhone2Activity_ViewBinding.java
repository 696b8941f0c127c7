/*
 * Butter Knife binder for BindPhone2Activity. It finds the phone EditText and the commit Button
 * under the root view and assigns them to the activity. unbind nulls both fields, and calling it a
 * second time throws IllegalStateException.
 */
package com.melratia.www.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class BindPhone2Activity_ViewBinding implements Unbinder {
  private BindPhone2Activity target;

  public BindPhone2Activity_ViewBinding(BindPhone2Activity target) {
    // The decor view serves as the default root for lookups.
    this(target, target.getWindow().getDecorView());
  }

  public BindPhone2Activity_ViewBinding(BindPhone2Activity target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.phone, "field 'name'", EditText.class);
    target.commit = Utils.findRequiredViewAsType(source, R.id.commit, "field 'commit'", Button.class);
  }

  @Override
  public void unbind() {
    BindPhone2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.commit = null;
  }
}
