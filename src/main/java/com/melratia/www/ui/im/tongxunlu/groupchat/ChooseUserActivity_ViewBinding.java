/*
 * Butter Knife binding for ChooseUserActivity: it finds the required friends list view by id,
 * assigns it to mRecyclerView, and unbind nulls it again.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ChooseUserActivity_ViewBinding implements Unbinder {
    private ChooseUserActivity target;

    public ChooseUserActivity_ViewBinding(ChooseUserActivity target) {
        // Uses the window's decor view as the root for the lookup.
        this(target, target.getWindow().getDecorView());
    }

    public ChooseUserActivity_ViewBinding(ChooseUserActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.choose_user_rv, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ChooseUserActivity target = this.target;
        // Unbinding twice throws because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
