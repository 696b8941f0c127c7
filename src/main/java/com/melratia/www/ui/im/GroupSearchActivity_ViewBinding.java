/*
 * Binds GroupSearchActivity's three view fields with ButterKnife. The constructors look up the
 * list, input and cancel views by id and fail if one is missing or of the wrong type, and unbind()
 * sets them back to null. The one-argument constructor searches the window's decor view.
 */
package com.melratia.www.ui.im;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class GroupSearchActivity_ViewBinding implements Unbinder {
    private GroupSearchActivity target;

    public GroupSearchActivity_ViewBinding(GroupSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupSearchActivity_ViewBinding(GroupSearchActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mEditText'", EditText.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'mCancel'", TextView.class);
    }

    @Override
    public void unbind() {
        GroupSearchActivity target = this.target;
        // A second unbind() throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mEditText = null;
        target.mCancel = null;
    }
}
