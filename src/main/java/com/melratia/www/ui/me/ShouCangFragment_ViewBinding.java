/*
 * Sets ShouCangFragment's refresh-layout and list fields from a root view the caller passes in,
 * and nulls them on unbind. There is no one-argument constructor, so the fragment's inflated view
 * must be supplied. A second unbind throws IllegalStateException, because the target is cleared
 * before the fields.
 */
package com.melratia.www.ui.me;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ShouCangFragment_ViewBinding implements Unbinder {
  private ShouCangFragment target;

  public ShouCangFragment_ViewBinding(ShouCangFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShouCangFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
