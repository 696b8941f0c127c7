/*
 * Butter Knife view binding for GroupChooseMembersActivity. The one-argument constructor searches
 * the window's decor view. Either constructor assigns the view with id rv to mRecyclerView and
 * fails if it is absent. unbind nulls that field and the target, so a second call throws
 * IllegalStateException.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class GroupChooseMembersActivity_ViewBinding implements Unbinder {
  private GroupChooseMembersActivity target;

  public GroupChooseMembersActivity_ViewBinding(GroupChooseMembersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupChooseMembersActivity_ViewBinding(GroupChooseMembersActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupChooseMembersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
