/*
 * Holds a single text status, read through its only getter.
 */
package com.melratia.www.domain;

public class EditAddress {

    private String status;

    public String getStatus() {
        return status;
    }
}
