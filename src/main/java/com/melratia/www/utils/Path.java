/*
 * Caches the external storage root's absolute path when the class loads.
 */
package com.melratia.www.utils;

import android.os.Environment;

public class Path {
    public static String path = Environment.getExternalStorageDirectory().getAbsolutePath();
}
