/*
 * Id-and-name pair, both fixed by the only constructor since there are no setters.
 */
package com.melratia.www.domain;

public class Category {

    private int id;
    private String name;

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
