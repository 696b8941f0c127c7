/*
 * Groups a list of News items under a numeric id and a name, and all three can only be read.
 */
package com.melratia.www.domain;

import java.util.List;

public class ZTBNewsSet {

    private int id;
    private String name;
    private List<News> newsSet;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<News> getNewsSet() {
        return newsSet;
    }
}
