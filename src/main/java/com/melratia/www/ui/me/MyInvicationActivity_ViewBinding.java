/*
 * Binds the four views of the invitation screen into MyInvicationActivity and clears them again on
 * unbind.
 */
package com.melratia.www.ui.me;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class MyInvicationActivity_ViewBinding implements Unbinder {
  private MyInvicationActivity target;

  /**
   * Uses the activity window's decor view as the root to search for the views.
   */
  public MyInvicationActivity_ViewBinding(MyInvicationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyInvicationActivity_ViewBinding(MyInvicationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout mismatch fails during binding.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.codeM = Utils.findRequiredViewAsType(source, R.id.code, "field 'codeM'", TextView.class);
    target.copycode = Utils.findRequiredViewAsType(source, R.id.copy_code, "field 'copycode'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyInvicationActivity target = this.target;
    // Unbinding twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.codeM = null;
    target.copycode = null;
    target.mSwipeRefreshLayout = null;
  }
}
