/*
 * Binds the fragment's tab indicator, pager, search icon and its content, error and loading views
 * to its fields from a given root view, and sets them back to null on unbind. There is no
 * one-argument constructor, so the caller supplies the inflated view to search.
 */
package com.melratia.www.ui.zhulian;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ZhuLianFragment_ViewBinding implements Unbinder {
    private ZhuLianFragment target;

    public ZhuLianFragment_ViewBinding(ZhuLianFragment target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.zhulian_tab, "field 'mTabLayout'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.zhulian_vp, "field 'mViewPager'", ViewPager.class);
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
        // error, loading and content are looked up as plain View, so any view type works for those
        // ids.
        target.error = Utils.findRequiredView(source, R.id.error, "field 'error'");
        target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
        target.content = Utils.findRequiredView(source, R.id.main, "field 'content'");
    }

    @Override
    public void unbind() {
        ZhuLianFragment target = this.target;
        // The first unbind clears target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.search = null;
        target.error = null;
        target.loading = null;
        target.content = null;
    }
}
