/*
 * Generic response wrapper pairing an int status and an error message with a payload of any type
 * T, exposed through getters.
 */
package com.melratia.www.domain;

public class BFModel<T> {

    private int status;
    private String errMsg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getData() {
        return data;
    }
}
