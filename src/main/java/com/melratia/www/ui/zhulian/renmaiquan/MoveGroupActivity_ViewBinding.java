/*
 * Finds MoveGroupActivity's header text, group list and add-group label by id and stores them in
 * its fields. unbind nulls those three fields and throws if it is called a second time.
 */
package com.melratia.www.ui.zhulian.renmaiquan;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class MoveGroupActivity_ViewBinding implements Unbinder {
  private MoveGroupActivity target;

  /**
   * Uses the window's decor view as the place to search, so the layout must already be set on the
   * activity.
   */
  public MoveGroupActivity_ViewBinding(MoveGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoveGroupActivity_ViewBinding(MoveGroupActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'title2'", TextView.class);
  }

  @Override
  public void unbind() {
    MoveGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerview = null;
    target.title2 = null;
  }
}
