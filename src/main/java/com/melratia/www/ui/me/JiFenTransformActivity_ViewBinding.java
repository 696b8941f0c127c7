/*
 * Binds the five views of JiFenTransformActivity from its layout by id and clears them again on
 * unbind. Each lookup is required, so a layout lacking any of these ids fails at bind time with a
 * message naming the field.
 */
package com.melratia.www.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class JiFenTransformActivity_ViewBinding implements Unbinder {
  private JiFenTransformActivity target;

  public JiFenTransformActivity_ViewBinding(JiFenTransformActivity target) {
    // With only the activity given, lookups search the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public JiFenTransformActivity_ViewBinding(JiFenTransformActivity target, View source) {
    this.target = target;

    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.transform = Utils.findRequiredViewAsType(source, R.id.transform_count, "field 'transform'", EditText.class);
    target.transformMan = Utils.findRequiredViewAsType(source, R.id.transform_people, "field 'transformMan'", EditText.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.mCommit = Utils.findRequiredViewAsType(source, R.id.commit, "field 'mCommit'", Button.class);
  }

  @Override
  public void unbind() {
    JiFenTransformActivity target = this.target;
    // unbind may run only once: the target reference is dropped first, so a second call throws
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.count = null;
    target.transform = null;
    target.transformMan = null;
    target.tips = null;
    target.mCommit = null;
  }
}
