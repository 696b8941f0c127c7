/*
 * Wires EditCommonActivity's text input and its counter text view from the layout ids et and
 * count, then clears both fields when unbound.
 */
package com.melratia.www.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class EditCommonActivity_ViewBinding implements Unbinder {
  private EditCommonActivity target;

  public EditCommonActivity_ViewBinding(EditCommonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditCommonActivity_ViewBinding(EditCommonActivity target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et, "field 'mEditText'", EditText.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
  }

  @Override
  public void unbind() {
    EditCommonActivity target = this.target;
    // Clearing target before the fields makes a second unbind fail at the check above, instead of
    // silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mCount = null;
  }
}
