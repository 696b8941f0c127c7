/*
 * Read-only holder of a status and a MyPublishList list; both stay null unless filled
 * reflectively.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.MyPublishList;

import java.util.List;

public class MyPublishContainer {

    private String status;
    private List<MyPublishList> lists;

    public String getStatus() {
        return status;
    }

    public List<MyPublishList> getLists() {
        return lists;
    }
}
