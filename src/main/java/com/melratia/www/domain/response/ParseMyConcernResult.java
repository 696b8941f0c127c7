/*
 * Holds a list of ConcernedUser objects as tips; the accessors and field spell the type fully
 * qualified, naming the same class as the import.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.ConcernedUser;

import java.util.List;

public class ParseMyConcernResult {

    public List<com.melratia.www.domain.ConcernedUser> getTips() {
        return tips;
    }

    public void setTips(List<com.melratia.www.domain.ConcernedUser> tips) {
        this.tips = tips;
    }

    private List<com.melratia.www.domain.ConcernedUser> tips;
}
