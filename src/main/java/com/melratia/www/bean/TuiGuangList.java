/*
 * One page of promoted companies: page and total are public ints also exposed by getters, and rows
 * holds that page's entries.
 */
package com.melratia.www.bean;

import java.util.List;

/**
 * Page of promoted companies.
 */
public class TuiGuangList {

    public int page;
    public int total;
    private List<TuiGuangBean> rows;

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public List<TuiGuangBean> getRows() {
        return rows;
    }
}
