/*
 * Read-only status, msg and one nested Subpackage record of project details: title, area, price,
 * address, company, contacts, start and end dates, district and remarks. Every field is a String
 * with no setter, so values arrive only by reflection, such as JSON decoding. Nothing here parses
 * numbers or dates, and any absent key, subpackage included, reads null.
 */
package com.melratia.www.domain.response;

public class ZYFBContainer {

    private String status;
    private String msg;
    private Subpackage subpackage;

    /**
     * Static, so instances exist without an enclosing ZYFBContainer; callers must null-check
     * getSubpackage before reading from it.
     */
    public static class Subpackage {
        private String title;
        private String buildingArea;
        private String costPrice;
        private String itemAddress;
        private String companyName;
        private String introduction;
        private String linkman;
        private String tel;
        private String mobile;
        private String address;
        /**
         * Dates stay raw strings in whatever format the source sent.
         */
        private String itemStartDate;
        private String itemEndDate;
        private String districtID;
        private String remarks;

        public String getTitle() {
            return title;
        }

        public String getBuildingArea() {
            return buildingArea;
        }

        public String getCostPrice() {
            return costPrice;
        }

        public String getItemAddress() {
            return itemAddress;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getLinkman() {
            return linkman;
        }

        public String getTel() {
            return tel;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getItemStartDate() {
            return itemStartDate;
        }

        public String getItemEndDate() {
            return itemEndDate;
        }

        public String getDistrictID() {
            return districtID;
        }

        public String getRemarks() {
            return remarks;
        }
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Subpackage getSubpackage() {
        return subpackage;
    }
}
