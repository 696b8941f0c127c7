/*
 * Binds the webview and the four text views of XiangMuPublishActivity by resource id, and clears
 * those fields again in unbind.
 */
package com.melratia.www.ui.zhulian.publish;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class XiangMuPublishActivity_ViewBinding implements Unbinder {
  private XiangMuPublishActivity target;

  /**
   * Uses the window's decor view as the root, so the whole activity layout is searched.
   */
  public XiangMuPublishActivity_ViewBinding(XiangMuPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public XiangMuPublishActivity_ViewBinding(XiangMuPublishActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
  }

  @Override
  public void unbind() {
    XiangMuPublishActivity target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.et_title = null;
    target.city = null;
    target.type = null;
    target.state = null;
  }
}
