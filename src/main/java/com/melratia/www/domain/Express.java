/*
 * Serializable shipping option with an id, a name and total_shipping, the last kept as a string,
 * so any arithmetic needs parsing by the reader.
 */
package com.melratia.www.domain;

import java.io.Serializable;

public class Express implements Serializable {

    private String shipping_id;
    private String shipping_name;
    private String total_shipping;

    public String getShipping_id() {
        return shipping_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public String getTotal_shipping() {
        return total_shipping;
    }
}
