/*
 * Shares one static, mutable String-to-String map, and the private constructor blocks instances.
 */
package com.melratia.www.common;

import java.util.HashMap;
import java.util.Map;

public class ErrorMsg {
    public static Map<String,String> messages = new HashMap<>();

    private ErrorMsg(){}

}
