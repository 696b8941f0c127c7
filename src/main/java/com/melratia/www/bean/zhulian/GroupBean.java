package com.melratia.www.bean.zhulian;

/**
 * One of the user's contact groups (/api/zl/getgroups); total is the number of contacts in it.
 */
public class GroupBean {
    private String id;
    private String name;
    private int total;

    public GroupBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTotal() {
        return total;
    }
}
