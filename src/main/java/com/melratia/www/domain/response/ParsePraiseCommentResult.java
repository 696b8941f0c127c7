/*
 * Read-only list of PraiseCommentData, null until set reflectively.
 */
package com.melratia.www.domain.response;

import java.util.List;

public class ParsePraiseCommentResult {

    private List<PraiseCommentData> data;

    public List<PraiseCommentData> getData() {
        return data;
    }
}
