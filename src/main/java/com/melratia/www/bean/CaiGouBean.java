/*
 * Holds one page of notices as a list of CaiGouItem rows, plus the page number and a total. page
 * and total are public fields, so they can be written directly as well as read through their
 * getters, while rows has only a getter and stays null until filled.
 */
package com.melratia.www.bean;

import java.util.List;

/**
 * Page of procurement notices.
 */
public class CaiGouBean {

    public int page;
    public int total;
    private List<CaiGouItem> rows;

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public List<CaiGouItem> getRows() {
        return rows;
    }

    /**
     * id, title and companyname have setters, but createtime and h5url have only getters, so
     * callers cannot change those two on a loaded item.
     */
    public static class CaiGouItem {

        private String id;
        private String title;
        private String companyname;
        private String createtime;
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

        public String getCompanyname() {
            return companyname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getH5url() {
            return h5url;
        }
    }
}
