/*
 * Read-only status, msg and checkin flag; the primitive checkin reads false, not null, when never
 * set.
 */
package com.melratia.www.domain.response;

public class ParseStatusResult {

    private String status;
    private String msg;
    private boolean checkin;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isCheckin() {
        return checkin;
    }
}
