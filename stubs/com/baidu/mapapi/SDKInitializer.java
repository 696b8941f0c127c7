/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer), written from its callers. No map tiles can be had here:
 * the map keeps what it is given (type, overlays, status) and reports itself loaded once shown.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
