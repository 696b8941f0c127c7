/*
 * Binds IMChooseActivity's list field to the choose_user_rv view of its layout and clears the
 * field again on unbind. The lookup throws when that view is missing, so binding must come after
 * the layout is set. A second unbind fails.
 */
package com.melratia.www.ui.im;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class IMChooseActivity_ViewBinding implements Unbinder {
  private IMChooseActivity target;

  public IMChooseActivity_ViewBinding(IMChooseActivity target) {
    // Searches the window's decor view, which holds the whole layout once the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public IMChooseActivity_ViewBinding(IMChooseActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.choose_user_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    IMChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
