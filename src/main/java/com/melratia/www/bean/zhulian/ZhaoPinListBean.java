/*
 * Extends PublishLisParentBean with one page of the user's job ads, with page, total and rows
 * behind getters only. status is a String, so the 1 and -1 tests compare text, for example
 * "-1".equals(status) for a rejected ad.
 */
package com.melratia.www.bean.zhulian;

import com.melratia.www.bean.PublishLisParentBean;

import java.util.List;

/**
 * One page of the user's own job ads (/api/hr/getmyjobs); status 1 passed, -1 rejected, else pending.
 */
public class ZhaoPinListBean extends PublishLisParentBean {
    private int page;
    private int total;
    private List<RowsBean> rows;

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One job ad row, read-only and all Strings. salary is a single text here, not the bottom and
     * top limits that ZhaoPinDetailBean keeps apart, so a list row cannot give the numeric range
     * on its own.
     */
    public static class RowsBean {
        private String id;
        private String title;
        private String status;
        private String cityname;
        private String education;
        private String workexperience;
        private String salary;
        private String createtime;
        private String workaddress;
        private String h5url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }

        public String getCityname() {
            return cityname;
        }

        public String getEducation() {
            return education;
        }

        public String getWorkexperience() {
            return workexperience;
        }

        public String getSalary() {
            return salary;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getWorkaddress() {
            return workaddress;
        }

        public String getH5url() {
            return h5url;
        }
    }
}
