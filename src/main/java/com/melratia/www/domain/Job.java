/*
 * Read-only job listing of six strings: id, fid, title, companyName, workplace and posttime. Each
 * is null until filled, and posttime is kept unparsed.
 */
package com.melratia.www.domain;

public class Job {

    private String id;
    private String fid;
    private String title;
    private String companyName;
    private String workplace;
    private String posttime;

    public String getId() {
        return id;
    }

    public String getFid() {
        return fid;
    }

    public String getTitle() {
        return title;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getWorkplace() {
        return workplace;
    }

    public String getPosttime() {
        return posttime;
    }
}
