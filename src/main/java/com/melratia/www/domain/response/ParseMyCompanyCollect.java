/*
 * Holds a tips list of Enterprise objects, passing the stored reference straight through its
 * getter and setter.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.Enterprise;

import java.util.List;

public class ParseMyCompanyCollect {
    public List<Enterprise> getTips() {
        return tips;
    }

    public void setTips(List<Enterprise> tips) {
        this.tips = tips;
    }

    private List<Enterprise> tips;
}
