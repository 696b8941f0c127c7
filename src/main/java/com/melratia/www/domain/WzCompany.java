/*
 * Holds a company entry with a numeric rid, a name, a logo, a URL and a description, plus a
 * subscribed flag.
 */
package com.melratia.www.domain;

public class WzCompany {

    /**
     * rid is an Integer, so it is null when unset, and unboxing it to int then throws.
     */
    private Integer rid;
    private String name;
    private String logo;
    private String url;
    private String description;
    private boolean subscribed;

    public Integer getRid() {
        return rid;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * subscribed is the only field that can change after creation.
     */
    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
