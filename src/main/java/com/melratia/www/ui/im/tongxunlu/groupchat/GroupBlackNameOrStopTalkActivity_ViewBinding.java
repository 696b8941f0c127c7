/*
 * ButterKnife view binding for the blacklist or muted-list screen: it finds the RecyclerView with
 * id rv and stores it in the activity's mRecyclerView, and unbind later clears that reference.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class GroupBlackNameOrStopTalkActivity_ViewBinding implements Unbinder {
  private GroupBlackNameOrStopTalkActivity target;

  public GroupBlackNameOrStopTalkActivity_ViewBinding(GroupBlackNameOrStopTalkActivity target) {
    // With no root view given, it searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GroupBlackNameOrStopTalkActivity_ViewBinding(GroupBlackNameOrStopTalkActivity target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupBlackNameOrStopTalkActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
