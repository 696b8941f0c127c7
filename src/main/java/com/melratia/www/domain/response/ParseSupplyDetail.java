/*
 * Wraps a single Product, not a list, as tips; it is null until set.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.Product;

public class ParseSupplyDetail {
    public Product getTips() {
        return tips;
    }

    public void setTips(Product tips) {
        this.tips = tips;
    }

    private Product tips;
}
