/*
 * Binds BuTianCodeActivity's five views by id into its fields, and clears them on unbind. Each
 * lookup stands alone, so their order does not matter.
 */
package com.melratia.www.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class BuTianCodeActivity_ViewBinding implements Unbinder {
  private BuTianCodeActivity target;

  public BuTianCodeActivity_ViewBinding(BuTianCodeActivity target) {
    // The search starts from the decor view, so it covers the activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  public BuTianCodeActivity_ViewBinding(BuTianCodeActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup throw, and the quoted field name
    // appears in the message.
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.title_111 = Utils.findRequiredViewAsType(source, R.id.title_111, "field 'title_111'", TextView.class);
    target.mCommit = Utils.findRequiredViewAsType(source, R.id.commit, "field 'mCommit'", Button.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.commonLayout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'commonLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BuTianCodeActivity target = this.target;
    // unbind works only once, because target is set to null and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
    target.title_111 = null;
    target.mCommit = null;
    target.mRecyclerView = null;
    target.commonLayout = null;
  }
}
