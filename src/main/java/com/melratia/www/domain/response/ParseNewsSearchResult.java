/*
 * Carries a list of NewsSearch objects as tips; the accessors store and return the reference
 * unchanged, with no null or empty checks.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.NewsSearch;

import java.util.List;

public class ParseNewsSearchResult {
    public List<com.melratia.www.domain.NewsSearch> getTips() {
        return tips;
    }

    public void setTips(List<com.melratia.www.domain.NewsSearch> tips) {
        this.tips = tips;
    }

    private List<com.melratia.www.domain.NewsSearch> tips;
}
