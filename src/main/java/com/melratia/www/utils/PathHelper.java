/*
 * Lazily makes a single shared instance whose private constructor creates the melratia/images
 * folder under external storage when it is absent and records its absolute path in the static
 * imagePath. imagePath stays null until init() first runs.
 */
package com.melratia.www.utils;

import android.os.Environment;

import java.io.File;

public class PathHelper {

    private static PathHelper mPathHelper;

    public static String imagePath;

    public static PathHelper init() {
        if (mPathHelper == null) {
            mPathHelper = new PathHelper();
        }
        return mPathHelper;
    }

    private PathHelper() {
        // Builds the path <external storage>/melratia/images.
        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "melratia" + File.separator + "images");
        if (!path.exists()) {
            path.mkdirs();
        }
        imagePath = path.getAbsolutePath();
    }

    public String getImagePath() {
        return imagePath;
    }
}
