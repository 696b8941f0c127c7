package com.melratia.www.bean;

/**
 * One company promotion category of /api/home/getsorts. TuiGuangActivity also builds the fixed
 * tabs ("-1" 已关注, "0" 推荐) with the two-argument constructor.
 */
public class TianXiaTuiGuangCategoryBean {
    private String id;
    private String name;

    public TianXiaTuiGuangCategoryBean() {
    }

    public TianXiaTuiGuangCategoryBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
