/*
 * Wraps one ShopCarIfNormal object, not a list, as tips; it is null until set.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.ShopCarIfNormal;

public class ParseMyShopCarList {
    public ShopCarIfNormal getTips() {
        return tips;
    }

    public void setTips(ShopCarIfNormal tips) {
        this.tips = tips;
    }

    private ShopCarIfNormal tips;
}
