/*
 * Read-only message and RecommendAppData list; both stay null unless filled reflectively, such as
 * by JSON decoding.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.RecommendAppData;
import java.util.List;

public class ParseRecommendApp {

    private String message;
    private List<RecommendAppData> data;

    public String getMessage() {
        return message;
    }

    public List<RecommendAppData> getData() {
        return data;
    }
}
