/*
 * Wraps one ProductOrder as product; it stays null until setProduct is called.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.ProductOrder;

public class ProductOrderContainer {
    public ProductOrder getProduct() {
        return product;
    }

    public void setProduct(ProductOrder product) {
        this.product = product;
    }

    private ProductOrder product;
}
