/*
 * Carries one int, listen, defaulting to 0, read through its getter.
 */
package com.melratia.www.domain;

public class IsFollow {

    private int listen;

    public int getListen() {
        return listen;
    }
}
