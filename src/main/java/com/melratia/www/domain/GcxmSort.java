/*
 * Read-only triple of id, name and code strings, each null until filled.
 */
package com.melratia.www.domain;

public class GcxmSort {

    private String id;
    private String name;
    private String code;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
