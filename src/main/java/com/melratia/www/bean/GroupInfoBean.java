/*
 * Gathers a group's settings, counts and current-user flags into one object. Every field has a
 * getter, and face is the only one with a setter, so it is the only value callers can replace.
 */
package com.melratia.www.bean;

/**
 * One group's information as /api/im/getimgroupinfo returns it; isAdmin is 1 when the current user manages the group.
 */
public class GroupInfoBean {
    private String groupid;
    private String groupname;
    private String face;
    private String notice;
    private String description;
    private String tags;
    /**
     * ispublic, allowinvites, reject, isAdmin, ismember and isblack are ints, so a flag that was
     * never set reads 0 and looks the same as an explicit 0.
     */
    private int ispublic;
    private int allowinvites;
    private int reject;
    private int isAdmin;
    /**
     * maxusers is an int, so a missing limit reads as 0.
     */
    private int maxusers;
    /**
     * ismember is an int here, while GroupBean holds the same flag as text.
     */
    private int ismember;
    private int isblack;
    private String city_id;
    private String city_name;
    private String owner_nickname;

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

    public String getNotice() {
        return notice;
    }

    public String getDescription() {
        return description;
    }

    public String getTags() {
        return tags;
    }

    public int getIspublic() {
        return ispublic;
    }

    public int getAllowinvites() {
        return allowinvites;
    }

    public int getReject() {
        return reject;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public int getMaxusers() {
        return maxusers;
    }

    public int getIsmember() {
        return ismember;
    }

    public int getIsblack() {
        return isblack;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getOwner_nickname() {
        return owner_nickname;
    }
}
