package com.melratia.www.bean;

import java.util.List;

/**
 * One page of the users invited with the current user's code (/api/user/getinvitedusers); total
 * counts all of them.
 */
public class InviteFriendBean {
    private List<FriendBean> rows;
    private int page;
    private int total;

    public List<FriendBean> getRows() {
        return rows;
    }

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }
}
