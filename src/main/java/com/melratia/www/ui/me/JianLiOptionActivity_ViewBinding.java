/*
 * Binds the required RecyclerView with id rv into JianLiOptionActivity and clears it on unbind; a
 * layout without that view fails at bind time.
 */
package com.melratia.www.ui.me;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class JianLiOptionActivity_ViewBinding implements Unbinder {
  private JianLiOptionActivity target;

  public JianLiOptionActivity_ViewBinding(JianLiOptionActivity target) {
    // Without an explicit source, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public JianLiOptionActivity_ViewBinding(JianLiOptionActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    JianLiOptionActivity target = this.target;
    // Single use: the target is cleared before the fields, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
