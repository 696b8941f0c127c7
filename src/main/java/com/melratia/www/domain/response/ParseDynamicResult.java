/*
 * Carries a list of TimelineMessage objects as tips; the accessors spell the type fully qualified,
 * which names the same class as the import.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.TimelineMessage;

import java.util.List;

public class ParseDynamicResult {
    public List<com.melratia.www.domain.TimelineMessage> getTips() {
        return tips;
    }

    public void setTips(List<com.melratia.www.domain.TimelineMessage> tips) {
        this.tips = tips;
    }

    private List<com.melratia.www.domain.TimelineMessage> tips;
}
