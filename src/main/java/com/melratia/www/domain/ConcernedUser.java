/*
 * Read-only user record of uid, username and avater strings, each starting null with no setter.
 */
package com.melratia.www.domain;

public class ConcernedUser {

    private String uid;
    private String username;
    private String avater;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvater() {
        return avater;
    }
}
