/*
 * Looks up the tab bar and the pager by id and stores them in CaiGouActivity's fields, failing if
 * either view is missing. unbind clears them again.
 */
package com.melratia.www.ui.tianxia.caigou;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;
import com.google.android.material.tabs.TabLayout;

public class CaiGouActivity_ViewBinding implements Unbinder {
  private CaiGouActivity target;

  public CaiGouActivity_ViewBinding(CaiGouActivity target) {
    // Uses the window's decor view as the root from which the views are searched.
    this(target, target.getWindow().getDecorView());
  }

  public CaiGouActivity_ViewBinding(CaiGouActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.caigou_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.caigou_vp, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CaiGouActivity target = this.target;
    // A second unbind throws rather than doing nothing, because target was set to null on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
