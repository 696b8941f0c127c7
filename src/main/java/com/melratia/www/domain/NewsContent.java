/*
 * News list entry with int id and fid that doubles as a Comparator, so any instance can sort a
 * list by id.
 */
package com.melratia.www.domain;

import java.util.Comparator;

public class NewsContent implements Comparator<NewsContent> {

    private int id;
    private int fid;
    private String title;
    private String picurl;
    private String posttime;
    private String copyfrom;

    /** 新的（id 大的）在前 */
    @Override
    public int compare(NewsContent lhs, NewsContent rhs) {
        // Example: ids 5 and 9 give 9 - 5 = 4, which is positive, so the entry with id 9 comes
        // first.
        return rhs.getId() - lhs.getId();
    }

    public int getId() {
        return id;
    }

    public int getFid() {
        return fid;
    }

    public String getTitle() {
        return title;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getPosttime() {
        return posttime;
    }

    public String getCopyfrom() {
        return copyfrom;
    }
}
