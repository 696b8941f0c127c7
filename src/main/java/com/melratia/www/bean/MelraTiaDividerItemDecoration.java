package com.melratia.www.bean;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The app's list divider: draws the drawable given to setDrawable between the rows.
 */
public class MelraTiaDividerItemDecoration extends DividerItemDecoration {

    public MelraTiaDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
