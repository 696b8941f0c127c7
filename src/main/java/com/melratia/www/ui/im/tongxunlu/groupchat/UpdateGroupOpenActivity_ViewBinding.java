/*
 * ButterKnife binding that finds the EditText with id et under a root view and assigns it to the
 * activity; unbind clears it.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class UpdateGroupOpenActivity_ViewBinding implements Unbinder {
  private UpdateGroupOpenActivity target;

  public UpdateGroupOpenActivity_ViewBinding(UpdateGroupOpenActivity target) {
    // The activity's window decor view is the root when no other view is passed.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateGroupOpenActivity_ViewBinding(UpdateGroupOpenActivity target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et, "field 'mEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    UpdateGroupOpenActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
  }
}
