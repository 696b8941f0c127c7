/*
 * Connects PersonAuthActivity's annotated view fields to views in its layout, looking each one up
 * by id under a root view and casting it to the field's type. unbind nulls those fields and can
 * run only once.
 */
package com.melratia.www.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class PersonAuthActivity_ViewBinding implements Unbinder {
  private PersonAuthActivity target;

  public PersonAuthActivity_ViewBinding(PersonAuthActivity target) {
    // With no root given, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PersonAuthActivity_ViewBinding(PersonAuthActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, naming
    // the field in the message.
    target.pic1 = Utils.findRequiredViewAsType(source, R.id.pic_1, "field 'pic1'", ImageView.class);
    target.pic2 = Utils.findRequiredViewAsType(source, R.id.pic_2, "field 'pic2'", ImageView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.c_right, "field 'mRight'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'name'", EditText.class);
    target.ID = Utils.findRequiredViewAsType(source, R.id.id_et, "field 'ID'", EditText.class);
    target.mAuthState = Utils.findRequiredViewAsType(source, R.id.auth_state, "field 'mAuthState'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonAuthActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic1 = null;
    target.pic2 = null;
    target.mRight = null;
    target.name = null;
    target.ID = null;
    target.mAuthState = null;
    target.tips = null;
  }
}
