/*
 * Holds one url string, read through its only getter.
 */
package com.melratia.www.domain;

public class SecondCompanyPhoto {

    private String url;

    public String getUrl() {
        return url;
    }
}
