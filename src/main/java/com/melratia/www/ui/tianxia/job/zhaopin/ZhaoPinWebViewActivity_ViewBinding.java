/*
 * Connects the view fields of ZhaoPinWebViewActivity to the views with the matching ids and clears
 * them again. The constructors look up five required views and assign them to the activity's
 * fields, and unbind sets those fields back to null.
 */
package com.melratia.www.ui.tianxia.job.zhaopin;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;
import com.melratia.www.base.BaseWebView;

public class ZhaoPinWebViewActivity_ViewBinding implements Unbinder {
  private ZhaoPinWebViewActivity target;

  public ZhaoPinWebViewActivity_ViewBinding(ZhaoPinWebViewActivity target) {
    // Without an explicit root view, lookups search the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ZhaoPinWebViewActivity_ViewBinding(ZhaoPinWebViewActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if its id is missing from the layout or the view has the
    // wrong type.
    target.mSaveTv = Utils.findRequiredViewAsType(source, R.id.job_save_title, "field 'mSaveTv'", TextView.class);
    target.mSaveIcon = Utils.findRequiredViewAsType(source, R.id.job_save_icon, "field 'mSaveIcon'", ImageView.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.job_save, "field 'mSave'", LinearLayout.class);
    target.mVote = Utils.findRequiredViewAsType(source, R.id.job_vote, "field 'mVote'", LinearLayout.class);
    target.mBaseWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mBaseWebView'", BaseWebView.class);
  }

  @Override
  public void unbind() {
    ZhaoPinWebViewActivity target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSaveTv = null;
    target.mSaveIcon = null;
    target.mSave = null;
    target.mVote = null;
    target.mBaseWebView = null;
  }
}
