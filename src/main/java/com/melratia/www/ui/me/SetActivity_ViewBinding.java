/*
 * Connects SetActivity's annotated row and button fields to views in its layout, finding each by
 * id under a root view and casting it to the field's type. unbind nulls every field and throws if
 * the bindings were already cleared.
 */
package com.melratia.www.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class SetActivity_ViewBinding implements Unbinder {
  private SetActivity target;

  public SetActivity_ViewBinding(SetActivity target) {
    // With no root given, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SetActivity_ViewBinding(SetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or of the wrong type, naming the field
    // in the message.
    target.privateSet = Utils.findRequiredViewAsType(source, R.id.private_layout, "field 'privateSet'", RelativeLayout.class);
    target.passwd = Utils.findRequiredViewAsType(source, R.id.passwd_layout, "field 'passwd'", RelativeLayout.class);
    target.about = Utils.findRequiredViewAsType(source, R.id.aboutus_layout, "field 'about'", RelativeLayout.class);
    target.pushLayout = Utils.findRequiredViewAsType(source, R.id.push_layout, "field 'pushLayout'", RelativeLayout.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear_layout, "field 'clear'", RelativeLayout.class);
    target.recommand = Utils.findRequiredViewAsType(source, R.id.recommend_layout, "field 'recommand'", RelativeLayout.class);
    target.mExit = Utils.findRequiredViewAsType(source, R.id.login, "field 'mExit'", Button.class);
  }

  @Override
  public void unbind() {
    SetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.privateSet = null;
    target.passwd = null;
    target.about = null;
    target.pushLayout = null;
    target.clear = null;
    target.recommand = null;
    target.mExit = null;
  }
}
