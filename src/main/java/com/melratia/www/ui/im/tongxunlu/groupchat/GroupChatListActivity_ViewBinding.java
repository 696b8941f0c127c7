/*
 * ButterKnife view binding for the group-chat list screen: the constructor finds the RecyclerView
 * with id rv and assigns it to mRecyclerView, and unbind clears it.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class GroupChatListActivity_ViewBinding implements Unbinder {
  private GroupChatListActivity target;

  public GroupChatListActivity_ViewBinding(GroupChatListActivity target) {
    // The single-argument constructor uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public GroupChatListActivity_ViewBinding(GroupChatListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupChatListActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
