/*
 * A plain bean of group settings: int fields for ids, flags and counts, and two string fields.
 * Every accessor reads or writes its field directly, with no checks or conversions.
 */
package com.melratia.www.domain;

public class ProductOrder {
    /**
     * Int fields default to 0 when never set, so a missing value cannot be told apart from an
     * explicit 0.
     */
    private int gid;
    private int gpshow;
    private int gptype;
    private String grouptitle;
    private int levelnum;
    private int totalspace;
    private int allowsearch;
    /**
     * Kept as an unparsed string. Any structure it has is handled outside this class.
     */
    private String powerdb;
    private int allowadmin;
    private String allowadmindb;
    public int getGid() {
        return gid;
    }
    public void setGid(int gid) {
        this.gid = gid;
    }
    public int getGpshow() {
        return gpshow;
    }
    public void setGpshow(int gpshow) {
        this.gpshow = gpshow;
    }
    public int getGptype() {
        return gptype;
    }
    public void setGptype(int gptype) {
        this.gptype = gptype;
    }
    public String getGrouptitle() {
        return grouptitle;
    }
    public void setGrouptitle(String grouptitle) {
        this.grouptitle = grouptitle;
    }
    public int getLevelnum() {
        return levelnum;
    }
    public void setLevelnum(int levelnum) {
        this.levelnum = levelnum;
    }
    public int getTotalspace() {
        return totalspace;
    }
    public void setTotalspace(int totalspace) {
        this.totalspace = totalspace;
    }
    public int getAllowsearch() {
        return allowsearch;
    }
    public void setAllowsearch(int allowsearch) {
        this.allowsearch = allowsearch;
    }
    public String getPowerdb() {
        return powerdb;
    }
    public void setPowerdb(String powerdb) {
        this.powerdb = powerdb;
    }
    public int getAllowadmin() {
        return allowadmin;
    }
    public void setAllowadmin(int allowadmin) {
        this.allowadmin = allowadmin;
    }
    public String getAllowadmindb() {
        return allowadmindb;
    }
    public void setAllowadmindb(String allowadmindb) {
        this.allowadmindb = allowadmindb;
    }

}
