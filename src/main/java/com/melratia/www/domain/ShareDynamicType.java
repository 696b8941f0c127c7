/*
 * Mutable share payload of type, title, url, picurl and comment strings, each set through its own
 * setter and starting null.
 */
package com.melratia.www.domain;

public class ShareDynamicType {

    private String type;
    private String title;
    private String url;
    private String picurl;
    private String comment;

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getComment() {
        return comment;
    }

    /**
     * comment is stored as given; the setters do no trimming or null check, so passing null clears
     * a field.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }
}
