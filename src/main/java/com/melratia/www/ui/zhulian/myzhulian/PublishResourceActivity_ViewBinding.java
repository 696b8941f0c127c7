/*
 * Connects the view fields of PublishResourceActivity to the views of its layout and releases them
 * again, following ButterKnife's Unbinder contract. The constructor looks up each view by id under
 * the source view. unbind() clears the same six fields so the activity no longer holds them.
 */
package com.melratia.www.ui.zhulian.myzhulian;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;

public class PublishResourceActivity_ViewBinding implements Unbinder {
    private PublishResourceActivity target;

    /**
     * Uses the window's decor view as the search root, so the activity's layout must already be
     * set when this runs.
     */
    public PublishResourceActivity_ViewBinding(PublishResourceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PublishResourceActivity_ViewBinding(PublishResourceActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has a
        // different type.
        target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
        target.prototype_layout = Utils.findRequiredViewAsType(source, R.id.prototype_layout, "field 'prototype_layout'", RelativeLayout.class);
        target.prototype = Utils.findRequiredViewAsType(source, R.id.prototype, "field 'prototype'", TextView.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.content_layout = Utils.findRequiredViewAsType(source,R.id.content_layout, "field 'content_layout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PublishResourceActivity target = this.target;
        // target is cleared on the first call, so a second unbind() throws here instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.input = null;
        target.prototype_layout = null;
        target.prototype = null;
        target.webview = null;
        target.content = null;
        target.content_layout = null;
    }
}
