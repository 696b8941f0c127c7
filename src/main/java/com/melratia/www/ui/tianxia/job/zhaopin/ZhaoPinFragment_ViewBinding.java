/*
 * Connects the fragment's view fields to the views with the matching IDs under the given root, and
 * clears them on unbind. The constructor looks up all eight views at once. Each lookup is the
 * ButterKnife "required" kind, which fails when a view is missing or has the wrong type, and the
 * string passed with it names the field for that error.
 */
package com.melratia.www.ui.tianxia.job.zhaopin;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class ZhaoPinFragment_ViewBinding implements Unbinder {
  private ZhaoPinFragment target;

  public ZhaoPinFragment_ViewBinding(ZhaoPinFragment target, View source) {
    this.target = target;

    target.mHangYe = Utils.findRequiredViewAsType(source, R.id.zhaopin_hangye, "field 'mHangYe'", TextView.class);
    target.mMoney = Utils.findRequiredViewAsType(source, R.id.zhaopin_money, "field 'mMoney'", TextView.class);
    target.mXueLi = Utils.findRequiredViewAsType(source, R.id.zhaopin_xueli, "field 'mXueLi'", TextView.class);
    target.mZhiNeng = Utils.findRequiredViewAsType(source, R.id.zhaopin_zhineng, "field 'mZhiNeng'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.zhaopin_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.search= Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", LinearLayout.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.zhaopin_search, "field 'mSearch'", EditText.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  /**
   * Clears the stored target before nulling the fields, so a second call finds it null and throws
   * IllegalStateException instead of clearing twice.
   */
  @Override
  public void unbind() {
    ZhaoPinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHangYe = null;
    target.mMoney = null;
    target.mXueLi = null;
    target.mZhiNeng = null;
    target.mRecyclerView = null;
    target.search = null;
    target.mSearch = null;
    target.mSwipeRefreshLayout = null;
  }
}
