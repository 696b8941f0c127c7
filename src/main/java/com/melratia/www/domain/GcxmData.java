/*
 * Read-only list row of six strings: id, title, companyname, updatetime, price and file. price and
 * updatetime stay text, so sorting or summing them needs parsing first.
 */
package com.melratia.www.domain;

public class GcxmData {

    private String id;
    private String title;
    private String companyname;
    private String updatetime;
    private String price;
    private String file;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getPrice() {
        return price;
    }

    public String getFile() {
        return file;
    }
}
