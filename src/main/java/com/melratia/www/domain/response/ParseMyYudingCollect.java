/*
 * Holds a list of Product objects as tips, stored and returned by the same reference.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.Product;

import java.util.List;

public class ParseMyYudingCollect {
    public List<Product> getTips() {
        return tips;
    }

    public void setTips(List<Product> tips) {
        this.tips = tips;
    }

    private List<Product>  tips;
}
