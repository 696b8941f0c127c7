/*
 * Wraps a payload of type T with a status and a message; the status is a string, not a number.
 */
package com.melratia.www.domain.jph;

public class JPHModel<T> {

    private String status;
    private String msg;
    private T data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
