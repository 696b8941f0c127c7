/*
 * Binds RenMaiQuanFragment's list and pull-to-refresh fields to views found by id under a root
 * view the caller passes in, and nulls them again on unbind. Only the two-argument constructor
 * exists, so the fragment must hand over its own inflated view.
 */
package com.melratia.www.ui.zhulian;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class RenMaiQuanFragment_ViewBinding implements Unbinder {
  private RenMaiQuanFragment target;

  public RenMaiQuanFragment_ViewBinding(RenMaiQuanFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RenMaiQuanFragment target = this.target;
    // Nulling target before the fields makes a second unbind fail here instead of quietly running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
  }
}
