package com.melratia.www.bean;

/**
 * Personal verification as the server holds it (/api/user/getauth with type 0); card_front and
 * card_back are full image URLs.
 */
public class AuthPersonBean {
    private String id;
    private String idcard;
    private String truename;
    private String card_front;
    private String card_back;

    public String getId() {
        return id;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getTruename() {
        return truename;
    }

    public String getCard_front() {
        return card_front;
    }

    public void setCard_front(String card_front) {
        this.card_front = card_front;
    }

    public String getCard_back() {
        return card_back;
    }

    public void setCard_back(String card_back) {
        this.card_back = card_back;
    }
}
