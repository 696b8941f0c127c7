/*
 * Holds the plan's texts read-only; price is a String, so any arithmetic or payment code must
 * parse it, and unit is a separate field beside it.
 */
package com.melratia.www.bean.zhulian;

/**
 * The 筑脸 membership plan on sale (/api/zl/getgoods).
 */
public class VIPBean {
    private String content;
    private String price;
    private String unit;
    private String promotetitle;
    private String goodstitle;

    public String getContent() {
        return content;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public String getPromotetitle() {
        return promotetitle;
    }

    public String getGoodstitle() {
        return goodstitle;
    }
}
