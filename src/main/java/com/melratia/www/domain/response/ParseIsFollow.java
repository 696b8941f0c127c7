/*
 * Wraps a single IsFollow value as tips; it is null until setTips is called.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.IsFollow;

public class ParseIsFollow {

    public IsFollow getTips() {
        return tips;
    }

    public void setTips(IsFollow tips) {
        this.tips = tips;
    }

    private IsFollow tips;
}
