/*
 * Holds one page of job offers as a list of JobItem rows, plus the page number and a total. page
 * and total are public fields reachable directly or through getters, and rows stays null until
 * filled. Each JobItem keeps every value as text, including the salary and its limits, so any
 * numeric use needs parsing.
 */
package com.melratia.www.bean;

import java.util.List;

/**
 * Page of job offers.
 */
public class JobBean {

    public int page;
    public int total;
    private List<JobItem> rows;

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public List<JobItem> getRows() {
        return rows;
    }

    public static class JobItem {

        private String id;
        private String title;
        /**
         * salary, salary_bottomlimit and salary_toplimit are all read-only text, so any range
         * check or sort must parse them first and cope with values that are not numbers.
         */
        private String salary;
        private String salary_bottomlimit;
        private String salary_toplimit;
        private String cityname;
        private String workexperience;
        private String education;
        private String companyname;
        /**
         * cateogry, businesssize, workexperience and education have getters only, so they cannot
         * be changed on a loaded item.
         */
        private String cateogry;
        private String businesssize;
        private String createtime;
        /**
         * tags, logo, cityname, companyname, title and id have setters, so these are the fields
         * callers can rewrite on a loaded item. tags is one string, not a list.
         */
        private String tags;
        private String logo;
        private String h5url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSalary() {
            return salary;
        }

        public String getSalary_bottomlimit() {
            return salary_bottomlimit;
        }

        public String getSalary_toplimit() {
            return salary_toplimit;
        }

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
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

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public String getCateogry() {
            return cateogry;
        }

        public String getBusinesssize() {
            return businesssize;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getH5url() {
            return h5url;
        }
    }
}
