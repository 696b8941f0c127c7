/*
 * Holds only a status and a message, like JPHModel without its data.
 */
package com.melratia.www.domain.jph;

public class JPHModelNoData {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
