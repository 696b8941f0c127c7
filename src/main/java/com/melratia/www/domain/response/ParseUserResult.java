/*
 * Read-only status and msg strings, null until set reflectively.
 */
package com.melratia.www.domain.response;

public class ParseUserResult {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
