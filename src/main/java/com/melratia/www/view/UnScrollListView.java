/*
 * A ListView that measures itself tall enough for all its rows, so an enclosing scroll container
 * does the scrolling.
 */
package com.melratia.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动、按全部内容定高的 ListView（放在 ScrollView 里用）。
 */
public class UnScrollListView extends ListView {

    public UnScrollListView(Context context) {
        super(context);
    }

    public UnScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST bound this large lets ListView measure every row; shifting right by 2 keeps
        // the value within MeasureSpec's size bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
