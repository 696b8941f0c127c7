/*
 * Connects the five annotated view fields of ZhuLianHaoActivity to views found by id under a root
 * view, and clears them again on unbind. The one-argument constructor uses the activity window's
 * decor view as that root. Each lookup is required and typed, so a missing id or an unexpected
 * view class fails when binding.
 */
package com.melratia.www.ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ZhuLianHaoActivity_ViewBinding implements Unbinder {
  private ZhuLianHaoActivity target;

  public ZhuLianHaoActivity_ViewBinding(ZhuLianHaoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZhuLianHaoActivity_ViewBinding(ZhuLianHaoActivity target, View source) {
    this.target = target;

    target.mSearch = Utils.findRequiredViewAsType(source, R.id.zhaopin_search, "field 'mSearch'", EditText.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.openTime = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'openTime'", TextView.class);
    target.subscribeSize = Utils.findRequiredViewAsType(source, R.id.tv_dingyuelayout, "field 'subscribeSize'", TextView.class);
  }

  @Override
  public void unbind() {
    ZhuLianHaoActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearch = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.openTime = null;
    target.subscribeSize = null;
  }
}
