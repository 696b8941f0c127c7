/*
 * ButterKnife binding that finds the RecyclerView with id rv under a root view and assigns it to
 * the activity; unbind clears it.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class TransformGroupActivity_ViewBinding implements Unbinder {
  private TransformGroupActivity target;

  public TransformGroupActivity_ViewBinding(TransformGroupActivity target) {
    // The activity's window decor view serves as the root when no other view is given.
    this(target, target.getWindow().getDecorView());
  }

  public TransformGroupActivity_ViewBinding(TransformGroupActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TransformGroupActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
