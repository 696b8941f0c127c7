/*
 * Holds a contact name, telephone and address as strings, readable through getters only; nothing
 * here sets them.
 */
package com.melratia.www.domain;

public class Address {

    private String linkMan;
    private String telephone;
    private String address;

    public String getLinkMan() {
        return linkMan;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAddress() {
        return address;
    }
}
