/*
 * Holds a tips list of Enterprise objects; tips stays null until setTips is called, and null is
 * accepted.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.Enterprise;

import java.util.List;

public class EnterpriseTipsContainer {
    public List<Enterprise> getTips() {
        return tips;
    }

    public void setTips(List<Enterprise> tips) {
        this.tips = tips;
    }

    private List<Enterprise> tips;
}
