/*
 * Binds the user info screen's views into fields of an IMUserInfoActivity and clears them on
 * unbind. Lookups search the given root, by default the window's decor view, and each id must
 * exist with the stated type or binding fails right there. After unbind the activity holds none of
 * these views, and a second call throws.
 */
package com.melratia.www.ui.im.userinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class IMUserInfoActivity_ViewBinding implements Unbinder {
  private IMUserInfoActivity target;

  public IMUserInfoActivity_ViewBinding(IMUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Field names and ids mostly match, but qianminTip reads gexinqianmin and mComLOGO reads
   * com_logo, so search by id, not by field name, when editing the layout.
   */
  public IMUserInfoActivity_ViewBinding(IMUserInfoActivity target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.qianmin = Utils.findRequiredViewAsType(source, R.id.qianmin, "field 'qianmin'", TextView.class);
    target.qianminTip = Utils.findRequiredViewAsType(source, R.id.gexinqianmin, "field 'qianminTip'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", RecyclerView.class);
    target.commit1 = Utils.findRequiredViewAsType(source, R.id.commit1, "field 'commit1'", TextView.class);
    target.mRemarkLayout = Utils.findRequiredViewAsType(source, R.id.remark_layout, "field 'mRemarkLayout'", RelativeLayout.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    target.commit2 = Utils.findRequiredViewAsType(source, R.id.commit2, "field 'commit2'", TextView.class);
    target.mComLOGO = Utils.findRequiredViewAsType(source, R.id.com_logo, "field 'mComLOGO'", TextView.class);
    target.homeLayout = Utils.findRequiredViewAsType(source, R.id.home_layout, "field 'homeLayout'", LinearLayout.class);
    target.zhulian_layout = Utils.findRequiredViewAsType(source, R.id.zhulian_layout, "field 'zhulian_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IMUserInfoActivity target = this.target;
    // A null target means the bindings were already cleared, which is why target is set to null
    // before the fields are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Must cover every field bound in the constructor, or the activity keeps a reference to that
    // view after unbind.
    target.icon = null;
    target.title = null;
    target.desc = null;
    target.location = null;
    target.qianmin = null;
    target.qianminTip = null;
    target.tips = null;
    target.commit1 = null;
    target.mRemarkLayout = null;
    target.remark = null;
    target.commit2 = null;
    target.mComLOGO = null;
    target.homeLayout = null;
    target.zhulian_layout = null;
  }
}
