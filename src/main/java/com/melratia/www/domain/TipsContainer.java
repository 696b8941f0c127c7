/*
 * Wraps a status string and the list of Tips that comes with it.
 */
package com.melratia.www.domain;

import java.util.List;

public class TipsContainer {

    private String status;
    private List<Tips> tips;

    public String getStatus() {
        return status;
    }

    public List<Tips> getTips() {
        return tips;
    }
}
