/*
 * Stand-in for IndicatorDialog (com.jiang.android.indicatordialog.IndicatorBuilder): collects the
 * size, colours and list of a popup list with an arrow, and creates the IndicatorDialog.
 */
package com.jiang.android.indicatordialog;

import android.app.Activity;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

public class IndicatorBuilder {

    final Activity activity;
    int width;
    int height;
    int bgColor = Color.WHITE;
    boolean dimEnabled = true;
    int radius;
    float arrowRatio = 0.5f;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter<?> adapter;

    public IndicatorBuilder(Activity activity) {
        this.activity = activity;
    }

    /** Width of the popup in px. */
    public IndicatorBuilder width(int width) {
        this.width = width;
        return this;
    }

    /** Height of the popup in px; -1 (or any value not above 0) sizes it to its list. */
    public IndicatorBuilder height(int height) {
        this.height = height;
        return this;
    }

    /** Colour value (ARGB, not a resource id) of the popup and its arrow. */
    public IndicatorBuilder bgColor(int color) {
        this.bgColor = color;
        return this;
    }

    public IndicatorBuilder dimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
        return this;
    }

    /** Corner radius of the popup in px. */
    public IndicatorBuilder radius(int radius) {
        this.radius = radius;
        return this;
    }

    /** Where the arrow sits along the popup's width, 0 at the left edge to 1 at the right. */
    public IndicatorBuilder ArrowRectage(float ratio) {
        this.arrowRatio = ratio;
        return this;
    }

    public IndicatorBuilder layoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndicatorBuilder adapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        return this;
    }

    public IndicatorDialog create() {
        return new IndicatorDialog(this);
    }
}
