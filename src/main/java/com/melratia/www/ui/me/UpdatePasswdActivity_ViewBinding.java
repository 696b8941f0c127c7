/*
 * Looks up UpdatePasswdActivity's three password fields and its commit button, stores them on the
 * activity, and nulls all four on unbind. Without an explicit root, the activity's window decor
 * view is searched, so the content view must already be set. Each lookup is required, and a second
 * unbind throws IllegalStateException because the target reference is cleared first.
 */
package com.melratia.www.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class UpdatePasswdActivity_ViewBinding implements Unbinder {
  private UpdatePasswdActivity target;

  public UpdatePasswdActivity_ViewBinding(UpdatePasswdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePasswdActivity_ViewBinding(UpdatePasswdActivity target, View source) {
    this.target = target;

    target.old = Utils.findRequiredViewAsType(source, R.id.et_old, "field 'old'", EditText.class);
    target.new1 = Utils.findRequiredViewAsType(source, R.id.et_new, "field 'new1'", EditText.class);
    target.new2 = Utils.findRequiredViewAsType(source, R.id.et_new_repeat, "field 'new2'", EditText.class);
    target.mCommit = Utils.findRequiredViewAsType(source, R.id.commit, "field 'mCommit'", Button.class);
  }

  @Override
  public void unbind() {
    UpdatePasswdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.old = null;
    target.new1 = null;
    target.new2 = null;
    target.mCommit = null;
  }
}
