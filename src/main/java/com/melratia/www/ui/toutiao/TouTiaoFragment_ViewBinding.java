/*
 * Binds TouTiaoFragment's tab strip, pager, column icon and search view from its inflated view,
 * and nulls them on unbind. Only the constructor taking a source view exists, because the fragment
 * passes its own root view to search.
 */
package com.melratia.www.ui.toutiao;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.melratia.www.R;

public class TouTiaoFragment_ViewBinding implements Unbinder {
  private TouTiaoFragment target;

  @UiThread
  public TouTiaoFragment_ViewBinding(TouTiaoFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.toutiao_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.toutiao_vp, "field 'mViewPager'", ViewPager.class);
    target.mLanMu = Utils.findRequiredViewAsType(source, R.id.toutiao_lanmu, "field 'mLanMu'", ImageView.class);
    // The search view is taken as a plain View, so a view of any type with that id fits.
    target.search = Utils.findRequiredView(source, R.id.search, "field 'search'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TouTiaoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mLanMu = null;
    target.search = null;
  }
}
