package com.melratia.www.bean;

/**
 * Whole answer of an endpoint, with its result as a bean.
 */
public class BaseModel<T> {

    public String code;
    public String message;
    public T result;

    public T getResult() {
        return result;
    }
}
