/*
 * Finds the RecyclerView for PropertyActivity by id, assigns it to the activity's recyclerview
 * field, and clears that field when unbind runs.
 */
package com.melratia.www.ui.zhulian.myzhulian;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class PropertyActivity_ViewBinding implements Unbinder {
  private PropertyActivity target;

  public PropertyActivity_ViewBinding(PropertyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PropertyActivity_ViewBinding(PropertyActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PropertyActivity target = this.target;
    // Throws on a repeat unbind because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
