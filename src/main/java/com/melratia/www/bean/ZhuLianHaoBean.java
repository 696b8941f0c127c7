/*
 * Wraps one page of subscription accounts: page and total are public ints mirrored by getters, and
 * rows lists the page's accounts as the nested ZhuLianHaoItem. The outer class is not
 * Serializable, only the nested item is, so a single account can be passed whole but the page
 * object cannot.
 */
package com.melratia.www.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Page of subscription accounts.
 */
public class ZhuLianHaoBean {

    public int page;
    public int total;
    private List<ZhuLianHaoItem> rows;

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public List<ZhuLianHaoItem> getRows() {
        return rows;
    }

    /**
     * Serializable so one account can be handed on through Java serialization; all of its fields
     * are Strings, which serialize as well. id, title, face and isfollow have setters for local
     * edits such as a follow toggle.
     */
    public static class ZhuLianHaoItem implements Serializable {

        private String id;
        private String title;
        private String news_title;
        private String follows;
        private String createtime;
        private String face;
        private String isfollow;
        private String h5;
        private String user_id;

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

        public String getNews_title() {
            return news_title;
        }

        public String getFollows() {
            return follows;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getIsfollow() {
            return isfollow;
        }

        public void setIsfollow(String isfollow) {
            this.isfollow = isfollow;
        }

        public String getH5() {
            return h5;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
