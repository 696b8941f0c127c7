/*
 * Treats null and zero-length strings alike; whitespace counts as content.
 */
package com.melratia.www.util;

public class StringUtil {

    /** null 或空串 */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
