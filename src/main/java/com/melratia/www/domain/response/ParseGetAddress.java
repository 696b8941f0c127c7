/*
 * Wraps one Address, not a list, under the field name tips.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.Address;

public class ParseGetAddress {
    public Address getTips() {
        return tips;
    }

    public void setTips(Address tips) {
        this.tips = tips;
    }

    private Address tips;
}
