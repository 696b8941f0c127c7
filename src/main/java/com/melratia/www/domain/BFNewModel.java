/*
 * Generic wrapper whose status is text and whose payload T sits under lists.
 */
package com.melratia.www.domain;

public class BFNewModel<T> {

    private String status;
    private T lists;

    public String getStatus() {
        return status;
    }

    public T getLists() {
        return lists;
    }
}
