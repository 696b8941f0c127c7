package com.melratia.www.bean;

/**
 * One row of the résumé form: its label, the text shown, the server key it is saved under, and
 * the option id sent instead of the text when the value was picked from a list.
 */
public class JianLiBean {
    private String name;
    private String value;
    private String type;
    private String idIdNeed;

    public JianLiBean(String name, String value, String type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getIdIdNeed() {
        return idIdNeed;
    }

    public void setIdIdNeed(String idIdNeed) {
        this.idIdNeed = idIdNeed;
    }
}
