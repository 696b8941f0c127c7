/*
 * Holds the ButterKnife bindings for AboutActivity. The constructor looks up the four views by id
 * and assigns them to the activity's fields, and unbind clears those fields again.
 */
package com.melratia.www.ui.me;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Uses the window's decor view as the root, so each lookup searches the whole activity layout.
   */
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // quoted text names the field in that error.
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.gongzhongjao, "field 'mRelativeLayout'", RelativeLayout.class);
    target.aboutUs = Utils.findRequiredViewAsType(source, R.id.about_us, "field 'aboutUs'", TextView.class);
    target.tiaokuan = Utils.findRequiredViewAsType(source, R.id.tiaokuan, "field 'tiaokuan'", RelativeLayout.class);
    target.zhengce = Utils.findRequiredViewAsType(source, R.id.zhengce, "field 'zhengce'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind fails at once, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeLayout = null;
    target.aboutUs = null;
    target.tiaokuan = null;
    target.zhengce = null;
  }
}
