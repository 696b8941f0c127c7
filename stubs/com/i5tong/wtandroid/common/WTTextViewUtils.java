/*
 * Stand-in for the WT helper library's text view checks (com.i5tong.wtandroid.common.WTTextViewUtils),
 * written from its callers.
 */
package com.i5tong.wtandroid.common;

import android.widget.TextView;

public class WTTextViewUtils {

    /** true when any of the given views shows no text */
    public static boolean hasEmpty(TextView... views) {
        for (TextView v : views) {
            if (v.getText() == null || v.getText().toString().length() == 0) {
                return true;
            }
        }
        return false;
    }
}
