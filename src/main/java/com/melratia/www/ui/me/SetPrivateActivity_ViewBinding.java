/*
 * Binds the five RelativeLayout rows of SetPrivateActivity's layout to its fields and clears them
 * again. The one-argument constructor searches the activity's window decor view, and the
 * two-argument one searches any root it is given. Calling unbind a second time throws
 * IllegalStateException, because the stored target is cleared before the fields are.
 */
package com.melratia.www.ui.me;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class SetPrivateActivity_ViewBinding implements Unbinder {
  private SetPrivateActivity target;

  public SetPrivateActivity_ViewBinding(SetPrivateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetPrivateActivity_ViewBinding(SetPrivateActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails during binding if an id is missing or has another type, so
    // every field is non-null once construction returns.
    target.tiaokuan = Utils.findRequiredViewAsType(source, R.id.tiaokuan_layout, "field 'tiaokuan'", RelativeLayout.class);
    target.privateSet = Utils.findRequiredViewAsType(source, R.id.private_layout, "field 'privateSet'", RelativeLayout.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'info'", RelativeLayout.class);
    target.permission = Utils.findRequiredViewAsType(source, R.id.permission_layout, "field 'permission'", RelativeLayout.class);
    target.sdk = Utils.findRequiredViewAsType(source, R.id.sdk_layout, "field 'sdk'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SetPrivateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tiaokuan = null;
    target.privateSet = null;
    target.info = null;
    target.permission = null;
    target.sdk = null;
  }
}
