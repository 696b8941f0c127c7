/*
 * Looks up each annotated view of the activity by id in a source view, by default the window's
 * decor view, and stores it in the matching field; unbind clears those fields again. A lookup
 * throws an exception naming the field if the view is missing or of the wrong type, so the layout
 * must contain every id.
 */
package com.melratia.www.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ZhuLianHaoDetailActivity_ViewBinding implements Unbinder {
  private ZhuLianHaoDetailActivity target;

  public ZhuLianHaoDetailActivity_ViewBinding(ZhuLianHaoDetailActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the content view are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public ZhuLianHaoDetailActivity_ViewBinding(ZhuLianHaoDetailActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.item_job_title, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.subscribeCount = Utils.findRequiredViewAsType(source, R.id.observ, "field 'subscribeCount'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    target.openTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'openTime'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.content_desc, "field 'desc'", TextView.class);
    target.expand = Utils.findRequiredViewAsType(source, R.id.expand, "field 'expand'", ImageView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ZhuLianHaoDetailActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.icon = null;
    target.subscribeCount = null;
    target.save = null;
    target.openTime = null;
    target.desc = null;
    target.expand = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
