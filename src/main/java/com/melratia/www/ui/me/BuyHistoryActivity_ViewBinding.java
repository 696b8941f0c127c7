/*
 * Binds BuyHistoryActivity's refresh layout and list by id into its fields, and sets them back to
 * null on unbind.
 */
package com.melratia.www.ui.me;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class BuyHistoryActivity_ViewBinding implements Unbinder {
  private BuyHistoryActivity target;

  public BuyHistoryActivity_ViewBinding(BuyHistoryActivity target) {
    // Lookups start from the decor view, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public BuyHistoryActivity_ViewBinding(BuyHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another class.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.buy_history_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.buy_history_data, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BuyHistoryActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
