/*
 * Builds a GET request for downloading, with params appended to the URL as a query string instead
 * of sent as a body. Headers and tag are applied as in the other builders, and build wraps the
 * request in a RequestCall carrying the id.
 */
package com.bravirio.okhttptask.builder

import android.net.Uri

import com.bravirio.okhttptask.RequestCall
import com.bravirio.okhttptask.utils.L

import okhttp3.Headers
import okhttp3.Request

class DownloadBuilder : OkHttpBuilder<DownloadBuilder>() {


    override fun makeRequest(): Request.Builder {
        val builder: Request.Builder = Request.Builder()
        builder.get().url(buildUrl(url, params))

        if (headers != null) {
            builder.headers(Headers.of(headers))
        }
        if (tag != null) {
            builder.tag(tag)
        }
        return builder
    }

    override fun build(): RequestCall {
        return RequestCall(makeRequest(), id)
    }

    private fun buildUrl(url: String?, params: Map<String, String>?): String {
        if (url == null) {
            L.e("url is null so generated http://error")
            return "http://error"
        }
        if (params == null) return url
        val uri = Uri.parse(url)
        val builder: Uri.Builder = uri.buildUpon()
        for ((key, value) in params) {
            builder.appendQueryParameter(key, value)
        }
        return builder.build().toString()
    }
}
