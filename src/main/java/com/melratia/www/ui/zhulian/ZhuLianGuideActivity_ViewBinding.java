/*
 * Binds the guide screen's join, trial and description text views to its fields, searching the
 * window's decor view when only the activity is given, and nulls them on unbind.
 */
package com.melratia.www.ui.zhulian;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ZhuLianGuideActivity_ViewBinding implements Unbinder {
    private ZhuLianGuideActivity target;

    public ZhuLianGuideActivity_ViewBinding(ZhuLianGuideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ZhuLianGuideActivity_ViewBinding(ZhuLianGuideActivity target, View source) {
        this.target = target;

        target.join = Utils.findRequiredViewAsType(source, R.id.join, "field 'join'", TextView.class);
        target.tryit = Utils.findRequiredViewAsType(source, R.id.tryit, "field 'tryit'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    }

    @Override
    public void unbind() {
        ZhuLianGuideActivity target = this.target;
        // The first unbind clears target, so unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.join = null;
        target.tryit = null;
        target.desc = null;
    }
}
