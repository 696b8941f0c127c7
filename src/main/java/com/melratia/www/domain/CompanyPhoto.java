/*
 * Read-only view of psid, name and faceurl strings; there are no setters and each field starts
 * null.
 */
package com.melratia.www.domain;

public class CompanyPhoto {

    private String psid;
    private String name;
    private String faceurl;

    public String getPsid() {
        return psid;
    }

    public String getName() {
        return name;
    }

    public String getFaceurl() {
        return faceurl;
    }
}
