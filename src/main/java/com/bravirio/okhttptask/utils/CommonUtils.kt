/*
 * Holds one shared Chinese user-facing message saying the request failed and to retry.
 */
package com.bravirio.okhttptask.utils

object CommonUtils {

    val MESSAGE = "请求失败，请重试"
}
