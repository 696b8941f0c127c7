/*
 * Fills thirteen view fields of ZhaoPinPublishActivity from its layout: four EditText fields,
 * eight TextView fields and one WebView. unbind releases them all again.
 */
package com.melratia.www.ui.zhulian.publish;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

/**
 * The single instance holds its target only until unbind, which then rejects any further call.
 */
public class ZhaoPinPublishActivity_ViewBinding implements Unbinder {
  private ZhaoPinPublishActivity target;

  /**
   * Binds against the activity's decor view, so any view in the window can be found by id.
   */
  public ZhaoPinPublishActivity_ViewBinding(ZhaoPinPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is absent or the view is not of the requested class. Binding
   * therefore either sets all thirteen fields or fails at the first mismatch.
   */
  public ZhaoPinPublishActivity_ViewBinding(ZhaoPinPublishActivity target, View source) {
    this.target = target;

    // The field biaoti is bound to R.id.et_title; its field name and resource id differ.
    target.biaoti = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'biaoti'", EditText.class);
    target.lianxiren = Utils.findRequiredViewAsType(source, R.id.lianxiren, "field 'lianxiren'", EditText.class);
    target.lianxidianhua = Utils.findRequiredViewAsType(source, R.id.lianxidianhua, "field 'lianxidianhua'", EditText.class);
    target.gongzuodidian = Utils.findRequiredViewAsType(source, R.id.gongzuodidian, "field 'gongzuodidian'", EditText.class);
    // From hangye through zhiweimiaoshu the fields are typed as TextView, so these views are not
    // cast to EditText.
    target.hangye = Utils.findRequiredViewAsType(source, R.id.hangye, "field 'hangye'", TextView.class);
    target.zhineng = Utils.findRequiredViewAsType(source, R.id.zhineng, "field 'zhineng'", TextView.class);
    target.xueliyaoqiu = Utils.findRequiredViewAsType(source, R.id.xueliyaoqiu, "field 'xueliyaoqiu'", TextView.class);
    target.gongzuojingyan = Utils.findRequiredViewAsType(source, R.id.gongzuojingyan, "field 'gongzuojingyan'", TextView.class);
    target.nianxin = Utils.findRequiredViewAsType(source, R.id.nianxin, "field 'nianxin'", TextView.class);
    target.gongzuochengshi = Utils.findRequiredViewAsType(source, R.id.gongzuochengshi, "field 'gongzuochengshi'", TextView.class);
    target.xingbieyaoqiu = Utils.findRequiredViewAsType(source, R.id.xingbieyaoqiu, "field 'xingbieyaoqiu'", TextView.class);
    target.zhiweimiaoshu = Utils.findRequiredViewAsType(source, R.id.zhiweimiaoshu, "field 'zhiweimiaoshu'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local first, so the fields can still be cleared after this.target is set
    // to null.
    ZhaoPinPublishActivity target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views, and none of them may
    // be used after this.
    target.biaoti = null;
    target.lianxiren = null;
    target.lianxidianhua = null;
    target.gongzuodidian = null;
    target.hangye = null;
    target.zhineng = null;
    target.xueliyaoqiu = null;
    target.gongzuojingyan = null;
    target.nianxin = null;
    target.gongzuochengshi = null;
    target.xingbieyaoqiu = null;
    target.zhiweimiaoshu = null;
    target.webview = null;
  }
}
