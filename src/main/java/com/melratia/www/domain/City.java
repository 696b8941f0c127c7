/*
 * Mutable, Serializable city record with an id, a name, a letter and pingYin, a hasBranch flag and
 * four exists_ int fields, every field with a getter and setter.
 */
package com.melratia.www.domain;

import java.io.Serializable;

public class City implements Serializable {

    private int id;
    private String name;
    private String letter;
    private String pingYin;
    private boolean hasBranch;
    private int exists_doc;
    private int exists_ztb;
    private int exists_zxm;
    private int exists_sub;

    /**
     * Leaves id and every exists_ field at 0, the strings null and hasBranch false until setters
     * fill them.
     */
    public City() {
    }

    /**
     * Sets only id and name; the other fields keep their defaults, so City(3, name) reports
     * isHasBranch() false and all exists_ values 0.
     */
    public City(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getPingYin() {
        return pingYin;
    }

    public void setPingYin(String pingYin) {
        this.pingYin = pingYin;
    }

    /**
     * The getter is named isHasBranch because the boolean field itself starts with has.
     */
    public boolean isHasBranch() {
        return hasBranch;
    }

    public void setHasBranch(boolean hasBranch) {
        this.hasBranch = hasBranch;
    }

    public int getExists_doc() {
        return exists_doc;
    }

    public void setExists_doc(int exists_doc) {
        this.exists_doc = exists_doc;
    }

    public int getExists_ztb() {
        return exists_ztb;
    }

    public void setExists_ztb(int exists_ztb) {
        this.exists_ztb = exists_ztb;
    }

    public int getExists_zxm() {
        return exists_zxm;
    }

    public void setExists_zxm(int exists_zxm) {
        this.exists_zxm = exists_zxm;
    }

    public int getExists_sub() {
        return exists_sub;
    }

    public void setExists_sub(int exists_sub) {
        this.exists_sub = exists_sub;
    }
}
