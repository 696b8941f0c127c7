/*
 * Finds the two RecyclerViews by id in the activity's decor view, or in a given root view, and
 * assigns them to the activity's fields; unbind sets them back to null.
 */
package com.melratia.www.ui.tianxia.caigou.choosecity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ChooseCityActivity_ViewBinding implements Unbinder {
  private ChooseCityActivity target;

  public ChooseCityActivity_ViewBinding(ChooseCityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseCityActivity_ViewBinding(ChooseCityActivity target, View source) {
    this.target = target;

    target.mCitys = Utils.findRequiredViewAsType(source, R.id.caigou_all_citys, "field 'mCitys'", RecyclerView.class);
    target.mCheckCitys = Utils.findRequiredViewAsType(source, R.id.caigou_check_citys, "field 'mCheckCitys'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseCityActivity target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCitys = null;
    target.mCheckCitys = null;
  }
}
