/*
 * Holds a status string, a URL and a boolean exists, and an unset exists reads as false.
 */
package com.melratia.www.domain.response;

public class IsBuy {

    private String status;
    private String url;
    private boolean exists;

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public boolean isExists() {
        return exists;
    }
}
