/*
 * Describes a named category with an optional picture and a list of child categories of the same
 * type, and also serves as a comparator that orders such categories by id.
 */
package com.melratia.www.domain;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public class SortName implements Serializable, Comparator<SortName> {

    private String id;
    private String sortName;
    private String sortTrueName;
    private String picurl;
    /**
     * Children are plain SortName objects; compare never looks at them.
     */
    private List<SortName> subItem;

    /** 按 id 排序，没有 id 的（如“推荐”）在前 */
    @Override
    public int compare(SortName lhs, SortName rhs) {
        // A null id sorts before any non-null id, and two null ids tie: lhs null with rhs "3"
        // gives -1, and lhs "3" with rhs null gives 1.
        if (lhs.getId() == null || rhs.getId() == null) {
            return lhs.getId() == null ? (rhs.getId() == null ? 0 : -1) : 1;
        }
        // Ids are compared as strings, not numbers, so "10" sorts before "9".
        return lhs.getId().compareTo(rhs.getId());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getSortTrueName() {
        return sortTrueName;
    }

    public void setSortTrueName(String sortTrueName) {
        this.sortTrueName = sortTrueName;
    }

    public String getPicurl() {
        return picurl;
    }

    public List<SortName> getSubItem() {
        return subItem;
    }

    public void setSubItem(List<SortName> subItem) {
        this.subItem = subItem;
    }
}
