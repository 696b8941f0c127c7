/*
 * Assigns QiuZhiDetailActivity's icon, name and rv fields from views found by id, either in the
 * window's decor view or in a given source view, and clears them again on unbind.
 */
package com.melratia.www.ui.tianxia.job.qiuzhi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class QiuZhiDetailActivity_ViewBinding implements Unbinder {
  private QiuZhiDetailActivity target;

  public QiuZhiDetailActivity_ViewBinding(QiuZhiDetailActivity target) {
    // The one-argument form searches the whole window, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public QiuZhiDetailActivity_ViewBinding(QiuZhiDetailActivity target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    QiuZhiDetailActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.rv = null;
  }
}
