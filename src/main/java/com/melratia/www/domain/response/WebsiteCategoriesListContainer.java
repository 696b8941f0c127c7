/*
 * Read-only list of WebsitesContainer groups under data, null until set reflectively.
 */
package com.melratia.www.domain.response;

import java.util.List;

public class WebsiteCategoriesListContainer {

    private List<WebsitesContainer> data;

    public List<WebsitesContainer> getData() {
        return data;
    }
}
