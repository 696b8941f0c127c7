/*
 * Binds the three annotated TXLFragment views from the inflated layout and clears them again. The
 * constructor looks each view up by id and type through findRequiredViewAsType. unbind nulls those
 * fields and the stored target, so a second unbind throws IllegalStateException.
 */
package com.melratia.www.ui.im.tongxunlu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class TXLFragment_ViewBinding implements Unbinder {
    private TXLFragment target;

    public TXLFragment_ViewBinding(TXLFragment target, View source) {
        this.target = target;

        target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
        target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.im_rv, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TXLFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_search = null;
        target.tv_search = null;
        target.mRecyclerView = null;
    }
}
