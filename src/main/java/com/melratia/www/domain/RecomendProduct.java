/*
 * Read-only product entry with int id and fid, a name, a picUrl and a price. The price is kept as
 * a string, so sums or comparisons need parsing.
 */
package com.melratia.www.domain;

public class RecomendProduct {

    private int id;
    private int fid;
    private String name;
    private String picUrl;
    private String price;

    public int getId() {
        return id;
    }

    public int getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPrice() {
        return price;
    }
}
