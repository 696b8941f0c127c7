/*
 * Fills FeedBackSuccessActivity's ok text view from the layout and drops that reference on unbind.
 */
package com.melratia.www.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class FeedBackSuccessActivity_ViewBinding implements Unbinder {
  private FeedBackSuccessActivity target;

  public FeedBackSuccessActivity_ViewBinding(FeedBackSuccessActivity target) {
    // The root searched is the window's decor view, which holds the activity's whole layout once
    // its content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackSuccessActivity_ViewBinding(FeedBackSuccessActivity target, View source) {
    this.target = target;

    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedBackSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ok = null;
  }
}
