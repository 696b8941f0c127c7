/*
 * Wraps a payload of type T with an int status and a message; the status reads as 0 when unset.
 */
package com.melratia.www.domain.qmdomain;

public class BFV4Model<T> {

    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
