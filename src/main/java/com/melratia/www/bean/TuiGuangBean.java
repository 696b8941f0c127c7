/*
 * Holds one promoted company as Strings; title, content, tags, logo and isfollow have setters so
 * the holder can edit them after loading, while category, businesssize, h5url and user_id are
 * read-only here.
 */
package com.melratia.www.bean;

/**
 * Promoted company.
 */
public class TuiGuangBean {

    private String title;
    private String content;
    private String category;
    private String tags;
    private String logo;
    private String businesssize;
    private String h5url;
    private String user_id;
    /**
     * isfollow is a String, so a follow toggle changes it through setIsfollow, and comparisons
     * must use string values, not ints.
     */
    private String isfollow;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCategory() {
        return category;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBusinesssize() {
        return businesssize;
    }

    public String getH5url() {
        return h5url;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }
}
