package com.melratia.www.bean;

/**
 * One uploaded picture: its url relative to the CDN host, its local path and its index in the upload.
 */
public class UploadImageBean {

    private String url;
    private String path;
    private int position;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
