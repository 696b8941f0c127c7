/*
 * Holds a list of Job objects as tips; setTips accepts null or an empty list, and getTips returns
 * it unchanged.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.Job;

import java.util.List;

public class ParseJobResult {
    public List<com.melratia.www.domain.Job> getTips() {
        return tips;
    }

    public void setTips(List<com.melratia.www.domain.Job> tips) {
        this.tips = tips;
    }

    private List<com.melratia.www.domain.Job> tips;

}
