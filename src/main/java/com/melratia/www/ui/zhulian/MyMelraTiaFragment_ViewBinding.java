/*
 * Connects each @BindView field of MyMelraTiaFragment to its view within a given root view. The
 * constructor looks up each id in source and assigns the view to the matching field, and unbind
 * sets those same 22 fields back to null. Binding has to happen before the fragment touches its
 * views. unbind can run only once, because it throws when target has already been cleared.
 */
package com.melratia.www.ui.zhulian;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class MyMelraTiaFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the views; it becomes null after unbind, which is how a second unbind
   * is detected.
   */
  private MyMelraTiaFragment target;

  @UiThread
  public MyMelraTiaFragment_ViewBinding(MyMelraTiaFragment target, View source) {
    this.target = target;

    // Each lookup requires a view of the stated class at that id and names the field in its
    // failure message, so a missing or wrongly typed view makes binding fail instead of leaving
    // the field null.
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.cover_layout = Utils.findRequiredViewAsType(source, R.id.cover_layout, "field 'cover_layout'", RelativeLayout.class);
    target.dongtai_look = Utils.findRequiredViewAsType(source, R.id.dongtai_look, "field 'dongtai_look'", TextView.class);
    target.nickname_layout = Utils.findRequiredViewAsType(source, R.id.nickname_layout, "field 'nickname_layout'", LinearLayout.class);
    target.name_layout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'name_layout'", LinearLayout.class);
    target.job_layout = Utils.findRequiredViewAsType(source, R.id.job_layout, "field 'job_layout'", LinearLayout.class);
    target.area_layout = Utils.findRequiredViewAsType(source, R.id.area_layout, "field 'area_layout'", LinearLayout.class);
    target.company_layout = Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'company_layout'", RelativeLayout.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.enter_shop = Utils.findRequiredViewAsType(source, R.id.enter_shop, "field 'enter_shop'", TextView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
    target.job = Utils.findRequiredViewAsType(source, R.id.job, "field 'job'", TextView.class);
    target.area = Utils.findRequiredViewAsType(source, R.id.area, "field 'area'", TextView.class);
    target.tags = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tags'", RecyclerView.class);
    target.jieshao = Utils.findRequiredViewAsType(source, R.id.jieshao, "field 'jieshao'", TextView.class);
    target.zizhi_layout = Utils.findRequiredViewAsType(source, R.id.zizhi_layout, "field 'zizhi_layout'", LinearLayout.class);
    target.zizhi = Utils.findRequiredViewAsType(source, R.id.zizhi, "field 'zizhi'", RecyclerView.class);
    target.look_more = Utils.findRequiredViewAsType(source, R.id.look_more, "field 'look_more'", TextView.class);
    target.ziyuan = Utils.findRequiredViewAsType(source, R.id.ziyuan, "field 'ziyuan'", RecyclerView.class);
    target.resource_layout = Utils.findRequiredViewAsType(source, R.id.resource_layout, "field 'resource_layout'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local so the field can be cleared first while the views are still nulled on that
    // fragment.
    MyMelraTiaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field leaves the fragment holding no references to the old view tree.
    target.cover = null;
    target.cover_layout = null;
    target.dongtai_look = null;
    target.nickname_layout = null;
    target.name_layout = null;
    target.job_layout = null;
    target.area_layout = null;
    target.company_layout = null;
    target.nickname = null;
    target.name = null;
    target.enter_shop = null;
    target.company = null;
    target.job = null;
    target.area = null;
    target.tags = null;
    target.jieshao = null;
    target.zizhi_layout = null;
    target.zizhi = null;
    target.look_more = null;
    target.ziyuan = null;
    target.resource_layout = null;
    target.refreshLayout = null;
  }
}
