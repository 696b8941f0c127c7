/*
 * Holds one member's id, name, picture and role flags. isadmin, ismute and isgroupblack have
 * setters, so a member's row can be updated in place after a role change.
 */
package com.melratia.www.bean;

import java.io.Serializable;

/**
 * A member of a group as /api/im/getgroupuser returns it; letter is filled in by the screens for A–Z sorting.
 */
public class GroupUserBean implements Serializable {
    private String id;
    private String nickname;
    private String face;
    private int auth;
    /**
     * The role flags are ints that read 0 when never set, and isowner has no setter, so ownership
     * cannot be changed through this object.
     */
    private int isowner;
    private int isadmin;
    private int ismute;
    private int isgroupblack;
    /**
     * Serializable with no serialVersionUID, so adding or removing a field here changes the
     * version the JVM works out, and forms saved before the change no longer read back.
     */
    private String letter;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }

    public int getAuth() {
        return auth;
    }

    public int getIsowner() {
        return isowner;
    }

    public int getIsadmin() {
        return isadmin;
    }

    public void setIsadmin(int isadmin) {
        this.isadmin = isadmin;
    }

    public int getIsmute() {
        return ismute;
    }

    public void setIsmute(int ismute) {
        this.ismute = ismute;
    }

    public int getIsgroupblack() {
        return isgroupblack;
    }

    public void setIsgroupblack(int isgroupblack) {
        this.isgroupblack = isgroupblack;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
