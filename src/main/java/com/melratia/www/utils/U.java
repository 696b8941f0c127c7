/*
 * S is true only for exactly "SUCCESS"; null gives false.
 */
package com.melratia.www.utils;

public class U {

    public static boolean S(String result){
        if("SUCCESS".equals(result)) return true;
        return false;
    }
}
