/*
 * Holds one page of job seekers as a list of LookJobItem rows, plus the page number and a total.
 * page and total are public fields that can also be read through getters, and rows is null until
 * filled.
 */
package com.melratia.www.bean;

import java.util.List;

/**
 * Page of job seekers.
 */
public class LookJobBean {

    public int page;
    public int total;
    private List<LookJobItem> rows;

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public List<LookJobItem> getRows() {
        return rows;
    }

    public static class LookJobItem {

        /**
         * id, truename, cityname and face have setters, while workstatus, workexperience, major
         * and education can only be read.
         */
        private String id;
        private String truename;
        private String workstatus;
        private String workexperience;
        private String major;
        private String cityname;
        /**
         * Every item field is a String, including workexperience, so any numeric use must parse
         * it.
         */
        private String education;
        private String face;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getWorkstatus() {
            return workstatus;
        }

        public String getWorkexperience() {
            return workexperience;
        }

        public String getMajor() {
            return major;
        }

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public String getEducation() {
            return education;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }
    }
}
