/*
 * Fills the activity's tab layout and pager fields by looking up their ids in the view tree, and
 * nulls them again on unbind. The one-argument constructor uses the window's decor view as the
 * root to search. unbind may run once only; a second call throws because target has already been
 * cleared.
 */
package com.melratia.www.ui.tianxia.tuiguang;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;
import com.google.android.material.tabs.TabLayout;

public class TuiGuangActivity_ViewBinding implements Unbinder {
  private TuiGuangActivity target;

  @UiThread
  public TuiGuangActivity_ViewBinding(TuiGuangActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TuiGuangActivity_ViewBinding(TuiGuangActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tuiguang_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tuiguang_vp, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TuiGuangActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
