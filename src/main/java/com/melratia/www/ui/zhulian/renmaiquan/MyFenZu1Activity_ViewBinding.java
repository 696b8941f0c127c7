/*
 * Binds MyFenZu1Activity's two TextViews and its RecyclerView by id and nulls all three on unbind,
 * which is allowed once. Each id must exist in the layout with the expected view class or
 * construction throws.
 */
package com.melratia.www.ui.zhulian.renmaiquan;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class MyFenZu1Activity_ViewBinding implements Unbinder {
  private MyFenZu1Activity target;

  public MyFenZu1Activity_ViewBinding(MyFenZu1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyFenZu1Activity_ViewBinding(MyFenZu1Activity target, View source) {
    this.target = target;

    // sort and title are both plain TextViews, told apart only by their ids.
    target.sort = Utils.findRequiredViewAsType(source, R.id.sort, "field 'sort'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    MyFenZu1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sort = null;
    target.recyclerView = null;
    target.title = null;
  }
}
