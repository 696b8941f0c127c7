/*
 * Mutable holder for one search result split into three lists, resources, users and groups, whose
 * element types come from other beans; each setter stores the list reference it is given and each
 * getter returns it, with no copying or null checks.
 */
package com.melratia.www.bean.zhulian;

import com.melratia.www.bean.GroupBean;

import java.util.List;

public class ZhuLianSearchBean {

    private List<ResouceListBean.RowsBean> resources;
    private List<ZhuLianRecommandBean.RowsBean> users;
    private List<GroupBean> groups;

    public List<ResouceListBean.RowsBean> getResources() {
        return resources;
    }

    public void setResources(List<ResouceListBean.RowsBean> resources) {
        this.resources = resources;
    }

    public List<ZhuLianRecommandBean.RowsBean> getUsers() {
        return users;
    }

    public void setUsers(List<ZhuLianRecommandBean.RowsBean> users) {
        this.users = users;
    }

    public List<GroupBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupBean> groups) {
        this.groups = groups;
    }
}
