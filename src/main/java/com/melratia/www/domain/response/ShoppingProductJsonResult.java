/*
 * Holds a Product list as tips; the field is protected, so subclasses and same-package code can
 * reach it directly.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.Product;

import java.util.List;

public class ShoppingProductJsonResult {
    public List<Product> getTips() {
        return tips;
    }

    public void setTips(List<Product> tips) {
        this.tips = tips;
    }

    protected List<Product> tips;
}
