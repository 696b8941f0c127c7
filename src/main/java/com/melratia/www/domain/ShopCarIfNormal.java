/*
 * Splits shopping-cart entries into two lists of ShopNormalUnderStock, normal and understock. Each
 * list is null until set.
 */
package com.melratia.www.domain;

import java.util.List;

public class ShopCarIfNormal {
    private List<ShopNormalUnderStock> normal;
    private List<ShopNormalUnderStock> understock;

    public List<ShopNormalUnderStock> getNormal() {
        return normal;
    }

    public void setNormal(List<ShopNormalUnderStock> normal) {
        this.normal = normal;
    }

    public List<ShopNormalUnderStock> getUnderstock() {
        return understock;
    }

    public void setUnderstock(List<ShopNormalUnderStock> understock) {
        this.understock = understock;
    }
}
