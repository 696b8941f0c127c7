/*
 * ButterKnife binding that looks up the three tag EditTexts by id under a root view and assigns
 * them to the activity's fields; unbind sets them back to null.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class GroupTagActivity_ViewBinding implements Unbinder {
  private GroupTagActivity target;

  public GroupTagActivity_ViewBinding(GroupTagActivity target) {
    // With only the activity given, the window's decor view is used as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public GroupTagActivity_ViewBinding(GroupTagActivity target, View source) {
    this.target = target;

    target.mTag1 = Utils.findRequiredViewAsType(source, R.id.tag1, "field 'mTag1'", EditText.class);
    target.mTag2 = Utils.findRequiredViewAsType(source, R.id.tag2, "field 'mTag2'", EditText.class);
    target.mTag3 = Utils.findRequiredViewAsType(source, R.id.tag3, "field 'mTag3'", EditText.class);
  }

  @Override
  public void unbind() {
    GroupTagActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTag1 = null;
    target.mTag2 = null;
    target.mTag3 = null;
  }
}
