/*
 * Binds the TianXiaFragment's four lists, refresh layout and location views from a root view
 * passed in by the caller, and routes taps on three layout areas to the fragment's click method.
 * Every lookup is required, so a missing id throws during binding. unbind may run once: it nulls
 * the fields and detaches the listeners, keeping the three clickable views only for that purpose.
 */
package com.melratia.www.ui.tianxia;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class TianXiaFragment_ViewBinding implements Unbinder {
  private TianXiaFragment target;

  private View caigouLayoutView;

  private View tuiguangLayoutView;

  private View jobLayoutView;

  public TianXiaFragment_ViewBinding(final TianXiaFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerViewJob = Utils.findRequiredViewAsType(source, R.id.recyclerview_job, "field 'mRecyclerViewJob'", RecyclerView.class);
    target.mRecyclerViewJobTuiGuang = Utils.findRequiredViewAsType(source, R.id.recyclerview_tuiguang, "field 'mRecyclerViewJobTuiGuang'", RecyclerView.class);
    // The field named for CaiGou is bound to recyclerview_zhulian; the id, not the field name,
    // decides which list it gets.
    target.mRecyclerViewJobCaiGou = Utils.findRequiredViewAsType(source, R.id.recyclerview_zhulian, "field 'mRecyclerViewJobCaiGou'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.location_area = Utils.findRequiredViewAsType(source, R.id.location_area, "field 'location_area'", LinearLayout.class);
    target.locationName = Utils.findRequiredViewAsType(source, R.id.tianxia_location_name, "field 'locationName'", TextView.class);
    // These three areas get only a listener and no field; click receives the tapped view, so one
    // method serves all three.
    view = Utils.findRequiredView(source, R.id.caigou_layout, "method 'click'");
    caigouLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tuiguang_layout, "method 'click'");
    tuiguangLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.job_layout, "method 'click'");
    jobLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TianXiaFragment target = this.target;
    // Throws on a second call, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRecyclerViewJob = null;
    target.mRecyclerViewJobTuiGuang = null;
    target.mRecyclerViewJobCaiGou = null;
    target.mSwipeRefreshLayout = null;
    target.location_area = null;
    target.locationName = null;

    // Clearing listeners releases the anonymous classes that hold target, so the views no longer
    // reference the fragment.
    caigouLayoutView.setOnClickListener(null);
    caigouLayoutView = null;
    tuiguangLayoutView.setOnClickListener(null);
    tuiguangLayoutView = null;
    jobLayoutView.setOnClickListener(null);
    jobLayoutView = null;
  }
}
