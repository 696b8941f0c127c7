/*
 * Holds a list of GenericSearch objects as tips; the accessors pass the reference through
 * unchanged and accept null or empty lists.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.GenericSearch;

import java.util.List;

public class ParseSearchGenericResult {
    public List<com.melratia.www.domain.GenericSearch> getTips() {
        return tips;
    }

    public void setTips(List<com.melratia.www.domain.GenericSearch> tips) {
        this.tips = tips;
    }

    private List<com.melratia.www.domain.GenericSearch> tips;
}
