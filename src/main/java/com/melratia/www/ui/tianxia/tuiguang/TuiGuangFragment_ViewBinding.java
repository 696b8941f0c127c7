/*
 * Fills the fragment's swipe layout and recycler view fields from the given root view by id, and
 * nulls them on unbind. unbind may be called only once: target is cleared on the first call, so a
 * second call throws IllegalStateException. Both views are required, so a missing id fails during
 * binding rather than later.
 */
package com.melratia.www.ui.tianxia.tuiguang;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class TuiGuangFragment_ViewBinding implements Unbinder {
  private TuiGuangFragment target;

  @UiThread
  public TuiGuangFragment_ViewBinding(TuiGuangFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TuiGuangFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
