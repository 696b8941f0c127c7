/*
 * ButterKnife-style binder for DongTaiFragment: the constructor looks up each view by id under
 * source and stores it into the fragment's fields, and unbind clears the same fields so the
 * fragment stops holding the view hierarchy. Construction must come first, and unbind may run only
 * once.
 */
package com.melratia.www.ui.im.dongtai;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class DongTaiFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private DongTaiFragment target;

    public DongTaiFragment_ViewBinding(DongTaiFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent
        // under source or the view has another type, so every id here must exist in the fragment's
        // layout.
        target.mHeadView = Utils.findRequiredViewAsType(source, R.id.c_header_bg, "field 'mHeadView'", RelativeLayout.class);
        target.bg_tips=  Utils.findRequiredViewAsType(source, R.id.bg_tips, "field 'bg_tips'", TextView.class);
        target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.dongtai_scroll, "field 'mNestedScrollView'", NestedScrollView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.dongtai_rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.dongtai_image, "field 'mImageView'", ImageView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mUser = Utils.findRequiredViewAsType(source, R.id.dongtai_user, "field 'mUser'", ImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.dongtai_name, "field 'mName'", TextView.class);
        target.mDesc = Utils.findRequiredViewAsType(source, R.id.dongtai_desc, "field 'mDesc'", TextView.class);
        target.mRight = Utils.findRequiredViewAsType(source, R.id.c_right_image, "field 'mRight'", ImageView.class);
        target.mRight2 = Utils.findRequiredViewAsType(source, R.id.c_right_image_2, "field 'mRight2'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.c_title, "field 'mTitle'", TextView.class);
        // A newly bound field needs its lookup here and a matching clear in unbind.
        target.dongtai_top = Utils.findRequiredViewAsType(source, R.id.dongtai_top, "field 'dongtai_top'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        DongTaiFragment target = this.target;
        // A second call throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set by the constructor is nulled so the released views can be collected.
        target.mHeadView = null;
        target.bg_tips=null;
        target.mNestedScrollView = null;
        target.mRecyclerView = null;
        target.mImageView = null;
        target.mSwipeRefreshLayout = null;
        target.mUser = null;
        target.mName = null;
        target.mDesc = null;
        target.mRight = null;
        target.mRight2 = null;
        target.mTitle = null;
        target.dongtai_top = null;
    }
}
