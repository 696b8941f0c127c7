package com.melratia.www.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast telling the points a read or share earned.
 */
public class JiFenToast {

    public static void show(Context context, String points) {
        Toast.makeText(context, "积分 +" + points, Toast.LENGTH_SHORT).show();
    }
}
