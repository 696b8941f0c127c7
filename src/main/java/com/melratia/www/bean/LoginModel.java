/*
 * Serializable holder of uid, token, a hasmobile flag, im_pass, zhulian_id and zhulian_endtime,
 * each behind a plain getter and setter with no checks.
 */
package com.melratia.www.bean;

import java.io.Serializable;

public class LoginModel implements Serializable {

    private String uid;
    private String token;
    /**
     * This is a primitive boolean, so it reads false when never set, unlike the String fields,
     * which read null.
     */
    private boolean hasmobile;
    private String im_pass;
    private String zhulian_id;
    /**
     * Kept as a String, with no parsing or date handling here.
     */
    private String zhulian_endtime;

    public String getZhulian_endtime() {
        return zhulian_endtime;
    }

    public void setZhulian_endtime(String zhulian_endtime) {
        this.zhulian_endtime = zhulian_endtime;
    }

    public String getZhulian_id() {
        return zhulian_id;
    }

    public void setZhulian_id(String zhulian_id) {
        this.zhulian_id = zhulian_id;
    }

    public String getIm_pass() {
        return im_pass;
    }

    public void setIm_pass(String im_pass) {
        this.im_pass = im_pass;
    }

    public boolean isHasmobile() {
        return hasmobile;
    }

    public void setHasmobile(boolean hasmobile) {
        this.hasmobile = hasmobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
