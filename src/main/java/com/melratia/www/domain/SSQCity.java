/*
 * City name and cityid pair of strings, read through getters.
 */
package com.melratia.www.domain;

public class SSQCity {

    private String city;
    private String cityid;

    public String getCity() {
        return city;
    }

    public String getCityid() {
        return cityid;
    }
}
