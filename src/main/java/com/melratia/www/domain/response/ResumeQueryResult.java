/*
 * Holds a list of Resume objects as tips; getTips returns exactly the reference that setTips
 * stored, null included.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.Resume;

import java.util.List;

public class ResumeQueryResult {
    public List<com.melratia.www.domain.Resume> getTips() {
        return tips;
    }

    public void setTips(List<com.melratia.www.domain.Resume> tips) {
        this.tips = tips;
    }

    private List<com.melratia.www.domain.Resume> tips;
}
