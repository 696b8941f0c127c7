/*
 * Binds ChooseRecyclerViewActivity's title text view and list to the title and rv views of its
 * layout, and nulls both on unbind. Every lookup is required, so a layout without either id fails
 * in the constructor.
 */
package com.melratia.www.ui.mycom;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ChooseRecyclerViewActivity_ViewBinding implements Unbinder {
  private ChooseRecyclerViewActivity target;

  public ChooseRecyclerViewActivity_ViewBinding(ChooseRecyclerViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseRecyclerViewActivity_ViewBinding(ChooseRecyclerViewActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseRecyclerViewActivity target = this.target;
    // The saved target is nulled before the fields, so a repeated unbind hits the check above and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRecyclerView = null;
  }
}
