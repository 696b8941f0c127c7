/*
 * Read-only record of a title, litpic and pubdate, all strings, with pubdate left unparsed.
 */
package com.melratia.www.domain;

public class Document {

    private String title;
    private String litpic;
    private String pubdate;

    public String getTitle() {
        return title;
    }

    public String getLitpic() {
        return litpic;
    }

    public String getPubdate() {
        return pubdate;
    }
}
