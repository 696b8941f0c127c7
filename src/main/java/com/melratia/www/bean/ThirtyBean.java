package com.melratia.www.bean;

/**
 * Result of a third-party log-in (/api/user/slogin) when the account exists and has a phone.
 */
public class ThirtyBean {

    private String token;
    private String uid;
    private String im_pass;

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getIm_pass() {
        return im_pass;
    }
}
