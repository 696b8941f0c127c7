/*
 * Read-only status, orderid and totalmoney, all kept as strings; nothing here parses the amount,
 * and each is null until set.
 */
package com.melratia.www.domain.response;

public class ParseSendOrder {

    private String status;
    private String orderid;
    private String totalmoney;

    public String getStatus() {
        return status;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getTotalmoney() {
        return totalmoney;
    }
}
