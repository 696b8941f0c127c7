/*
 * Connects a UserInfoActivity to its layout through ButterKnife. The constructor looks up each
 * required view by resource ID and stores fourteen of them in the activity's fields. It also
 * attaches a debounced click listener to thirteen row layouts, and each listener forwards to the
 * activity's single click(View) method. The row views are also kept in this object's own fields so
 * that unbind() can later detach their listeners. A binding is used once: build it after the
 * content view exists, call unbind() when finished, and a second unbind() throws.
 */
package com.melratia.www.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() treats null as the sign that bindings were
   * already cleared.
   */
  private UserInfoActivity target;

  /**
   * Views that carry click listeners, kept only so unbind() can remove each listener and drop the
   * reference; each is set once in the constructor.
   */
  private View rlComV;

  private View rlPersonV;

  private View rlHome;

  private View rlIcon;

  private View rlEmail;

  private View rlCity;

  private View rlIntro;

  private View rlName;

  private View rlMobile;

  private View rlQrcodeLayout;

  private View rlSexLayout;

  private View rlTag;

  private View rlYonghuming;

  /**
   * Binds against the activity's whole window decor view, so every ID is searched across the full
   * window hierarchy. The content view must already be set, or the required lookups fail.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * All lookups are made under source. Each findRequired call throws if the ID is absent, and the
   * quoted description names the field or method in that error.
   */
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // This view is both the activity's person field and a click target, so it is looked up once,
    // cast for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.rl_person_v, "field 'person' and method 'click'");
    target.person = Utils.castView(view, R.id.rl_person_v, "field 'person'", RelativeLayout.class);
    rlPersonV = view;
    // DebouncingOnClickListener ignores further clicks that arrive right after one has been
    // handled. doClick passes the tapped view on, so click(View) can tell the rows apart by ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_com_v, "field 'com' and method 'click'");
    target.comVLayout = Utils.castView(view, R.id.rl_com_v, "field 'com'", RelativeLayout.class);
    rlComV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Display-only views: each one is looked up and checked against the given type in a single
    // call, and none gets a listener.
    target.certificates = Utils.findRequiredViewAsType(source, R.id.certificates, "field 'certificates'", RecyclerView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickName'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.intro = Utils.findRequiredViewAsType(source, R.id.intro, "field 'intro'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
    target.personV = Utils.findRequiredViewAsType(source, R.id.person_v, "field 'personV'", TextView.class);
    target.comV = Utils.findRequiredViewAsType(source, R.id.com_v, "field 'comV'", TextView.class);
    // From here the rows are bound only for clicks. The activity holds no field for them, so these
    // views are reachable only through this object's fields.
    view = Utils.findRequiredView(source, R.id.rl_icon, "method 'click'");
    rlIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_name, "method 'click'");
    rlName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_yonghuming, "method 'click'");
    rlYonghuming = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qrcode_layout, "method 'click'");
    rlQrcodeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_home, "method 'click'");
    rlHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sex_layout, "method 'click'");
    rlSexLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_city, "method 'click'");
    rlCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_intro, "method 'click'");
    rlIntro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mobile, "method 'click'");
    rlMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_email, "method 'click'");
    rlEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tag, "method 'click'");
    rlTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // this.target is cleared before anything else, so any later unbind() stops at this check
    // instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields releases its references into the view tree.
    target.person = null;
    target.comVLayout = null;
    target.certificates = null;
    target.icon = null;
    target.nickName = null;
    target.name = null;
    target.sex = null;
    target.city = null;
    target.intro = null;
    target.mobile = null;
    target.email = null;
    target.tag = null;
    target.personV = null;
    target.comV = null;

    // The anonymous listeners hold the activity as target, so each must be removed; left attached,
    // they would keep the activity reachable through the views.
    rlPersonV.setOnClickListener(null);
    rlPersonV = null;
    rlComV.setOnClickListener(null);
    rlComV = null;
    rlIcon.setOnClickListener(null);
    rlIcon = null;
    rlName.setOnClickListener(null);
    rlName = null;
    rlYonghuming.setOnClickListener(null);
    rlYonghuming = null;
    rlQrcodeLayout.setOnClickListener(null);
    rlQrcodeLayout = null;
    rlHome.setOnClickListener(null);
    rlHome = null;
    rlSexLayout.setOnClickListener(null);
    rlSexLayout = null;
    rlCity.setOnClickListener(null);
    rlCity = null;
    rlIntro.setOnClickListener(null);
    rlIntro = null;
    rlMobile.setOnClickListener(null);
    rlMobile = null;
    rlEmail.setOnClickListener(null);
    rlEmail = null;
    rlTag.setOnClickListener(null);
    rlTag = null;
  }
}
