/*
 * Holds a project's id, name, description, address, coordinates, picture file name and member
 * list, and only the name, description and address can be edited in place.
 */
package com.melratia.www.domain.qmdomain;

import java.io.Serializable;
import java.util.List;

/**
 * A quality-management project: name, description, map address and position, picture and its
 * managers.
 */
public class Project implements Serializable {

    private int id;
    private String name;
    private String description;
    private String address;
    /**
     * The coordinates are Double, so either can be null, and unboxing a null one to double throws.
     */
    private Double latitude;
    private Double longitude;
    private String picFileName;
    /**
     * Each member is a QMUserInfo, which is Serializable, matching this class.
     */
    private List<QMUserInfo> qbMemberDate;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Only the three text fields have setters, so the id, coordinates, picture and members cannot
     * be changed through this class after creation.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getPicFileName() {
        return picFileName;
    }

    public List<QMUserInfo> getQbMemberDate() {
        return qbMemberDate;
    }
}
