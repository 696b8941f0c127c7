/*
 * Holds a Product list as tips and adds a toString that renders the list's contents.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.Product;

import java.util.List;

public class ParseProductResult {

    public List<Product> getTips() {
        return tips;
    }

    public void setTips(List<Product> tips) {
        this.tips = tips;
    }

    private List<Product> tips;

    /**
     * Uses the list's own toString, so a null list prints as tips=null and an empty one as
     * tips=[].
     */
    @Override
    public String toString() {
        return "ParseProductResult{" +
                "tips=" + tips +
                '}';
    }
}
