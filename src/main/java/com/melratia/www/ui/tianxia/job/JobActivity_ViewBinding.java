/*
 * Finds the tab layout, pager and back button by id in the activity's decor view, or in a given
 * root view, and throws if any is missing. unbind sets the three fields back to null.
 */
package com.melratia.www.ui.tianxia.job;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;
import com.google.android.material.tabs.TabLayout;

public class JobActivity_ViewBinding implements Unbinder {
  private JobActivity target;

  public JobActivity_ViewBinding(JobActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JobActivity_ViewBinding(JobActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.job_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.job_vp, "field 'mViewPager'", ViewPager.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.job_back, "field 'mBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    JobActivity target = this.target;
    // target is nulled by the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mBack = null;
  }
}
