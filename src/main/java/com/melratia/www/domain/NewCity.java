/*
 * Serializable city with string id, name and letter, whose equality and hash rest on name alone.
 */
package com.melratia.www.domain;

import java.io.Serializable;

public class NewCity implements Serializable {

    private String id;
    private String name;
    private String letter;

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

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /** Same city when same name, as ZTBCity: the followed cities read back from the database are other objects. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        NewCity city = (NewCity) obj;
        // name must be non-null on this object before comparing, or equals throws
        // NullPointerException. id and letter are ignored, so two objects with different ids but
        // the same name are equal.
        return name.equals(city.name);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal names give equal hashes, as hash collections need.
        return name.hashCode();
    }
}
