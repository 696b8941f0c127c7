/*
 * Wraps a single Product under the field tips; it is null until set.
 */
package com.melratia.www.domain;

public class ShoppingDetailJsonModel {
    private Product tips;

    public Product getTips() {
        return tips;
    }

    public void setTips(Product tips) {
        this.tips = tips;
    }
}
