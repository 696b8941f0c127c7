/*
 * Read-only row of ID, title, status and createTime, all strings, so status is compared as text.
 */
package com.melratia.www.domain;

public class MyPublishList {

    private String ID;
    private String title;
    private String status;
    private String createTime;

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }
}
