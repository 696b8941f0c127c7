package com.melratia.www.bean;

/**
 * One row of the company profile form: its label, the text shown, the server key it is saved
 * under, the option id sent instead of the text when picked from a list, and an extra value
 * (the address row's lng_lat). Rows that are not editable come from the verification; a row
 * that must be filled is refused empty on save.
 */
public class MyComBean {
    private String name;
    private String value;
    private String type;
    private boolean editable;
    private boolean must;
    private String id;
    private String extra;

    public MyComBean(String name, String value, String type, boolean editable) {
        this(name, value, type, editable, false);
    }

    public MyComBean(String name, String value, String type, boolean editable, boolean must) {
        this.name = name;
        this.value = value;
        this.type = type;
        this.editable = editable;
        this.must = must;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isMust() {
        return must;
    }
}
