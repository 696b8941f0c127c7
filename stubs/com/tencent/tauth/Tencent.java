/*
 * Stand-in for the QQ SDK (com.tencent.tauth.Tencent): holds whether the user agreed to the SDK's
 * privacy terms.
 */
package com.tencent.tauth;

public class Tencent {

    private static boolean sPermissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        sPermissionGranted = granted;
    }
}
