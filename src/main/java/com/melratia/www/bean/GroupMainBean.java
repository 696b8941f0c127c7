package com.melratia.www.bean;

/**
 * A recommended group in the groups list of /api/im/getrecommend; ismember is "1" when the user has joined.
 */
public class GroupMainBean {
    private String id;
    private String nickname;
    private int isgroup;
    private int auth;
    private String ismember;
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

    public String getIsmember() {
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
