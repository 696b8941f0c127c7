/*
 * Holds a list of MySupplyCollect objects as tips, stored and returned by the same reference
 * without validation.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.MySupplyCollect;

import java.util.List;

public class ParseMySupplyCollect {
    public List<MySupplyCollect> getTips() {
        return tips;
    }

    public void setTips(List<MySupplyCollect> tips) {
        this.tips = tips;
    }

    private List<MySupplyCollect>  tips;
}
