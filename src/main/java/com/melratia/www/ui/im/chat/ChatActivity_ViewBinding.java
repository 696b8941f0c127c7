/*
 * Looks up ChatActivity's notice bar layout and its close icon in the given view tree and assigns
 * them to the activity's fields. Unbind nulls both so the activity stops holding the views, and a
 * second unbind throws.
 */
package com.melratia.www.ui.im.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the window's decor view as the search root, so it must run after the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    target.mGongGaoLayout = Utils.findRequiredViewAsType(source, R.id.gonggao_layout, "field 'mGongGaoLayout'", RelativeLayout.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'mClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGongGaoLayout = null;
    target.mClose = null;
  }
}
