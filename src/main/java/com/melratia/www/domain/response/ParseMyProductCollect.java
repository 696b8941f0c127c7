/*
 * Holds a list of MyProductCollect objects as tips, with plain accessors and no handling of null
 * or empty input.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.MyProductCollect;

import java.util.List;

public class ParseMyProductCollect {
    public List<MyProductCollect> getTips() {
        return tips;
    }

    public void setTips(List<MyProductCollect> tips) {
        this.tips = tips;
    }

    private List<MyProductCollect>  tips;
}
