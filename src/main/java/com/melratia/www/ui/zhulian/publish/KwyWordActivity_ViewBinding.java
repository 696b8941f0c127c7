/*
 * Binds the four view fields of KwyWordActivity to views of its layout by id, following
 * ButterKnife's Unbinder contract, and clears them again in unbind().
 */
package com.melratia.www.ui.zhulian.publish;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class KwyWordActivity_ViewBinding implements Unbinder {
    private KwyWordActivity target;

    /**
     * Searches under the window's decor view, which requires the activity's layout to be set
     * first.
     */
    public KwyWordActivity_ViewBinding(KwyWordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public KwyWordActivity_ViewBinding(KwyWordActivity target, View source) {
        this.target = target;

        // A missing id or a view of a different type throws an exception naming the field.
        target.title2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'title2'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        KwyWordActivity target = this.target;
        // Clearing target on the first call makes a second unbind() fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title2 = null;
        target.title = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
