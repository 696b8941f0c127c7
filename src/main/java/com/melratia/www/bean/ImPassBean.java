/*
 * Holds one string, im_pass, through a plain getter and setter.
 */
package com.melratia.www.bean;

public class ImPassBean {
    private String im_pass;

    public String getIm_pass() {
        return im_pass;
    }

    public void setIm_pass(String im_pass) {
        this.im_pass = im_pass;
    }
}
