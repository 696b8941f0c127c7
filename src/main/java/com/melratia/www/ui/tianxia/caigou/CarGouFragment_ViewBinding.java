/*
 * Finds the more button, the city strip, the item list and the swipe layout by id, stores each in
 * a field of CarGouFragment, and fails if any of them is missing. unbind clears all four fields
 * and throws if the bindings were already cleared.
 */
package com.melratia.www.ui.tianxia.caigou;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class CarGouFragment_ViewBinding implements Unbinder {
  private CarGouFragment target;

  public CarGouFragment_ViewBinding(CarGouFragment target, View source) {
    this.target = target;

    target.mMore = Utils.findRequiredViewAsType(source, R.id.caigou_more, "field 'mMore'", ImageView.class);
    // mRecyclerView is the horizontal city strip and mData is the item list, even though the names
    // are alike.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.caigou_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mData = Utils.findRequiredViewAsType(source, R.id.caigou_data, "field 'mData'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.caigou_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CarGouFragment target = this.target;
    // Because target is set to null on the first unbind, a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMore = null;
    target.mRecyclerView = null;
    target.mData = null;
    target.mSwipeRefreshLayout = null;
  }
}
