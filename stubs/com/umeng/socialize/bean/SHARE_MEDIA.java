/*
 * Stand-in for UMeng share (com.umeng.socialize.bean.SHARE_MEDIA): the platforms shared to and logged
 * in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
