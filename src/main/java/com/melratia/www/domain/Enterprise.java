/*
 * Read-only record of nine string fields, among them rid and uid, a title, banner, content_simple,
 * picurl, an address and two contact numbers, mobile and tel.
 */
package com.melratia.www.domain;

public class Enterprise {

    private String rid;
    private String uid;
    private String title;
    private String banner;
    private String content_simple;
    private String picurl;
    private String qy_address;
    /**
     * The two contact numbers are separate fields, each read on its own and each null when absent;
     * no formatting or check is applied.
     */
    private String qy_contact_mobile;
    private String qy_contact_tel;

    public String getRid() {
        return rid;
    }

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getBanner() {
        return banner;
    }

    public String getContent_simple() {
        return content_simple;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getQy_address() {
        return qy_address;
    }

    public String getQy_contact_mobile() {
        return qy_contact_mobile;
    }

    public String getQy_contact_tel() {
        return qy_contact_tel;
    }
}
