/*
 * Binds ComNumActivity's three view fields by resource id and releases them again, in the pattern
 * Butter Knife uses.
 */
package com.melratia.www.ui.im;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ComNumActivity_ViewBinding implements Unbinder {
  private ComNumActivity target;

  public ComNumActivity_ViewBinding(ComNumActivity target) {
    // Looks the views up under the activity's decor view, which contains the whole window's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public ComNumActivity_ViewBinding(ComNumActivity target, View source) {
    this.target = target;

    // Looks up each view by id and casts it to the given class. The quoted field name identifies
    // the field in the lookup's failure message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mEditText'", EditText.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'mCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    ComNumActivity target = this.target;
    // A second unbind() throws because the first one cleared target. Nulling the fields drops the
    // activity's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEditText = null;
    target.mCancel = null;
  }
}
