/*
 * Looks up the fragment's refresh layout and recycler view by id in the inflated view, failing at
 * once when either is missing or of the wrong type, and clears both references on unbind. unbind
 * works only once; a second call throws IllegalStateException.
 */
package com.melratia.www.ui.tianxia.tuiguang;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class YiGuanZhuFragment_ViewBinding implements Unbinder {
    private YiGuanZhuFragment target;

    public YiGuanZhuFragment_ViewBinding(YiGuanZhuFragment target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        YiGuanZhuFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind fail the check above.
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
