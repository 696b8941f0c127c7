/*
 * Looks up ten views in ZiXunPublishActivity's layout by id and stores each one in the matching
 * field of the activity, then clears those same fields on unbind. The two-argument constructor
 * does the lookups, and the one-argument constructor passes in the activity's whole window as the
 * place to search. Each binding can be unbound only once, because unbind uses a null target as its
 * guard.
 */
package com.melratia.www.ui.zhulian.publish;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ZiXunPublishActivity_ViewBinding implements Unbinder {
  private ZiXunPublishActivity target;

  /**
   * The search starts at the window's decor view, so any view in the activity's content can be
   * found. Call this only after the layout has been set, or the required lookups fail.
   */
  public ZiXunPublishActivity_ViewBinding(ZiXunPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZiXunPublishActivity_ViewBinding(ZiXunPublishActivity target, View source) {
    this.target = target;

    // Each lookup is required. A missing id, or a view of another class, throws instead of leaving
    // the field null, and the quoted string names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'title'", EditText.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.select_img = Utils.findRequiredViewAsType(source, R.id.select_img, "field 'select_img'", LinearLayout.class);
    target.kwyword_layout = Utils.findRequiredViewAsType(source, R.id.kwyword_layout, "field 'kwyword_layout'", RelativeLayout.class);
    target.keyword = Utils.findRequiredViewAsType(source, R.id.keyword, "field 'keyword'", TextView.class);
    target.category_layout = Utils.findRequiredViewAsType(source, R.id.category_layout, "field 'category_layout'", RelativeLayout.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
    target.from = Utils.findRequiredViewAsType(source, R.id.from, "field 'from'", EditText.class);
    target.zhengwen = Utils.findRequiredViewAsType(source, R.id.zhengwen, "field 'zhengwen'", RelativeLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  /**
   * Nulling the fields lets the activity's views be released once the binding ends, so the
   * activity must not use them after this.
   */
  @Override
  public void unbind() {
    ZiXunPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.cover = null;
    target.select_img = null;
    target.kwyword_layout = null;
    target.keyword = null;
    target.category_layout = null;
    target.category = null;
    target.from = null;
    target.zhengwen = null;
    target.webview = null;
  }
}
