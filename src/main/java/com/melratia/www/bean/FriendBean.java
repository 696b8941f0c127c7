/*
 * Carries one contact's profile and relationship flags as private fields, each read through a
 * getter. The identity, display and location fields also have setters, so callers can edit them on
 * an instance, while the group, link and background fields, iskefu and label can only be read. It
 * implements Serializable with no declared serialVersionUID, so the JVM works out a version number
 * from the class's shape, and adding or removing a field changes it.
 */
package com.melratia.www.bean;

import java.io.Serializable;

/**
 * IM contact (a user, or a group in the group lists).
 */
public class FriendBean implements Serializable {

    private String id;
    private String nickname;
    private String remark;
    private String face;
    /**
     * auth is an int, so it reads 0 when never set.
     */
    private int auth;
    private String letter;
    private String desc;
    private String tags;
    private String sex;
    private String city_id;
    private String city_name;
    /**
     * isfriend is held as text while isblack and iskefu are ints, so a check on isfriend needs a
     * string comparison, and the two int flags read 0 when never set.
     */
    private String isfriend;
    private int isblack;
    private int iskefu;
    /**
     * groupid and groupname have getters only, so no method of this class can set them, and they
     * stay null unless something writes the fields directly.
     */
    private String groupid;
    private String groupname;
    private String h5;
    private String h5_com;
    private String home_bg;
    /**
     * zhulian_id has a setter, unlike its neighbours h5, h5_com and home_bg.
     */
    private String zhulian_id;
    private String label;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getIsfriend() {
        return isfriend;
    }

    public void setIsfriend(String isfriend) {
        this.isfriend = isfriend;
    }

    public int getIsblack() {
        return isblack;
    }

    public void setIsblack(int isblack) {
        this.isblack = isblack;
    }

    public int getIskefu() {
        return iskefu;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getH5() {
        return h5;
    }

    public String getH5_com() {
        return h5_com;
    }

    public String getHome_bg() {
        return home_bg;
    }

    public String getZhulian_id() {
        return zhulian_id;
    }

    public void setZhulian_id(String zhulian_id) {
        this.zhulian_id = zhulian_id;
    }

    public String getLabel() {
        return label;
    }
}
