/*
 * Wraps one list of Document objects as tips; the setter keeps the given reference, so later
 * changes to that list show through getTips.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.Document;

import java.util.List;

public class DocumentsContainer {
    public List<com.melratia.www.domain.Document> getTips() {
        return tips;
    }

    public void setTips(List<com.melratia.www.domain.Document> tips) {
        this.tips = tips;
    }

    private List<Document> tips;
}
