/*
 * Supplies a shared UTF-8 JSON media type for OkHttp request bodies, nullable because
 * MediaType.parse returns null on unparseable input.
 */
package com.bravirio.okhttptask.utils

import okhttp3.MediaType

object RequestType {

    val JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")
}
