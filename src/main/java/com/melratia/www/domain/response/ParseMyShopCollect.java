/*
 * Holds a MyShopCollect list as tips; the field has package access, so same-package code can read
 * or assign it without the accessors.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.MyShopCollect;

import java.util.List;

public class ParseMyShopCollect {
    public List<MyShopCollect> getTips() {
        return tips;
    }

    public void setTips(List<MyShopCollect> tips) {
        this.tips = tips;
    }

    List<MyShopCollect> tips;
}
