/*
 * Butter Knife binder for BindPhone3Activity. It finds the code EditText, the get-code TextView,
 * the phone TextView and the commit Button under the root view and assigns them to the activity's
 * fields. unbind nulls all four and clears its target, so a repeated unbind throws
 * IllegalStateException.
 */
package com.melratia.www.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class BindPhone3Activity_ViewBinding implements Unbinder {
  private BindPhone3Activity target;

  public BindPhone3Activity_ViewBinding(BindPhone3Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindPhone3Activity_ViewBinding(BindPhone3Activity target, View source) {
    this.target = target;

    // Each lookup is a required view of a checked type. The string names the field for Butter
    // Knife's failure message.
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.getCode = Utils.findRequiredViewAsType(source, R.id.get_code, "field 'getCode'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.phone, "field 'name'", TextView.class);
    target.commit = Utils.findRequiredViewAsType(source, R.id.commit, "field 'commit'", Button.class);
  }

  @Override
  public void unbind() {
    BindPhone3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.code = null;
    target.getCode = null;
    target.name = null;
    target.commit = null;
  }
}
