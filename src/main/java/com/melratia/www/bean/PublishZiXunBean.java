/*
 * Holds a news item's editable fields. id has only a getter, so an item's identity cannot be
 * changed through this class, while title, image, tags, content, category id and name, and source
 * can all be rewritten.
 */
package com.melratia.www.bean;

/**
 * A news item being published or edited from 筑脸 (/api/news/getsingle). tags are comma-separated;
 * image is a URL, or a local path until it is uploaded.
 */
public class PublishZiXunBean {
    private String id;
    private String title;
    private String image;
    private String tags;
    private String content;
    /**
     * category_id and category_name are set separately, so changing one does not update the other,
     * and callers must keep the pair in step.
     */
    private String category_id;
    private String category_name;
    private String source;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
