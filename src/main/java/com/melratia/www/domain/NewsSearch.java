/*
 * Read-only news search hit of six strings: id, fid, title, author, posttime and picurl. posttime
 * is kept as text and no parsing is done here.
 */
package com.melratia.www.domain;

public class NewsSearch {

    private String id;
    private String fid;
    private String title;
    private String author;
    private String posttime;
    private String picurl;

    public String getId() {
        return id;
    }

    public String getFid() {
        return fid;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getPosttime() {
        return posttime;
    }

    public String getPicurl() {
        return picurl;
    }
}
