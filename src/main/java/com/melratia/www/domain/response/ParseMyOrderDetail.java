/*
 * Wraps a single MyOrderList object as tips, whereas ParseMyOrderList holds a list of them.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.MyOrderList;

public class ParseMyOrderDetail {
    public MyOrderList getTips() {
        return tips;
    }

    public void setTips(MyOrderList tips) {
        this.tips = tips;
    }

    private MyOrderList tips;
}
