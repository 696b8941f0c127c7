/*
 * Connects PushActivity's two switch fields and its time-window row to their layout views, and
 * clears them on unbind. The one-argument constructor searches the activity window's decor view,
 * the other any given root. Each lookup is required, so a missing id or a wrong type fails when
 * binding.
 */
package com.melratia.www.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;
import com.hyphenate.easeui.widget.EaseSwitchButton;

public class PushActivity_ViewBinding implements Unbinder {
  private PushActivity target;

  public PushActivity_ViewBinding(PushActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PushActivity_ViewBinding(PushActivity target, View source) {
    this.target = target;

    target.push1 = Utils.findRequiredViewAsType(source, R.id.push1, "field 'push1'", EaseSwitchButton.class);
    target.push2 = Utils.findRequiredViewAsType(source, R.id.push2, "field 'push2'", EaseSwitchButton.class);
    target.timeDurationLayout = Utils.findRequiredViewAsType(source, R.id.push_layout, "field 'timeDurationLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PushActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.push1 = null;
    target.push2 = null;
    target.timeDurationLayout = null;
  }
}
