/*
 * Extends PublishLisParentBean with one page of projects, where page, total and rows are private
 * with getters only. Each RowsBean keeps status as a String, so the 1 and -1 tests compare text,
 * for example "1".equals(status), which also treats a null status as the else case.
 */
package com.melratia.www.bean.zhulian;

import com.melratia.www.bean.PublishLisParentBean;

import java.util.List;

/**
 * One page of the user's own projects (/api/item/getmylist); status 1 passed, -1 rejected, else pending.
 */
public class XiangMuListBean extends PublishLisParentBean {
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
        private String title;
        private String status;
        private String createtime;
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

        public String getCreatetime() {
            return createtime;
        }

        public String getH5url() {
            return h5url;
        }
    }
}
