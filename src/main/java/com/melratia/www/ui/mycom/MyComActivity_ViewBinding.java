/*
 * Binds the activity's RecyclerView to the rv view by id. Binding searches either the window's
 * decor view or a given root, and unbind clears the field and may be called only once.
 */
package com.melratia.www.ui.mycom;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class MyComActivity_ViewBinding implements Unbinder {
  private MyComActivity target;

  public MyComActivity_ViewBinding(MyComActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyComActivity_ViewBinding(MyComActivity target, View source) {
    this.target = target;

    // Fails with an exception if rv is missing or is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyComActivity target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
