/*
 * Read-only resume record of eighteen string fields, from id and truename to introduce and
 * facephoto, each exposed through a plain getter with no setters.
 */
package com.melratia.www.domain;

public class MyResume {

    private String id;
    private String truename;
    private String sex;
    /**
     * age, height, workyear and wage are strings; nothing here parses or range-checks them, so
     * converting them to numbers and handling empty or malformed text is up to the reader.
     */
    private String age;
    private String height;
    private String school_age;
    private String education;
    private String alma_mater;
    private String speciality;
    private String workyear;
    private String worktime;
    private String wage;
    private String hope_job;
    private String lifeplace;
    /**
     * Contact fields mobphone and email are stored as given, with no format check, and may be
     * null.
     */
    private String mobphone;
    private String email;
    private String introduce;
    private String facephoto;

    public String getId() {
        return id;
    }

    public String getTruename() {
        return truename;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getSchool_age() {
        return school_age;
    }

    public String getEducation() {
        return education;
    }

    public String getAlma_mater() {
        return alma_mater;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getWorkyear() {
        return workyear;
    }

    public String getWorktime() {
        return worktime;
    }

    public String getWage() {
        return wage;
    }

    public String getHope_job() {
        return hope_job;
    }

    public String getLifeplace() {
        return lifeplace;
    }

    public String getMobphone() {
        return mobphone;
    }

    public String getEmail() {
        return email;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getFacephoto() {
        return facephoto;
    }
}
