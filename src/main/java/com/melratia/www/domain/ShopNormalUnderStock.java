/*
 * Holds one item with an id, an fid, a cart id, a title, an image URL, a price and a count, all as
 * strings that callers can only read.
 */
package com.melratia.www.domain;

public class ShopNormalUnderStock {

    private String id;
    private String fid;
    private String cart_id;
    private String title;
    private String imgurl;
    /**
     * Price and count are text, so callers must parse both before any arithmetic.
     */
    private String price;
    private String num;

    public String getId() {
        return id;
    }

    public String getFid() {
        return fid;
    }

    public String getCart_id() {
        return cart_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }
}
