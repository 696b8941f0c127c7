/*
 * One page of cards, with page and total behind getters; page tells which page the rows belong to.
 * Each RowsBean is a read-only summary smaller than ZhuLianDetailBean, lacking jobname, tags and
 * resources but adding face, and its user_id is a separate value from the card's id.
 */
package com.melratia.www.bean.zhulian;

import java.util.List;

/**
 * One page of 筑脸 cards (/api/zl/getzls); page is the page the server answered.
 */
public class ZhuLianRecommandBean {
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
        private String user_id;
        private String nickname;
        private String truename;
        /**
         * Both user_auth and com_auth are kept, so a row carries separate user and company auth
         * values, as strings.
         */
        private String companyname;
        private String user_auth;
        private String com_auth;
        private String cover;
        private String signature;
        private String face;

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTruename() {
            return truename;
        }

        public String getCompanyname() {
            return companyname;
        }

        public String getUser_auth() {
            return user_auth;
        }

        public String getCom_auth() {
            return com_auth;
        }

        public String getCover() {
            return cover;
        }

        public String getSignature() {
            return signature;
        }

        public String getFace() {
            return face;
        }
    }
}
