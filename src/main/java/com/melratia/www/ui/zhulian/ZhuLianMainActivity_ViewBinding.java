/*
 * Looks up the bottom nav bar and the pager by id under the given root view and assigns them to
 * ZhuLianMainActivity's fields. The one-argument constructor searches the window's decor view.
 * unbind nulls both fields and clears the target, so a second call throws IllegalStateException.
 */
package com.melratia.www.ui.zhulian;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;
import com.melratia.www.base.widget.NoScrollViewPager;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

public class ZhuLianMainActivity_ViewBinding implements Unbinder {
  private ZhuLianMainActivity target;

  public ZhuLianMainActivity_ViewBinding(ZhuLianMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZhuLianMainActivity_ViewBinding(ZhuLianMainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and its
    // message names the quoted field.
    target.mNavigationViewEx = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'mNavigationViewEx'", BottomNavigationViewEx.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    ZhuLianMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationViewEx = null;
    target.mViewPager = null;
  }
}
