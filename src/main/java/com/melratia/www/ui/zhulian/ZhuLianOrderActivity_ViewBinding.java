/*
 * Finds the eight payment views by id under the given root and stores them in
 * ZhuLianOrderActivity's fields. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType fails when an id is absent or the view has another type, and its message
 * names the quoted field. unbind nulls every field and clears the target.
 */
package com.melratia.www.ui.zhulian;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ZhuLianOrderActivity_ViewBinding implements Unbinder {
  private ZhuLianOrderActivity target;

  public ZhuLianOrderActivity_ViewBinding(ZhuLianOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZhuLianOrderActivity_ViewBinding(ZhuLianOrderActivity target, View source) {
    this.target = target;

    target.alipay = Utils.findRequiredViewAsType(source, R.id.alipay, "field 'alipay'", RelativeLayout.class);
    target.alipayCheck = Utils.findRequiredViewAsType(source, R.id.alipay_check, "field 'alipayCheck'", ImageView.class);
    target.wechat = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'wechat'", RelativeLayout.class);
    target.wechatCheck = Utils.findRequiredViewAsType(source, R.id.wechat_check, "field 'wechatCheck'", ImageView.class);
    target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", TextView.class);
    // The layout id tip binds to the field named tips, so the name in the message differs from the
    // id.
    target.tips = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tips'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.money2 = Utils.findRequiredViewAsType(source, R.id.money2, "field 'money2'", TextView.class);
  }

  @Override
  public void unbind() {
    ZhuLianOrderActivity target = this.target;
    // A second unbind finds the target already cleared and throws rather than nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alipay = null;
    target.alipayCheck = null;
    target.wechat = null;
    target.wechatCheck = null;
    target.pay = null;
    target.tips = null;
    target.money = null;
    target.money2 = null;
  }
}
