/*
 * Connects the activity's annotated view fields to the views in its layout and clears them again
 * on unbind. The one-argument constructor searches the activity window's decor view; the
 * two-argument one searches any given root. Each lookup is required, so a missing id or a wrong
 * view type fails when binding rather than later in initView.
 */
package com.melratia.www.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;
import com.hyphenate.easeui.widget.EaseSwitchButton;

public class NotifcationTimeActivity_ViewBinding implements Unbinder {
  private NotifcationTimeActivity target;

  public NotifcationTimeActivity_ViewBinding(NotifcationTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotifcationTimeActivity_ViewBinding(NotifcationTimeActivity target, View source) {
    this.target = target;

    target.startTimeLayout = Utils.findRequiredViewAsType(source, R.id.time_start_layout, "field 'startTimeLayout'", RelativeLayout.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_text, "field 'startTime'", TextView.class);
    target.endTimeLayout = Utils.findRequiredViewAsType(source, R.id.time_end_layout, "field 'endTimeLayout'", RelativeLayout.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_text, "field 'endTime'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.allday, "field 'button'", EaseSwitchButton.class);
  }

  @Override
  public void unbind() {
    NotifcationTimeActivity target = this.target;
    // unbind may run only once: target is nulled right after this check, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startTimeLayout = null;
    target.startTime = null;
    target.endTimeLayout = null;
    target.endTime = null;
    target.button = null;
  }
}
