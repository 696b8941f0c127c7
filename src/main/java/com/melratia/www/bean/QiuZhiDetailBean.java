/*
 * Holds one résumé as text fields covering personal details, contact, schooling, work history, pay
 * and an introduction. Every field has a getter, and there is no setter or constructor, so nothing
 * in this class assigns the fields and callers cannot change a loaded object.
 */
package com.melratia.www.bean;

/**
 * One résumé, the result of /api/hr/getresumeinfo.
 */
public class QiuZhiDetailBean {
    private String face;
    private String truename;
    private String workstatus;
    private String cityname;
    private String sex;
    /**
     * height and birthday are Strings, not numbers or dates, so any height comparison or age
     * calculation must parse them first.
     */
    private String height;
    private String birthday;
    private String marry;
    private String mobile;
    private String email;
    private String education;
    private String school;
    private String major;
    private String language;
    private String workexperience;
    /**
     * monthlypay is text as well, so any pay range is kept exactly as written.
     */
    private String monthlypay;
    private String projectexperience;
    private String introduce;

    public String getFace() {
        return face;
    }

    public String getTruename() {
        return truename;
    }

    public String getWorkstatus() {
        return workstatus;
    }

    public String getCityname() {
        return cityname;
    }

    public String getSex() {
        return sex;
    }

    public String getHeight() {
        return height;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMarry() {
        return marry;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getEducation() {
        return education;
    }

    public String getSchool() {
        return school;
    }

    public String getMajor() {
        return major;
    }

    public String getLanguage() {
        return language;
    }

    public String getWorkexperience() {
        return workexperience;
    }

    public String getMonthlypay() {
        return monthlypay;
    }

    public String getProjectexperience() {
        return projectexperience;
    }

    public String getIntroduce() {
        return introduce;
    }
}
