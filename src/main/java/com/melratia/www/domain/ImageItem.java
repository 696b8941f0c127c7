/*
 * Mutable image entry with an id, thumbnail and image paths, a selected flag, imagerUrl with
 * imagerUrlId, and an isWeb flag.
 */
package com.melratia.www.domain;

public class ImageItem {

    private String imageId;
    private String thumbnailPath;
    private String imagePath;
    private boolean selected;
    private String imagerUrl;
    private String imagerUrlId;
    /**
     * Accessors are isWeb and setIsWeb; the field defaults to false, as does selected.
     */
    private boolean isWeb;

    public boolean isWeb() {
        return isWeb;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * selected changes only through this setter; the class itself never flips it.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getImagerUrl() {
        return imagerUrl;
    }

    /**
     * The remote URL and its id are set separately, so one can be present without the other.
     */
    public void setImagerUrl(String imagerUrl) {
        this.imagerUrl = imagerUrl;
    }

    public String getImagerUrlId() {
        return imagerUrlId;
    }

    public void setImagerUrlId(String imagerUrlId) {
        this.imagerUrlId = imagerUrlId;
    }

    public void setIsWeb(boolean isWeb) {
        this.isWeb = isWeb;
    }
}
