/*
 * Binds the points screen's list, refresh layout, balance text, and transfer and rules buttons to
 * their layout ids, searching the decor view unless a root is given. Every lookup is required, so
 * a missing or wrongly typed view fails at binding rather than on first use. unbind detaches the
 * target and nulls each field.
 */
package com.melratia.www.ui.me;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class JiFenActivity_ViewBinding implements Unbinder {
  private JiFenActivity target;

  public JiFenActivity_ViewBinding(JiFenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JiFenActivity_ViewBinding(JiFenActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    target.transform = Utils.findRequiredViewAsType(source, R.id.transform, "field 'transform'", TextView.class);
    target.rulers = Utils.findRequiredViewAsType(source, R.id.rulers, "field 'rulers'", TextView.class);
  }

  @Override
  public void unbind() {
    JiFenActivity target = this.target;
    // A repeat unbind throws, because the first one has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mCount = null;
    target.transform = null;
    target.rulers = null;
  }
}
