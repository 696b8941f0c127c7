/*
 * Binds the view with id rv to the activity's mRecyclerView, failing at once if the layout lacks
 * it. unbind() clears the field and throws if called a second time.
 */
package com.melratia.www.ui.me;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class MyJianLiActivity_ViewBinding implements Unbinder {
  private MyJianLiActivity target;

  public MyJianLiActivity_ViewBinding(MyJianLiActivity target) {
    // This constructor uses the window's decor view as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  public MyJianLiActivity_ViewBinding(MyJianLiActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyJianLiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
