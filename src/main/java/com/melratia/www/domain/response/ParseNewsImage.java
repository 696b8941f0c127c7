/*
 * Read-only message and NewsImgData list, both null until set reflectively.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.NewsImgData;
import java.util.List;

public class ParseNewsImage {

    private String message;
    private List<NewsImgData> data;

    public String getMessage() {
        return message;
    }

    public List<NewsImgData> getData() {
        return data;
    }
}
