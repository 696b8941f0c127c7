/*
 * Looks up the two views GroupMembersListActivity needs from a root view through ButterKnife's
 * helpers and assigns them to its fields. unbind clears them again. The one-argument constructor
 * uses the window's decor view as the root. A second unbind throws, because the target reference
 * is cleared on the first.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class GroupMembersListActivity_ViewBinding implements Unbinder {
    private GroupMembersListActivity target;

    public GroupMembersListActivity_ViewBinding(GroupMembersListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupMembersListActivity_ViewBinding(GroupMembersListActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.im_rv, "field 'mRecyclerView'", RecyclerView.class);
        target.users = Utils.findRequiredViewAsType(source, R.id.users, "field 'users'", TextView.class);
    }

    @Override
    public void unbind() {
        GroupMembersListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.users = null;
    }
}
