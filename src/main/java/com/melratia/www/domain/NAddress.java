/*
 * Serializable delivery address with a record id, order_username and order_phone, address text and
 * detail, a default marker, and separate province, city and area parts.
 */
package com.melratia.www.domain;

import java.io.Serializable;

public class NAddress implements Serializable {

    private String rid;
    private String order_username;
    private String order_phone;
    private String order_address;
    private String detail;
    /**
     * is_default is a string, not a boolean, so checking for the default address means comparing
     * text.
     */
    private String is_default;
    /**
     * Province, city and area are held apart from order_address; nothing here joins them or keeps
     * them consistent with it.
     */
    private String order_address_province;
    private String order_address_city;
    private String order_address_area;

    public String getRid() {
        return rid;
    }

    public String getOrder_username() {
        return order_username;
    }

    public String getOrder_phone() {
        return order_phone;
    }

    public String getOrder_address() {
        return order_address;
    }

    public String getDetail() {
        return detail;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getOrder_address_province() {
        return order_address_province;
    }

    public String getOrder_address_city() {
        return order_address_city;
    }

    public String getOrder_address_area() {
        return order_address_area;
    }
}
