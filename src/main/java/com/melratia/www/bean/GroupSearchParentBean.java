/*
 * Wraps a single list of GroupMainBean, which stays null until setGroups is called.
 */
package com.melratia.www.bean;

import java.util.List;

public class GroupSearchParentBean {
    private List<GroupMainBean> groups;

    public List<GroupMainBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupMainBean> groups) {
        this.groups = groups;
    }
}
