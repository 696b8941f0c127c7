/*
 * Fills ComShouCangFragment's refresh layout and list fields from a given root view, and clears
 * them in unbind. There is only the two-argument constructor, so the caller must pass the
 * fragment's inflated view.
 */
package com.melratia.www.ui.me;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ComShouCangFragment_ViewBinding implements Unbinder {
  private ComShouCangFragment target;

  public ComShouCangFragment_ViewBinding(ComShouCangFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ComShouCangFragment target = this.target;
    // A second unbind throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
