/*
 * Butter Knife binding that fills ListActivity's four @BindView fields from a root view and sets
 * them back to null on unbind. The one-argument constructor uses the window's decor view, so the
 * activity's layout must already be set. Each lookup fails if its id is missing or the view has
 * the wrong type.
 */
package com.melratia.www.ui.zhulian.publish;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ListActivity_ViewBinding implements Unbinder {
    private ListActivity target;

    public ListActivity_ViewBinding(ListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ListActivity_ViewBinding(ListActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.unAuth = Utils.findRequiredViewAsType(source, R.id.gotoauth, "field 'unAuth'", LinearLayout.class);
        target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    }

    @Override
    public void unbind() {
        ListActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.unAuth = null;
        target.tip = null;
    }
}
