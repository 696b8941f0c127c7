/*
 * Assigns the ADActivity's tv_break and xbanner fields by view ID, failing if either view is
 * missing or has the wrong type. unbind nulls both fields and throws if it is called again.
 */
package com.melratia.www.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;
import com.stx.xhb.xbanner.XBanner;

public class ADActivity_ViewBinding implements Unbinder {
    private ADActivity target;

    public ADActivity_ViewBinding(ADActivity target) {
        // With no source view given, the window's decor view is used as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    public ADActivity_ViewBinding(ADActivity target, View source) {
        this.target = target;

        target.tv_break = Utils.findRequiredViewAsType(source, R.id.tv_break, "field 'tv_break'", TextView.class);
        target.xbanner = Utils.findRequiredViewAsType(source, R.id.xbanner, "field 'xbanner'", XBanner.class);
    }

    @Override
    public void unbind() {
        ADActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_break = null;
        target.xbanner = null;
    }
}
