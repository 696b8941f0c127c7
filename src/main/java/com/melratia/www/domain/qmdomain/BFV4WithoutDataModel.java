/*
 * Holds only an int status and a message, like BFV4Model without its data.
 */
package com.melratia.www.domain.qmdomain;

public class BFV4WithoutDataModel {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
