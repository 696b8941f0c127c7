/*
 * Holds one choice as an id and a name, plus title, address and legal. Every field but legal has a
 * setter. It is Serializable with no declared serialVersionUID, so any change to its fields
 * changes the version number the JVM works out.
 */
package com.melratia.www.bean;

import java.io.Serializable;

/**
 * Option of a choice list (résumé and company forms).
 */
public class JianLiOptionBean implements Serializable {

    private String id;
    private String name;
    private String title;
    private String address;
    private String legal;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLegal() {
        return legal;
    }
}
