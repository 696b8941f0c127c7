/*
 * Response wrapper carrying only an int status, which defaults to 0.
 */
package com.melratia.www.domain;

public class BFModelNoData {

    private int status;

    public int getStatus() {
        return status;
    }
}
