/*
 * Carries only a status string, which is read through its single getter.
 */
package com.melratia.www.domain;

public class UpdateResume {

    private String status;

    public String getStatus() {
        return status;
    }
}
