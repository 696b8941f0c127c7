package com.melratia.www.bean.zhulian;

import java.util.List;

/**
 * One page of membership purchases (/api/zl/getpays).
 */
public class VipBuyHistoryListBean {
    private List<VipBuyHistoryBean> rows;

    public List<VipBuyHistoryBean> getRows() {
        return rows;
    }
}
