/*
 * Binds the activity's five view fields to views found by ID and clears them again on unbind. The
 * one-argument constructor searches the window's decor view, and findRequiredViewAsType fails when
 * an ID is missing or has the wrong view type.
 */
package com.melratia.www.ui.resetpassswd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ResetPasswdActivity_ViewBinding implements Unbinder {
  private ResetPasswdActivity target;

  public ResetPasswdActivity_ViewBinding(ResetPasswdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswdActivity_ViewBinding(ResetPasswdActivity target, View source) {
    this.target = target;

    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.passwd = Utils.findRequiredViewAsType(source, R.id.passwd, "field 'passwd'", EditText.class);
    target.commit = Utils.findRequiredViewAsType(source, R.id.login, "field 'commit'", Button.class);
    target.getCode = Utils.findRequiredViewAsType(source, R.id.get_code, "field 'getCode'", TextView.class);
  }

  @Override
  public void unbind() {
    ResetPasswdActivity target = this.target;
    // A second unbind throws because the first one nulled target. Nulling the fields leaves the
    // activity holding no views after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.code = null;
    target.passwd = null;
    target.commit = null;
    target.getCode = null;
  }
}
