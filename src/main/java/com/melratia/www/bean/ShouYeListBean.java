package com.melratia.www.bean;

import java.util.List;

/**
 * The users list of /api/im/getrecommend with type 1.
 */
public class ShouYeListBean {
    private List<FriendBean> users;

    public List<FriendBean> getUsers() {
        return users;
    }
}
