/*
 * Binds the six views GroupSetActivity uses and routes clicks on three of them to its click(View)
 * method. Each of those three gets a DebouncingOnClickListener. The binding keeps its own
 * references to those three views so unbind can detach their listeners after clearing the
 * activity's fields. The one-argument constructor binds against the window's decor view.
 */
package com.melratia.www.ui.im.tongxunlu.groupchat;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melratia.www.R;
import com.hyphenate.easeui.widget.EaseSwitchButton;

public class GroupSetActivity_ViewBinding implements Unbinder {
    private GroupSetActivity target;

    /**
     * Held only so unbind can remove the listeners set on these views.
     */
    private View mSetStateView;
    private View mSiYouView;
    private View mInvView;

    public GroupSetActivity_ViewBinding(GroupSetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupSetActivity_ViewBinding(final GroupSetActivity target, View source) {
        this.target = target;

        target.mSetClose = Utils.findRequiredViewAsType(source, R.id.set_close, "field 'mSetClose'", RelativeLayout.class);
        target.mSetInv = Utils.findRequiredViewAsType(source, R.id.set_stopinv, "field 'mSetInv'", RelativeLayout.class);
        // Fetched as a plain View first because it is needed both as a typed field and as the view
        // the click listener is attached to.
        View setLayout = Utils.findRequiredView(source, R.id.set_layout, "field 'mSetState' and method 'click'");
        target.mSetState = Utils.castView(setLayout, R.id.set_layout, "field 'mSetState'", RelativeLayout.class);
        mSetStateView = setLayout;
        // ButterKnife's debouncing listener skips a click that follows another too quickly, before
        // it reaches click(View).
        setLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.currrentState = Utils.findRequiredViewAsType(source, R.id.set_state, "field 'currrentState'", TextView.class);
        View siyou = Utils.findRequiredView(source, R.id.siyou, "field 'mSiYou' and method 'click'");
        target.mSiYou = Utils.castView(siyou, R.id.siyou, "field 'mSiYou'", EaseSwitchButton.class);
        mSiYouView = siyou;
        siyou.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        View inv1 = Utils.findRequiredView(source, R.id.inv_1, "field 'mInv' and method 'click'");
        target.mInv = Utils.castView(inv1, R.id.inv_1, "field 'mInv'", EaseSwitchButton.class);
        mInvView = inv1;
        inv1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GroupSetActivity target = this.target;
        // The target is cleared right after this check, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSetClose = null;
        target.mSetInv = null;
        target.mSetState = null;
        target.currrentState = null;
        target.mSiYou = null;
        target.mInv = null;

        // Listeners are removed because each one captures the activity instance.
        mSetStateView.setOnClickListener(null);
        mSetStateView = null;
        mSiYouView.setOnClickListener(null);
        mSiYouView = null;
        mInvView.setOnClickListener(null);
        mInvView = null;
    }
}
