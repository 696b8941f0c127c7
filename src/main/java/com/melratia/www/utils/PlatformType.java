/*
 * Enumerates seven platform constants, with no fields or behavior.
 */
package com.melratia.www.utils;

public enum PlatformType {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA_WB,
    FRIEND,
    DONGTAI;
}
