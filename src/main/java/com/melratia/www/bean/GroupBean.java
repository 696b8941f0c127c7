/*
 * Holds one group's id, name, picture, auth level and membership text, and only face and auth can
 * be changed through setters. It is Serializable with no declared serialVersionUID, so any change
 * to its fields changes the version number the JVM works out.
 */
package com.melratia.www.bean;

import java.io.Serializable;

/**
 * IM group.
 */
public class GroupBean implements Serializable {

    private String groupid;
    private String groupname;
    private String face;
    private int auth;
    private String ismember;

    public String getGroupid() {
        return groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getIsmember() {
        return ismember;
    }
}
