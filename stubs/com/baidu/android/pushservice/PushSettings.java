/*
 * Stand-in for the Baidu push SDK's settings (com.baidu.android.pushservice.PushSettings), written
 * from its callers. There is no push service here; the setting is only kept.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

    static boolean debugMode;

    public static void enableDebugMode(Context context, boolean enabled) {
        debugMode = enabled;
    }
}
