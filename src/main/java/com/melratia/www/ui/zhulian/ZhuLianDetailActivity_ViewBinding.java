/*
 * Binds five views of a ZhuLianDetailActivity to its fields by resource id, and sets those fields
 * back to null on unbind. The one-argument constructor searches the window's decor view, so the
 * content view must already be set when it runs.
 */
package com.melratia.www.ui.zhulian;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ZhuLianDetailActivity_ViewBinding implements Unbinder {
    private ZhuLianDetailActivity target;

    public ZhuLianDetailActivity_ViewBinding(ZhuLianDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ZhuLianDetailActivity_ViewBinding(ZhuLianDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent from source or the
        // view is not of the requested class.
        target.mSaveTv = Utils.findRequiredViewAsType(source, R.id.job_save_title, "field 'mSaveTv'", TextView.class);
        target.mSaveIcon=Utils.findRequiredViewAsType(source, R.id.job_save_icon, "field 'mSaveIcon'", ImageView.class);
        target.mSave = Utils.findRequiredViewAsType(source, R.id.job_save, "field 'mSave'", LinearLayout.class);
        target.mContactMe = Utils.findRequiredViewAsType(source, R.id.job_vote, "field 'mContactMe'", LinearLayout.class);
        target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        ZhuLianDetailActivity target = this.target;
        // The first unbind clears target, so a second call on the same binding throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSaveTv = null;
        target.mSaveIcon=null;
        target.mSave = null;
        target.mContactMe = null;
        target.bottom = null;
    }
}
