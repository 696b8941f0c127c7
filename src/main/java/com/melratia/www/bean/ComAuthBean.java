package com.melratia.www.bean;

/**
 * Company verification as the server holds it (/api/user/getauth with type 1); licence is the full
 * image URL.
 */
public class ComAuthBean {
    private String id;
    private String title;
    private String address;
    private String legal;
    private String phone;
    private String creditcode;
    private String licence;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getLegal() {
        return legal;
    }

    public String getPhone() {
        return phone;
    }

    public String getCreditcode() {
        return creditcode;
    }

    public String getLicence() {
        return licence;
    }
}
