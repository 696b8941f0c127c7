/*
 * Butter Knife binder for TagActivity. It finds the name TextView and the three tag EditTexts
 * under the root view and assigns them to the activity's fields. unbind nulls all four fields and
 * clears the target, so calling it twice throws IllegalStateException.
 */
package com.melratia.www.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class TagActivity_ViewBinding implements Unbinder {
  private TagActivity target;

  public TagActivity_ViewBinding(TagActivity target) {
    // By default the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public TagActivity_ViewBinding(TagActivity target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    // Each tag field is required as an EditText, so a missing or mistyped view fails at bind time
    // instead of at first use.
    target.mTag1 = Utils.findRequiredViewAsType(source, R.id.tag1, "field 'mTag1'", EditText.class);
    target.mTag2 = Utils.findRequiredViewAsType(source, R.id.tag2, "field 'mTag2'", EditText.class);
    target.mTag3 = Utils.findRequiredViewAsType(source, R.id.tag3, "field 'mTag3'", EditText.class);
  }

  @Override
  public void unbind() {
    TagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mTag1 = null;
    target.mTag2 = null;
    target.mTag3 = null;
  }
}
