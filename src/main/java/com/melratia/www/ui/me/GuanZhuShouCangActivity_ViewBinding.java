/*
 * Looks up the saved-items screen's tab layout, pager and back image by id, from the decor view by
 * default or from a given root, and nulls them on unbind. The lookups are required, so a missing
 * id or a wrongly typed view fails at bind time.
 */
package com.melratia.www.ui.me;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;
import com.google.android.material.tabs.TabLayout;

public class GuanZhuShouCangActivity_ViewBinding implements Unbinder {
  private GuanZhuShouCangActivity target;

  public GuanZhuShouCangActivity_ViewBinding(GuanZhuShouCangActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GuanZhuShouCangActivity_ViewBinding(GuanZhuShouCangActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.job_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.job_vp, "field 'mViewPager'", ViewPager.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.job_back, "field 'mBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    GuanZhuShouCangActivity target = this.target;
    // Unbinding twice throws, since the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mBack = null;
  }
}
