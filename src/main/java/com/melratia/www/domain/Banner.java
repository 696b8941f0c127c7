/*
 * Mutable record for one banner entry: ids, a display name, a file name, a click target and a
 * creation stamp, each with a getter and setter.
 */
package com.melratia.www.domain;

public class Banner {

    private int id;
    /**
     * pictureId is separate from id; the two are set and read independently.
     */
    private int pictureId;
    private String name;
    private String fileName;
    private String clickUrl;
    /**
     * A long; no formatting or conversion happens in this class, so readers get the raw number.
     */
    private long createDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPictureId() {
        return pictureId;
    }

    public void setPictureId(int pictureId) {
        this.pictureId = pictureId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}
