/*
 * One page of an account's news items: rows is the only getter, while page and total are public
 * fields read directly. Its nested ZhuLianHaoItem is a different class from the one of the same
 * name in ZhuLianHaoBean, so each must be referred to through its outer class.
 */
package com.melratia.www.bean;

import java.util.List;

/**
 * One page of a subscription account's news (/api/news/getzlhnews).
 */
public class ZhuLianHaoDetailBean {

    public int page;
    public int total;
    private List<ZhuLianHaoItem> rows;

    public List<ZhuLianHaoItem> getRows() {
        return rows;
    }

    public static class ZhuLianHaoItem {
        private String id;
        private String title;
        /**
         * clicks and publishtime are strings as filled, not numbers or dates, so counting or
         * sorting by them needs parsing.
         */
        private String clicks;
        private String image;
        private String publishtime;
        /**
         * "1" marks a pinned item.
         */
        private String stick;
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getClicks() {
            return clicks;
        }

        public String getImage() {
            return image;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public String getStick() {
            return stick;
        }

        public String getUrl() {
            return url;
        }
    }
}
