/*
 * Wires ChangeLanMuActivity's finish button and category grid to its fields by view id and type.
 * It looks them up under the window's decor view unless a source view is given, and clears both
 * fields on unbind.
 */
package com.melratia.www.ui.toutiao.changelanmu;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ChangeLanMuActivity_ViewBinding implements Unbinder {
    private ChangeLanMuActivity target;

    public ChangeLanMuActivity_ViewBinding(ChangeLanMuActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChangeLanMuActivity_ViewBinding(ChangeLanMuActivity target, View source) {
        this.target = target;

        target.mFinish = Utils.findRequiredViewAsType(source, R.id.lanmu_finish, "field 'mFinish'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lanmu_rv, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ChangeLanMuActivity target = this.target;
        // A second unbind throws, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFinish = null;
        target.mRecyclerView = null;
    }
}
