/*
 * Read-only search result of title, username, posttime and sellprice, all strings; posttime and
 * sellprice are not parsed here.
 */
package com.melratia.www.domain;

public class GenericSearch {

    private String title;
    private String username;
    private String posttime;
    private String sellprice;

    public String getTitle() {
        return title;
    }

    public String getUsername() {
        return username;
    }

    public String getPosttime() {
        return posttime;
    }

    public String getSellprice() {
        return sellprice;
    }
}
