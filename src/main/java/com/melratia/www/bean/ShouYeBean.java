/*
 * Holds one recommendation entry as read-only state: nothing here assigns a field, so each getter
 * returns the value as filled, or null when it was absent.
 */
package com.melratia.www.bean;

/**
 * A recommended user or group (isgroup 1) as /api/im/getrecommend with type 0 returns it.
 */
public class ShouYeBean {
    private String id;
    private String nickname;
    /**
     * The four int flags below read 0, not null, when they were never set.
     */
    private int isgroup;
    private int auth;
    private int isfriend;
    private int ismember;
    private String desc;
    private String face;
    private String tags;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getIsgroup() {
        return isgroup;
    }

    public int getAuth() {
        return auth;
    }

    public int getIsfriend() {
        return isfriend;
    }

    public int getIsmember() {
        return ismember;
    }

    public String getDesc() {
        return desc;
    }

    public String getFace() {
        return face;
    }

    public String getTags() {
        return tags;
    }
}
