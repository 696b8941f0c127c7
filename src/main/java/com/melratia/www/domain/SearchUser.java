/*
 * User search hit with uid, username and avater strings plus an int listenme that defaults to 0.
 */
package com.melratia.www.domain;

public class SearchUser {

    private String uid;
    private String username;
    private String avater;
    private int listenme;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvater() {
        return avater;
    }

    public int getListenme() {
        return listenme;
    }
}
