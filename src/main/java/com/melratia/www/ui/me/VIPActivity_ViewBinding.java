/*
 * Binds VIPActivity's four view fields by resource ID through ButterKnife and clears them again in
 * unbind(). No listeners are attached here. Because target is nulled on the first unbind(), a
 * second call throws.
 */
package com.melratia.www.ui.me;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class VIPActivity_ViewBinding implements Unbinder {
  private VIPActivity target;

  public VIPActivity_ViewBinding(VIPActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VIPActivity_ViewBinding(VIPActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing under source or if the view is not of the given
    // class.
    target.person = Utils.findRequiredViewAsType(source, R.id.person_layout, "field 'person'", RelativeLayout.class);
    target.comLayout = Utils.findRequiredViewAsType(source, R.id.com_layout, "field 'com'", RelativeLayout.class);
    target.personTV = Utils.findRequiredViewAsType(source, R.id.person, "field 'personTV'", TextView.class);
    target.comTV = Utils.findRequiredViewAsType(source, R.id.com, "field 'comTV'", TextView.class);
  }

  @Override
  public void unbind() {
    VIPActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.person = null;
    target.comLayout = null;
    target.personTV = null;
    target.comTV = null;
  }
}
