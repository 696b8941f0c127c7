/*
 * Models one page of a paged list result: page and total as ints beside the rows, each row a flat
 * record of strings with getters only. A reader takes getRows and inspects each row's status to
 * sort it into the three outcomes.
 */
package com.melratia.www.bean.zhulian;

import com.melratia.www.bean.PublishLisParentBean;

import java.util.List;

/**
 * One page of the user's own news (/api/news/getzlnews); status 1 passed, -1 rejected, else pending.
 */
public class ZiXUnListBean extends PublishLisParentBean {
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
        /**
         * Held as text, so the status codes are compared as strings such as "1" and "-1", not as
         * ints.
         */
        private String status;
        private String image;
        private String createtime;
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }

        public String getImage() {
            return image;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getUrl() {
            return url;
        }
    }
}
