/*
 * Holds one user's profile as sixteen string fields. Six of them, headPic, mobile, gender,
 * sightml, residecity and allow_add, have setters and can be changed on an existing object, and
 * the other ten can only be read.
 */
package com.melratia.www.domain;

public class UserInfo {

    private String uid;
    private String username;
    private String sid;
    private String headPic;
    private String mobile;
    private String gender;
    private String sightml;
    private String residecity;
    private String companyid;
    /**
     * if_homepage, allow_add and is_ztb are flags stored as text, so callers compare strings
     * rather than booleans.
     */
    private String if_homepage;
    private String allow_add;
    private String group_id;
    private String is_ztb;
    /**
     * Both dates are plain strings, with no parsing here and no check that the start comes before
     * the end.
     */
    private String ztb_start_date;
    private String ztb_end_date;
    private String im_pass;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getSid() {
        return sid;
    }

    public String getHeadPic() {
        return headPic;
    }

    /**
     * Each setter replaces the value in this object only; nothing here saves the change anywhere
     * else.
     */
    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSightml() {
        return sightml;
    }

    public void setSightml(String sightml) {
        this.sightml = sightml;
    }

    public String getResidecity() {
        return residecity;
    }

    public void setResidecity(String residecity) {
        this.residecity = residecity;
    }

    public String getCompanyid() {
        return companyid;
    }

    public String getIf_homepage() {
        return if_homepage;
    }

    public String getAllow_add() {
        return allow_add;
    }

    public void setAllow_add(String allow_add) {
        this.allow_add = allow_add;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getIs_ztb() {
        return is_ztb;
    }

    public String getZtb_start_date() {
        return ztb_start_date;
    }

    public String getZtb_end_date() {
        return ztb_end_date;
    }

    public String getIm_pass() {
        return im_pass;
    }
}
