/*
 * Holds the user's editable profile: every field except category has a setter, so the object can
 * be loaded, changed field by field and read again.
 */
package com.melratia.www.bean.zhulian;

import java.util.List;

/**
 * The user's own 筑脸 profile (/api/zl/getzhulian). The server sends the category as category{value,
 * text}; the screen keeps it in categoryid and categoryname.
 */
public class ZhuLianUserInfoBean {
    private String cover;
    private String nickname;
    private String companyname;
    private String jobname;
    private String tags;
    private String signature;
    /**
     * Nothing here copies category into categoryid and categoryname, so they stay null until
     * setCategoryid and setCategoryname are called, for example with getCategory().getValue() and
     * getCategory().getText().
     */
    private String categoryid;
    private String categoryname;
    private String truename;
    /**
     * certificates is a List, unlike the comma-joined String in ZhuLianDetailBean; it is null when
     * never filled, and the setter stores the given list itself, replacing the old one.
     */
    private List<String> certificates;
    private CategoryBean category;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getJobname() {
        return jobname;
    }

    public void setJobname(String jobname) {
        this.jobname = jobname;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public List<String> getCertificates() {
        return certificates;
    }

    public void setCertificates(List<String> certificates) {
        this.certificates = certificates;
    }

    public CategoryBean getCategory() {
        return category;
    }

    /**
     * value and text are read-only, so this nested pair only carries what was filled: with value
     * "3" and text "x", getCategory().getValue() gives "3" and getText() gives "x".
     */
    public static class CategoryBean {
        private String value;
        private String text;

        public String getValue() {
            return value;
        }

        public String getText() {
            return text;
        }
    }
}
