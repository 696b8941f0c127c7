/*
 * Read-only holder of a single status string, null until set reflectively.
 */
package com.melratia.www.domain.response;

public class PostageStatusResult {

    private String status;

    public String getStatus() {
        return status;
    }
}
