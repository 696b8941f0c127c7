/*
 * Builds a PUT request whose body is the inherited params encoded as a URL-encoded form, and wraps
 * it in a RequestCall on the default client.
 */
package com.bravirio.okhttptask.builder

import com.bravirio.okhttptask.RequestCall
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Description：Put请求
 */
class PutBuilder: OkHttpBuilder<PutBuilder>() {
    override fun makeRequest(): Request.Builder {
        val request = Request.Builder()
        // OkHttp's put() needs a non-null body, so when there are no params a raw body with no
        // media type is sent instead of a form.
        val requestBody: RequestBody = if (params?.isNotEmpty() == true) {
            val builder = FormBody.Builder()
            for ((key, value) in params!!) {
                builder.add(key, value)
            }
            builder.build()
        } else {
            RequestBody.create(null, byteArrayOf(0))
        }
        request.put(requestBody).url(url)
        headers?.let { request.headers(Headers.of(it)) }
        tag?.let { request.tag(it) }
        return request
    }

    override fun build(): RequestCall {
        return RequestCall(makeRequest(), id)
    }
}
