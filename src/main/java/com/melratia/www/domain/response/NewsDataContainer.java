/*
 * Read-only holder of a message and a NewsContent list; both null unless set reflectively.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.NewsContent;
import java.util.List;

public class NewsDataContainer {

    private String message;
    private List<NewsContent> data;

    public String getMessage() {
        return message;
    }

    public List<NewsContent> getData() {
        return data;
    }
}
