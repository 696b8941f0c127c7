/*
 * Binds the views of a ZhuLianUserInfoActivity layout to the activity's fields and clears them
 * again. The two-argument constructor looks up each view by resource id under a root view, casts
 * it to the field's type and stores it in one of thirteen fields. unbind later nulls the same
 * thirteen fields and drops the target reference. It may be called only once for each binding
 * object.
 */
package com.melratia.www.ui.zhulian;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ZhuLianUserInfoActivity_ViewBinding implements Unbinder {
  private ZhuLianUserInfoActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be in
   * its window when this runs, or the required lookups below fail.
   */
  public ZhuLianUserInfoActivity_ViewBinding(ZhuLianUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZhuLianUserInfoActivity_ViewBinding(ZhuLianUserInfoActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, makes the call throw with
    // the quoted field name in its message.
    target.select_img = Utils.findRequiredViewAsType(source, R.id.select_img, "field 'select_img'", LinearLayout.class);
    target.zizhi = Utils.findRequiredViewAsType(source, R.id.zizhi, "field 'zizhi'", RecyclerView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.renzhen = Utils.findRequiredViewAsType(source, R.id.renzhen, "field 'renzhen'", TextView.class);
    target.companyname = Utils.findRequiredViewAsType(source, R.id.companyname, "field 'companyname'", EditText.class);
    target.biaoqian_layout = Utils.findRequiredViewAsType(source, R.id.biaoqian_layout, "field 'biaoqian_layout'", RelativeLayout.class);
    // Here the layout id is tag while the field is tags, and the message names the field.
    target.tags = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tags'", TextView.class);
    target.gerenjieshao_layout = Utils.findRequiredViewAsType(source, R.id.gerenjieshao_layout, "field 'gerenjieshao_layout'", RelativeLayout.class);
    target.gerenjieshao = Utils.findRequiredViewAsType(source, R.id.gerenjieshao, "field 'gerenjieshao'", TextView.class);
    target.prototype_layout = Utils.findRequiredViewAsType(source, R.id.prototype_layout, "field 'prototype_layout'", RelativeLayout.class);
    target.prototype = Utils.findRequiredViewAsType(source, R.id.prototype, "field 'prototype'", TextView.class);
    target.nicheng = Utils.findRequiredViewAsType(source, R.id.nicheng, "field 'nicheng'", EditText.class);
    target.zhiwei = Utils.findRequiredViewAsType(source, R.id.zhiwei, "field 'zhiwei'", EditText.class);
  }

  @Override
  public void unbind() {
    ZhuLianUserInfoActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binder no longer holds the activity after
    // this call.
    this.target = null;

    target.select_img = null;
    target.zizhi = null;
    target.cover = null;
    target.renzhen = null;
    target.companyname = null;
    target.biaoqian_layout = null;
    target.tags = null;
    target.gerenjieshao_layout = null;
    target.gerenjieshao = null;
    target.prototype_layout = null;
    target.prototype = null;
    target.nicheng = null;
    target.zhiwei = null;
  }
}
