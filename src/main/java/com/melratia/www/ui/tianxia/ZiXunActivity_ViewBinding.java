/*
 * Assigns ZiXunActivity's list and its pull-to-refresh container from the recyclerview and refresh
 * ids, and undoes this on unbind. The constructors are marked for the UI thread. Unbind carries
 * CallSuper, so an override must call it.
 */
package com.melratia.www.ui.tianxia;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ZiXunActivity_ViewBinding implements Unbinder {
  private ZiXunActivity target;

  @UiThread
  public ZiXunActivity_ViewBinding(ZiXunActivity target) {
    // With no explicit root, the window's decor view is searched, which needs the content view to
    // be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZiXunActivity_ViewBinding(ZiXunActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZiXunActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
