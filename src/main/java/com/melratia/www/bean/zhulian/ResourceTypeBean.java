/*
 * An immutable id and name pair; the constructor is the only way to set them, since there are no
 * setters.
 */
package com.melratia.www.bean.zhulian;

/**
 * One resource category (/api/im/getoptions opt=zhulian_res).
 */
public class ResourceTypeBean {
    private String id;
    private String name;

    public ResourceTypeBean(String id, String name) {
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
