/*
 * A LinearLayout that adds no behaviour of its own and lays out its children exactly as
 * LinearLayout does.
 */
package com.melratia.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 动态页（fragment_dynamic）的根布局。
 */
public class ResizeLayout extends LinearLayout {

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
