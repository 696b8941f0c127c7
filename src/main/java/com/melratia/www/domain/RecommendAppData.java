/*
 * Pairs a name with an android string, both read through getters.
 */
package com.melratia.www.domain;

public class RecommendAppData {

    private String name;
    private String android;

    public String getAndroid() {
        return android;
    }

    public String getName() {
        return name;
    }
}
