/*
 * Ties the Me fragment's fields to the views of an already inflated layout and sends clicks on
 * twelve of those views to the fragment's single click method. The constructor looks up each view
 * under the given root, checks its type, stores it in the fragment and, for clickable ones, keeps
 * a private reference and attaches a debouncing listener. unbind is the reverse step and may run
 * only once per binding: it clears all eighteen fragment fields, then detaches and drops every
 * stored listener view.
 */
package com.melratia.www.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melratia.www.R;

/**
 * Holds the fragment until unbind; a null target means the bindings were already cleared.
 */
public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  /**
   * Each view7f… field keeps one view that got a click listener, so unbind can detach it later;
   * there are twelve, one per listener set in the constructor.
   */
  private View view7f08030b;

  private View view7f08030c;

  private View view7f08030d;

  private View view7f08030e;

  private View view7f08030f;

  private View view7f080310;

  private View view7f080311;

  private View view7f080312;

  private View view7f080313;

  private View view7f080251;

  private View view7f080254;

  private View view7f080252;

  /**
   * Lookups run in declaration order, and the first view that is missing or of the wrong type
   * throws at once, leaving later fields of the fragment unset.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only to build the error message when R.id.rl1 is absent under
    // source.
    view = Utils.findRequiredView(source, R.id.rl1, "field 'huiyuan' and method 'click'");
    // castView checks that the found view really is a RelativeLayout before assigning it, so a
    // layout change to another widget type fails here, not later in the fragment.
    target.huiyuan = Utils.castView(view, R.id.rl1, "field 'huiyuan'", RelativeLayout.class);
    view7f08030b = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so rapid double taps do not run click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view passes itself to the same click method, so click has to tell the
        // rows apart by the view it receives.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl2, "field 'guanzhu' and method 'click'");
    target.guanzhu = Utils.castView(view, R.id.rl2, "field 'guanzhu'", RelativeLayout.class);
    view7f08030c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl3, "field 'jianli' and method 'click'");
    target.jianli = Utils.castView(view, R.id.rl3, "field 'jianli'", RelativeLayout.class);
    view7f08030d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl4, "field 'qiye' and method 'click'");
    target.qiye = Utils.castView(view, R.id.rl4, "field 'qiye'", RelativeLayout.class);
    view7f08030e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl5, "field 'yaoqing' and method 'click'");
    target.yaoqing = Utils.castView(view, R.id.rl5, "field 'yaoqing'", RelativeLayout.class);
    view7f08030f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl6, "field 'yaoqingcode' and method 'click'");
    target.yaoqingcode = Utils.castView(view, R.id.rl6, "field 'yaoqingcode'", RelativeLayout.class);
    view7f080310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // code_invite only displays text and gets no listener, so no view field is kept for it.
    target.code_invite = Utils.findRequiredViewAsType(source, R.id.code_invite, "field 'code_invite'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl7, "field 'yijian' and method 'click'");
    target.yijian = Utils.castView(view, R.id.rl7, "field 'yijian'", RelativeLayout.class);
    view7f080311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl8, "field 'set' and method 'click'");
    target.set = Utils.castView(view, R.id.rl8, "field 'set'", RelativeLayout.class);
    view7f080312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl9, "field 'buyHistory' and method 'click'");
    target.buyHistory = Utils.castView(view, R.id.rl9, "field 'buyHistory'", RelativeLayout.class);
    view7f080313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_head, "field 'head' and method 'click'");
    target.head = Utils.castView(view, R.id.me_head, "field 'head'", RelativeLayout.class);
    view7f080251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The field usename is bound to R.id.name, so the field name and layout id differ.
    target.usename = Utils.findRequiredViewAsType(source, R.id.name, "field 'usename'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.tags = Utils.findRequiredViewAsType(source, R.id.me_tag, "field 'tags'", RecyclerView.class);
    // money and jifen are plain TextViews yet still take clicks like the rows above.
    view = Utils.findRequiredView(source, R.id.me_money, "field 'money' and method 'click'");
    target.money = Utils.castView(view, R.id.me_money, "field 'money'", TextView.class);
    view7f080254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_jifen, "field 'jifen' and method 'click'");
    target.jifen = Utils.castView(view, R.id.me_jifen, "field 'jifen'", TextView.class);
    view7f080252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // jifenLayout and timeout are bound for display only, with no click handling.
    target.jifenLayout = Utils.findRequiredViewAsType(source, R.id.me_jifen_layout, "field 'jifenLayout'", LinearLayout.class);
    target.timeout = Utils.findRequiredViewAsType(source, R.id.timeout, "field 'timeout'", TextView.class);
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // Clearing this.target right after the check makes any second call fail here instead of
    // touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eighteen view fields set in the constructor are nulled so the fragment no longer refers
    // to the released views.
    target.huiyuan = null;
    target.guanzhu = null;
    target.jianli = null;
    target.qiye = null;
    target.yaoqing = null;
    target.yaoqingcode = null;
    target.code_invite = null;
    target.yijian = null;
    target.set = null;
    target.buyHistory = null;
    target.head = null;
    target.usename = null;
    target.icon = null;
    target.tags = null;
    target.money = null;
    target.jifen = null;
    target.jifenLayout = null;
    target.timeout = null;

    // Removing each listener matters because every anonymous listener holds the fragment through
    // the captured target, which would otherwise stay reachable from the views.
    view7f08030b.setOnClickListener(null);
    view7f08030b = null;
    view7f08030c.setOnClickListener(null);
    view7f08030c = null;
    view7f08030d.setOnClickListener(null);
    view7f08030d = null;
    view7f08030e.setOnClickListener(null);
    view7f08030e = null;
    view7f08030f.setOnClickListener(null);
    view7f08030f = null;
    view7f080310.setOnClickListener(null);
    view7f080310 = null;
    view7f080311.setOnClickListener(null);
    view7f080311 = null;
    view7f080312.setOnClickListener(null);
    view7f080312 = null;
    view7f080313.setOnClickListener(null);
    view7f080313 = null;
    view7f080251.setOnClickListener(null);
    view7f080251 = null;
    view7f080254.setOnClickListener(null);
    view7f080254 = null;
    view7f080252.setOnClickListener(null);
    view7f080252 = null;
  }
}
