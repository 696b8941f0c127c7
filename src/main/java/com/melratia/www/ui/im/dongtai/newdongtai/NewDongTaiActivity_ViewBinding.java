/*
 * ButterKnife-style binder for NewDongTaiActivity that stores the text box, counter label and
 * image grid into the activity's fields and clears them on unbind; a second unbind throws.
 */
package com.melratia.www.ui.im.dongtai.newdongtai;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class NewDongTaiActivity_ViewBinding implements Unbinder {
    private NewDongTaiActivity target;

    public NewDongTaiActivity_ViewBinding(NewDongTaiActivity target) {
        // The one-argument form searches the whole window through its decor view, so the content
        // layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public NewDongTaiActivity_ViewBinding(NewDongTaiActivity target, View source) {
        this.target = target;

        // Each id must exist in the layout with the given type, or the lookup throws.
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.new_et, "field 'mEditText'", EditText.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.new_left, "field 'mTextView'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.new_rv, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NewDongTaiActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditText = null;
        target.mTextView = null;
        target.mRecyclerView = null;
    }
}
