/*
 * Holds zhulian_id and zhulian_endtime as strings. The fields are public, so they can be read or
 * set directly as well as through the accessors.
 */
package com.melratia.www.bean;

public class TryVipBean {
    public String zhulian_id;
    public String zhulian_endtime;

    public String getZhulian_id() {
        return zhulian_id;
    }

    public void setZhulian_id(String zhulian_id) {
        this.zhulian_id = zhulian_id;
    }

    public String getZhulian_endtime() {
        return zhulian_endtime;
    }

    public void setZhulian_endtime(String zhulian_endtime) {
        this.zhulian_endtime = zhulian_endtime;
    }
}
