/*
 * Binds ZhuLianRecommandFragment's view fields from an inflated layout and clears them again. The
 * constructor looks up each required view by id and casts it to the field's type, failing if one
 * is absent. unbind nulls the same fields and can run only once per binding.
 */
package com.melratia.www.ui.zhulian;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ZhuLianRecommandFragment_ViewBinding implements Unbinder {
  private ZhuLianRecommandFragment target;

  public ZhuLianRecommandFragment_ViewBinding(ZhuLianRecommandFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.pay_remind = Utils.findRequiredViewAsType(source, R.id.pay_remind, "field 'pay_remind'", LinearLayout.class);
    target.closePayRemind = Utils.findRequiredViewAsType(source, R.id.close, "field 'closePayRemind'", ImageView.class);
    target.leftdays = Utils.findRequiredViewAsType(source, R.id.leftdays, "field 'leftdays'", TextView.class);
  }

  @Override
  public void unbind() {
    ZhuLianRecommandFragment target = this.target;
    // target is cleared by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.pay_remind = null;
    target.closePayRemind = null;
    target.leftdays = null;
  }
}
