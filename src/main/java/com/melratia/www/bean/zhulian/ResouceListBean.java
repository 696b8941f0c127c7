/*
 * One page of resource rows whose page and total are private and reached only through getters.
 * RowsBean is also used by ZhuLianDetailBean for its resources list, so changing its fields
 * changes both classes.
 */
package com.melratia.www.bean.zhulian;

import java.util.List;

/**
 * One page of resources (/api/zl/getresources).
 */
public class ResouceListBean {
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

    public static class RowsBean {
        private String id;
        private String categoryname;
        private String title;
        private String content;

        public String getId() {
            return id;
        }

        public String getCategoryname() {
            return categoryname;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
