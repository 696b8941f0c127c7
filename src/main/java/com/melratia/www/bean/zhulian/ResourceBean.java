/*
 * Holds a single resource read-only, every field a String. category_id and categoryname are kept
 * side by side, so code that shows the category reads the name while code that selects or sends it
 * reads the id.
 */
package com.melratia.www.bean.zhulian;

/**
 * One resource with its content (/api/zl/getresource); zhulian_id is its owner.
 */
public class ResourceBean {
    private String id;
    private String zhulian_id;
    private String title;
    private String nickname;
    private String createtime;
    private String content;
    private String categoryname;
    private String category_id;

    public String getId() {
        return id;
    }

    public String getZhulian_id() {
        return zhulian_id;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getContent() {
        return content;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public String getCategory_id() {
        return category_id;
    }
}
