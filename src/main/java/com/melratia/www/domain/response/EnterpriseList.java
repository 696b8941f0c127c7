/*
 * Holds a list of Enterprise objects as tips; getTips returns the same list reference that setTips
 * stored.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.Enterprise;

import java.util.List;

public class EnterpriseList {

    public List<Enterprise> getTips() {
        return tips;
    }

    public void setTips(List<Enterprise> tips) {
        this.tips = tips;
    }

    private List<Enterprise> tips;
}
