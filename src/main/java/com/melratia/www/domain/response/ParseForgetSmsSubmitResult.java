/*
 * Read-only holder of a single status string, null unless set reflectively.
 */
package com.melratia.www.domain.response;

public class ParseForgetSmsSubmitResult {

    private String status;

    public String getStatus() {
        return status;
    }
}
