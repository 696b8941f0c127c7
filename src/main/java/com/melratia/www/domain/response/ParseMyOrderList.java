/*
 * Holds a List of MyOrderList objects as tips; the reference given to setTips is the one getTips
 * returns.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.MyOrderList;

import java.util.List;

public class ParseMyOrderList {
    public List<MyOrderList> getTips() {
        return tips;
    }

    public void setTips(List<MyOrderList> tips) {
        this.tips = tips;
    }

    private List<MyOrderList> tips;
}
