/*
 * Holds one job ad, every field a String and read-only except isfollow, whose setter lets the
 * holder record a save or unsave locally without loading the ad again.
 */
package com.melratia.www.bean;

/**
 * One job ad, the result of /api/hr/getjobinfo. isfollow and isoffer are "1" when the user has saved or applied.
 */
public class ZhaoPinDetailBean {
    private String isfollow;
    private String isoffer;
    private String title;
    /**
     * The two salary bounds and the salary text are separate strings, none derived from the others
     * here, so any numeric range check must parse the two limits itself.
     */
    private String salary_bottomlimit;
    private String salary_toplimit;
    private String salary;
    private String cityname;
    private String workexperience;
    private String education;
    private String companyname;
    private String category;
    private String businesssize;
    private String tags;
    private String logo;
    private String content;

    public String getIsfollow() {
        return isfollow;
    }

    public String getIsoffer() {
        return isoffer;
    }

    public String getTitle() {
        return title;
    }

    public String getSalary_bottomlimit() {
        return salary_bottomlimit;
    }

    public String getSalary_toplimit() {
        return salary_toplimit;
    }

    public String getSalary() {
        return salary;
    }

    public String getCityname() {
        return cityname;
    }

    public String getWorkexperience() {
        return workexperience;
    }

    public String getEducation() {
        return education;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getCategory() {
        return category;
    }

    public String getBusinesssize() {
        return businesssize;
    }

    public String getTags() {
        return tags;
    }

    public String getLogo() {
        return logo;
    }

    public String getContent() {
        return content;
    }

    /**
     * The only setter, so isfollow is the one field the object changes after it is filled; pass
     * "1" for saved to keep the meaning the getters' users expect.
     */
    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }
}
