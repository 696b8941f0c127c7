/*
 * Binds AllResourceActivity's RecyclerView and SwipeRefreshLayout fields by id, either from the
 * window's decor view or from a given root, and nulls both fields on a single unbind.
 */
package com.melratia.www.ui.zhulian.myzhulian;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class AllResourceActivity_ViewBinding implements Unbinder {
  private AllResourceActivity target;

  public AllResourceActivity_ViewBinding(AllResourceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AllResourceActivity_ViewBinding(AllResourceActivity target, View source) {
    this.target = target;

    // An absent id or a view of another class makes this throw, so the layout must contain both
    // views.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AllResourceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
