/*
 * Connects LoginActivity's @BindView fields to views found by id in a source view, and sets them
 * back to null in unbind. The one-argument constructor uses the activity window's decor view as
 * the source, so it works only once the layout has been set.
 */
package com.melratia.www.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source view or the view has a
    // different type, so the layout must contain all eight ids.
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", EditText.class);
    target.mGetCode = Utils.findRequiredViewAsType(source, R.id.get_code, "field 'mGetCode'", TextView.class);
    target.mChange = Utils.findRequiredViewAsType(source, R.id.loginbycode, "field 'mChange'", TextView.class);
    target.mForgotPwd = Utils.findRequiredViewAsType(source, R.id.forgot_pwd, "field 'mForgotPwd'", TextView.class);
    target.mCodeLayout = Utils.findRequiredViewAsType(source, R.id.get_code_rl, "field 'mCodeLayout'", RelativeLayout.class);
    target.mWeChat = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'mWeChat'", LinearLayout.class);
    target.mQQ = Utils.findRequiredViewAsType(source, R.id.qq, "field 'mQQ'", LinearLayout.class);
    target.mWeibo = Utils.findRequiredViewAsType(source, R.id.weibo, "field 'mWeibo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // unbind can run only once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, then each field is nulled so the activity no longer holds its
    // views.
    this.target = null;

    target.mCode = null;
    target.mGetCode = null;
    target.mChange = null;
    target.mForgotPwd = null;
    target.mCodeLayout = null;
    target.mWeChat = null;
    target.mQQ = null;
    target.mWeibo = null;
  }
}
