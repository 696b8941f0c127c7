/*
 * Ties ShouYeFragment's two bound fields to views in the given root by id, and clears them again
 * on unbind.
 */
package com.melratia.www.ui.im.shouye;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ShouYeFragment_ViewBinding implements Unbinder {
  private ShouYeFragment target;

  /**
   * findRequiredViewAsType throws if an id is missing or its view has another type. The quoted
   * field name is used in that error message.
   */
  public ShouYeFragment_ViewBinding(ShouYeFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.im_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.im_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ShouYeFragment target = this.target;
    // A second unbind throws. The target is cleared first, so the binding no longer holds the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
