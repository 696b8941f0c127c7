/*
 * Looks up the search screen's views in a root view, stores them into the SearchActivity's fields,
 * and routes taps on the toutiao, xiangmu, zhiwei and qiye views to its click method. Every lookup
 * is required, so binding must happen after the activity's layout is in place. unbind may run
 * once: it nulls those fields and detaches the listeners, and the four tab views are kept here
 * only so their listeners can be removed then.
 */
package com.melratia.www.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Held only so unbind can detach the click listener; the same holds for the other three View
   * fields.
   */
  private View toutiaoView;

  private View xiangmuView;

  private View zhiweiView;

  private View qiyeView;

  /**
   * Uses the window's decor view as the root, so every id below is searched in the whole activity
   * window.
   */
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup: a missing id or a view of another type throws at bind time instead of
    // leaving the field null.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mEditText'", EditText.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'mCancel'", TextView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.searchtype_layout = Utils.findRequiredViewAsType(source, R.id.searchtype_layout, "field 'searchtype_layout'", LinearLayout.class);
    // Each tab is found once, cast into its field, and given a debounced listener that forwards
    // the tapped view to target.click, so one method serves all four tabs.
    view = Utils.findRequiredView(source, R.id.toutiao, "field 'toutiao' and method 'click'");
    target.toutiao = Utils.castView(view, R.id.toutiao, "field 'toutiao'", TextView.class);
    toutiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xiangmu, "field 'xiangmu' and method 'click'");
    target.xiangmu = Utils.castView(view, R.id.xiangmu, "field 'xiangmu'", TextView.class);
    xiangmuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhiwei, "field 'zhiwei' and method 'click'");
    target.zhiwei = Utils.castView(view, R.id.zhiwei, "field 'zhiwei'", TextView.class);
    zhiweiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qiye, "field 'qiye' and method 'click'");
    target.qiye = Utils.castView(view, R.id.qiye, "field 'qiye'", TextView.class);
    qiyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws rather than passing silently, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mCancel = null;
    target.mRefresh = null;
    target.searchtype_layout = null;
    target.toutiao = null;
    target.xiangmu = null;
    target.zhiwei = null;
    target.qiye = null;
    target.mRecyclerView = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    toutiaoView.setOnClickListener(null);
    toutiaoView = null;
    xiangmuView.setOnClickListener(null);
    xiangmuView = null;
    zhiweiView.setOnClickListener(null);
    zhiweiView = null;
    qiyeView.setOnClickListener(null);
    qiyeView = null;
  }
}
