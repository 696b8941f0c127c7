/*
 * Holds one province as an id, a name and a list of cities, each with an id, a name, an int flag
 * and a letter. AllCityLocalBean is built from these with one entry per city, keeping the city's
 * province.
 */
package com.melratia.www.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Province with its cities (cached in the preferences, so Serializable).
 */
public class AllCityBean implements Serializable {

    private String id;
    private String name;
    private List<CitysBean> citys;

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

    public List<CitysBean> getCitys() {
        return citys;
    }

    /**
     * A static nested class holds no reference to its province, so a city can be serialized on its
     * own.
     */
    public static class CitysBean implements Serializable {

        private String id;
        private String name;
        private int isopen;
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

        public int getIsopen() {
            return isopen;
        }

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }
    }
}
