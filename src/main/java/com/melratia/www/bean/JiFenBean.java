package com.melratia.www.bean;

import java.util.List;

/**
 * One page of the points history (/api/point/getall) with the current balance; account is the
 * balance as integer text and total counts all history rows.
 */
public class JiFenBean {
    private List<Row> rows;
    private String account;
    private int total;
    private int page;

    public List<Row> getRows() {
        return rows;
    }

    public String getAccount() {
        return account;
    }

    public int getTotal() {
        return total;
    }

    public int getPage() {
        return page;
    }

    /**
     * One points change: what it was for, when, and how many points (negative when spent or
     * given away).
     */
    public static class Row {
        private String remark;
        private String createtime;
        private int points;

        public String getRemark() {
            return remark;
        }

        public String getCreatetime() {
            return createtime;
        }

        public int getPoints() {
            return points;
        }
    }
}
