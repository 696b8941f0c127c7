/*
 * Serializable news item of eleven string fields with getters only: ids fid and fname, title,
 * author, content, copyfrom, two time strings createDate and posttime, and two image fields imgUrl
 * and picurl.
 */
package com.melratia.www.domain;

import java.io.Serializable;

public class News implements Serializable {

    private String id;
    private String fid;
    private String fname;
    private String title;
    private String author;
    private String content;
    private String copyfrom;
    /**
     * Both dates are plain strings; nothing here parses them, orders them or checks them against
     * each other.
     */
    private String createDate;
    private String imgUrl;
    private String picurl;
    private String posttime;

    public String getId() {
        return id;
    }

    public String getFid() {
        return fid;
    }

    public String getFname() {
        return fname;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getCopyfrom() {
        return copyfrom;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getPosttime() {
        return posttime;
    }
}
