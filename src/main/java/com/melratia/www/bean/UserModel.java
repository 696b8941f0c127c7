/*
 * Holds the signed-in user's profile, push settings and account flags as one Serializable object.
 * MainActivity.loadUserInfo receives it from the user-info request and hands it to
 * UserInfo.setUserInfo, and copies the two zhulian fields out separately. Most fields have a
 * getter and setter pair. A few have only a getter, so code outside the class cannot assign them
 * through its methods. The nested AuthUserInfo is also Serializable, so the whole object graph can
 * go through Java serialization.
 */
package com.melratia.www.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user (cached in the preferences, so Serializable).
 */
public class UserModel implements Serializable {

    /**
     * The id is a String rather than a number, so comparisons elsewhere must use equals.
     */
    private String id;
    private String username;
    private String nickname;
    private String face;
    private String mobile;
    private String email;
    /**
     * Primitive int, so it reads 0 when never set; this class gives that 0 no meaning.
     */
    private int sex;
    private String signature;
    private String tags;
    private String city;
    /**
     * Also a primitive, so an absent city id reads as 0, never null.
     */
    private int city_id;
    /**
     * May be null when never set; callers should check before iterating.
     */
    private List<String> certificates;
    private String qrcode;
    private String push;
    private String push_im;
    private String push_time;
    private String push_wholeday;
    /**
     * MainActivity also stores this value on its own through UserInfo.setZhuLianID after each
     * profile fetch.
     */
    private String zhulian_id;
    private String zhulian_endtime;
    private int isresume;
    private int userstatus;
    private int companystatus;
    private String invitecode;
    /**
     * This is an object reference, so serializing a UserModel also serializes this value; that is
     * why AuthUserInfo implements Serializable too.
     */
    private AuthUserInfo authuserinfo;
    private String com_auth;
    private String home_bg;
    private String homeurl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it also show up in
     * this object.
     */
    public List<String> getCertificates() {
        return certificates;
    }

    public void setCertificates(List<String> certificates) {
        this.certificates = certificates;
    }

    /**
     * qrcode has no setter. The same holds for userstatus, companystatus, invitecode,
     * authuserinfo, com_auth, home_bg and homeurl, so only code that writes the fields directly
     * can fill them.
     */
    public String getQrcode() {
        return qrcode;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public String getPush_im() {
        return push_im;
    }

    public void setPush_im(String push_im) {
        this.push_im = push_im;
    }

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public String getPush_wholeday() {
        return push_wholeday;
    }

    public void setPush_wholeday(String push_wholeday) {
        this.push_wholeday = push_wholeday;
    }

    public String getZhulian_id() {
        return zhulian_id;
    }

    public void setZhulian_id(String zhulian_id) {
        this.zhulian_id = zhulian_id;
    }

    public String getZhulian_endtime() {
        return zhulian_endtime;
    }

    public void setZhulian_endtime(String zhulian_endtime) {
        this.zhulian_endtime = zhulian_endtime;
    }

    public int getIsresume() {
        return isresume;
    }

    public void setIsresume(int isresume) {
        this.isresume = isresume;
    }

    public int getUserstatus() {
        return userstatus;
    }

    public int getCompanystatus() {
        return companystatus;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public AuthUserInfo getAuthuserinfo() {
        return authuserinfo;
    }

    public String getCom_auth() {
        return com_auth;
    }

    public String getHome_bg() {
        return home_bg;
    }

    public String getHomeurl() {
        return homeurl;
    }

    /**
     * Static nested, so an instance holds no hidden reference to an enclosing UserModel and can be
     * serialized on its own.
     */
    public static class AuthUserInfo implements Serializable {

        private String truename;

        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }
    }
}
