/*
 * Read-only status and data; the Integer status reads null, not 0, when unset.
 */
package com.melratia.www.domain.response;

public class ParseBackgroundResult {

    private Integer status;
    private String data;

    public Integer getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
