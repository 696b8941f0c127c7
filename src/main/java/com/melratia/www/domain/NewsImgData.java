/*
 * Read-only picture, fileName and clickUrl strings, each null until filled since the class has no
 * setters.
 */
package com.melratia.www.domain;

public class NewsImgData {

    private String picture;
    private String fileName;
    private String clickUrl;

    public String getPicture() {
        return picture;
    }

    public String getFileName() {
        return fileName;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
