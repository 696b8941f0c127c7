/*
 * Assigns QiuZhiFragment's eight bound view fields from views found by id under the given source
 * view, and fails if any view is missing or of the wrong type. unbind sets those fields back to
 * null, and a second unbind throws IllegalStateException.
 */
package com.melratia.www.ui.tianxia.job.qiuzhi;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class QiuZhiFragment_ViewBinding implements Unbinder {
  private QiuZhiFragment target;

  /**
   * Only a source-view constructor is provided, so the caller must supply the view hierarchy that
   * holds these ids.
   */
  public QiuZhiFragment_ViewBinding(QiuZhiFragment target, View source) {
    this.target = target;

    target.mMoney = Utils.findRequiredViewAsType(source, R.id.qiuzhi_money, "field 'mMoney'", TextView.class);
    target.mSex = Utils.findRequiredViewAsType(source, R.id.qiuzhi_sex, "field 'mSex'", TextView.class);
    target.mXueLi = Utils.findRequiredViewAsType(source, R.id.qiuzhi_xueli, "field 'mXueLi'", TextView.class);
    target.mSX = Utils.findRequiredViewAsType(source, R.id.qiuzhi_sx, "field 'mSX'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.qiuzhi_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.zhaopin_search, "field 'mSearch'", EditText.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", LinearLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    QiuZhiFragment target = this.target;
    // Guards against a repeated unbind, which would otherwise clear an already-released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so any later unbind call reaches the check
    // above and throws.
    this.target = null;

    target.mMoney = null;
    target.mSex = null;
    target.mXueLi = null;
    target.mSX = null;
    target.mRecyclerView = null;
    target.mSearch = null;
    target.search = null;
    target.mSwipeRefreshLayout = null;
  }
}
