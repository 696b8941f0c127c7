/*
 * Read-only holder of one status string, null unless set reflectively.
 */
package com.melratia.www.domain.response;

public class ParseDeleteDynamicResult {

    private String status;

    public String getStatus() {
        return status;
    }
}
