/*
 * Holds a list of News objects as tips; the fully qualified type in the accessors names the same
 * class as the import.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.News;

import java.util.List;

public class ParseNewsResult {
    public List<com.melratia.www.domain.News> getTips() {
        return tips;
    }

    public void setTips(List<com.melratia.www.domain.News> tips) {
        this.tips = tips;
    }

    private List<com.melratia.www.domain.News> tips;
}
