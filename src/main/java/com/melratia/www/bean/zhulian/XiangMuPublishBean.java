/*
 * Holds a project draft: id and title are read-only as loaded, while content, the city and the two
 * option choices have setters so the draft can be changed field by field.
 */
package com.melratia.www.bean.zhulian;

/**
 * A project being published or edited (/api/item/get); catalog and sortid are option ids.
 */
public class XiangMuPublishBean {
    private String id;
    private String title;
    private String content;
    private String cityid;
    private String cityname;
    /**
     * Each choice is kept twice, as sortid/sortname, catalog/catalogname and cityid/cityname, and
     * nothing here keeps a pair in step, so a change must set both the id and its name or the two
     * will disagree.
     */
    private String sortid;
    private String sortname;
    private String catalog;
    private String catalogname;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getSortid() {
        return sortid;
    }

    public void setSortid(String sortid) {
        this.sortid = sortid;
    }

    public String getSortname() {
        return sortname;
    }

    public void setSortname(String sortname) {
        this.sortname = sortname;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getCatalogname() {
        return catalogname;
    }

    public void setCatalogname(String catalogname) {
        this.catalogname = catalogname;
    }
}
