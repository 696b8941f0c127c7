package com.melratia.www.bean.zhulian;

/**
 * One membership purchase (/api/zl/getpays); model "0" is Alipay, anything else WeChat; label,
 * when set, is shown instead of the amount.
 */
public class VipBuyHistoryBean {
    private String product_name;
    private String zl_start;
    private String zl_end;
    private String createtime;
    private String model;
    private String label;
    private String total_amount;

    public String getProduct_name() {
        return product_name;
    }

    public String getZl_start() {
        return zl_start;
    }

    public String getZl_end() {
        return zl_end;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getModel() {
        return model;
    }

    public String getLabel() {
        return label;
    }

    public String getTotal_amount() {
        return total_amount;
    }
}
