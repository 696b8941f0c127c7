/*
 * Area name and areaid pair, both strings, read through getters.
 */
package com.melratia.www.domain;

public class SSQArea {

    private String area;
    private String areaid;

    public String getArea() {
        return area;
    }

    public String getAreaid() {
        return areaid;
    }
}
