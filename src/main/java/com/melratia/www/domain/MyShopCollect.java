/*
 * Read-only record of id, fid, title and picurl strings, the same shape as the other collect
 * records.
 */
package com.melratia.www.domain;

public class MyShopCollect {

    private String id;
    private String fid;
    private String title;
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

    public String getPicurl() {
        return picurl;
    }
}
