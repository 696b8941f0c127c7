/*
 * Stand-in for the WT helper library's string checks (com.i5tong.wtandroid.common.WTStringUtils),
 * written from its callers.
 */
package com.i5tong.wtandroid.common;

public class WTStringUtils {

    /** true when every given string is null or empty */
    public static boolean isAllEmpty(String... strings) {
        for (String s : strings) {
            if (s != null && s.length() > 0) {
                return false;
            }
        }
        return true;
    }

    /** true when no given string is null or empty */
    public static boolean isAllNotEmpty(String... strings) {
        for (String s : strings) {
            if (s == null || s.length() == 0) {
                return false;
            }
        }
        return true;
    }
}
