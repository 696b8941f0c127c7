package com.melratia.www.bean;

import java.util.List;

/**
 * One page of the social feed: the page number and its posts.
 */
public class DongTaiBean {
    private int page;
    private List<IMDongTaiBean> rows;

    public int getPage() {
        return page;
    }

    public List<IMDongTaiBean> getRows() {
        return rows;
    }
}
