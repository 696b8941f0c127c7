package com.melratia.www.bean.zhulian;

/**
 * One option of the 筑脸 categories or resource categories (/api/im/getoptions).
 */
public class PropertyBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
