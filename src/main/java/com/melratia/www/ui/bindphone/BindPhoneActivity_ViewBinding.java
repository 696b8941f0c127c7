/*
 * Connects BindPhoneActivity's annotated fields to the views in its layout by ID, and clears them
 * again on unbind. The one-argument constructor searches the window's decor view, so it needs the
 * content view set first; the two-argument one searches any given root.
 */
package com.melratia.www.ui.bindphone;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an IllegalStateException naming the field when the ID is
    // absent from the source or the view has another type, so a layout change shows up here at
    // binding time.
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.passwd = Utils.findRequiredViewAsType(source, R.id.passwd, "field 'passwd'", EditText.class);
    target.mCommit = Utils.findRequiredViewAsType(source, R.id.login, "field 'mCommit'", Button.class);
    target.mBindHas = Utils.findRequiredViewAsType(source, R.id.bind_has, "field 'mBindHas'", TextView.class);
    target.mGetCode = Utils.findRequiredViewAsType(source, R.id.get_code, "field 'mGetCode'", TextView.class);
    target.passwd_ll = Utils.findRequiredViewAsType(source, R.id.passwd_ll, "field 'passwd_ll'", LinearLayout.class);
    target.name_ll = Utils.findRequiredViewAsType(source, R.id.name_ll, "field 'name_ll'", LinearLayout.class);
    target.name_noedit_ll = Utils.findRequiredViewAsType(source, R.id.name_noedit_ll, "field 'name_noedit_ll'", LinearLayout.class);
    target.noeditName = Utils.findRequiredViewAsType(source, R.id.name_noedit, "field 'noeditName'", TextView.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", ImageView.class);
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind call throws, since target is nulled on the first; nulling each field lets
    // the views be released while the activity object lives on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.code = null;
    target.name = null;
    target.passwd = null;
    target.mCommit = null;
    target.mBindHas = null;
    target.mGetCode = null;
    target.passwd_ll = null;
    target.name_ll = null;
    target.name_noedit_ll = null;
    target.noeditName = null;
    target.top = null;
  }
}
