package com.melratia.www.utils;

/**
 * 支付方式
 */

public class PayType {

    /**
     * 支付宝
     */
    public static final int alipay = 1;
    /**
     * 微信支付
     */
    public static final int wechat = 2;

}
