/*
 * Read-only group of links: a name plus Link entries, each with a title and a copyfromurl; every
 * field is null until set reflectively.
 */
package com.melratia.www.domain.response;

import java.util.List;

public class WebsitesContainer {

    private String name;
    private List<Link> link;

    public static class Link {
        private String title;
        private String copyfromurl;

        public String getTitle() {
            return title;
        }

        public String getCopyfromurl() {
            return copyfromurl;
        }
    }

    public String getName() {
        return name;
    }

    public List<Link> getLink() {
        return link;
    }
}
