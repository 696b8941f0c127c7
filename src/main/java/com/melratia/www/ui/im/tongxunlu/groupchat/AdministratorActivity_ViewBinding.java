/*
 * Butter Knife binding for AdministratorActivity: the constructor looks up the member counter, the
 * list, the owner icon and the title in the given view and assigns them to the activity's fields.
 * unbind nulls those fields and can run only once.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class AdministratorActivity_ViewBinding implements Unbinder {
    private AdministratorActivity target;

    public AdministratorActivity_ViewBinding(AdministratorActivity target) {
        // With no view given, it looks the views up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public AdministratorActivity_ViewBinding(AdministratorActivity target, View source) {
        this.target = target;

        // A view that is missing or of the wrong type makes the lookup fail here, during binding,
        // not later on first use.
        target.mMembers = Utils.findRequiredViewAsType(source, R.id.members, "field 'mMembers'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        AdministratorActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMembers = null;
        target.mRecyclerView = null;
        target.icon = null;
        target.title = null;
    }
}
