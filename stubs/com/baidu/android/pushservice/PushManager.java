/*
 * Stand-in for the Baidu push SDK's manager (com.baidu.android.pushservice.PushManager), written from
 * its callers. There is no push service here; the quiet hours are only kept.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    static int noDisturbStartHour;
    static int noDisturbStartMinute;
    static int noDisturbEndHour;
    static int noDisturbEndMinute;

    /** no notifications between start and end (hour and minute of the day) */
    public static void setNoDisturbMode(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        noDisturbStartHour = startHour;
        noDisturbStartMinute = startMinute;
        noDisturbEndHour = endHour;
        noDisturbEndMinute = endMinute;
    }
}
