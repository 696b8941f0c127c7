/*
 * Fills ComAuthActivity's view fields by looking each one up by id under a source view, and clears
 * them again in unbind. findRequiredViewAsType throws, naming the field, when an id is absent or
 * has the wrong type.
 */
package com.melratia.www.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ComAuthActivity_ViewBinding implements Unbinder {
  private ComAuthActivity target;

  public ComAuthActivity_ViewBinding(ComAuthActivity target) {
    // Uses the window's decor view as the root, so lookups search the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public ComAuthActivity_ViewBinding(ComAuthActivity target, View source) {
    this.target = target;

    target.pic1 = Utils.findRequiredViewAsType(source, R.id.pic_1, "field 'pic1'", ImageView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.c_right, "field 'mRight'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'name'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'address'", EditText.class);
    target.faren = Utils.findRequiredViewAsType(source, R.id.faren_et, "field 'faren'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile_et, "field 'mobile'", EditText.class);
    target.vCode = Utils.findRequiredViewAsType(source, R.id.vcode_et, "field 'vCode'", EditText.class);
    target.mAuthState = Utils.findRequiredViewAsType(source, R.id.auth_state, "field 'mAuthState'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
  }

  @Override
  public void unbind() {
    ComAuthActivity target = this.target;
    // A second unbind throws because the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic1 = null;
    target.mRight = null;
    target.name = null;
    target.address = null;
    target.faren = null;
    target.mobile = null;
    target.vCode = null;
    target.mAuthState = null;
    target.tips = null;
  }
}
