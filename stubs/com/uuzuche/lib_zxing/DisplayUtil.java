/*
 * Stand-in for lib_zxing (com.uuzuche.lib_zxing.DisplayUtil): the screen width in px, read from the
 * display.
 */
package com.uuzuche.lib_zxing;

import android.content.res.Resources;

public class DisplayUtil {

    public static int screenWidthPx = Resources.getSystem().getDisplayMetrics().widthPixels;
}
