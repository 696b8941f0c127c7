/*
 * Builds a POST whose body is a single string sent with mediaType (plain text in UTF-8 unless
 * reassigned), and wraps it in a RequestCall on the default client.
 */
package com.bravirio.okhttptask.builder

import com.bravirio.okhttptask.RequestCall
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Description：Post请求 String参数提交
 */
class PostStringBuilder : OkHttpBuilder<PostStringBuilder>() {

    private var content: String? = null
    var mediaType: MediaType? = MediaType.parse("text/plain;charset=utf-8")

    override fun makeRequest(): Request.Builder {
        val requestBody: RequestBody
        val request = Request.Builder()

        // Null or "" content still produces a POST, with a zero-length body of the same media
        // type.
        requestBody = if (this.content.isNullOrEmpty())
            RequestBody.create(mediaType, ByteArray(0))
        else
            RequestBody.create(mediaType, content!!)

        request.post(requestBody)
            .url(url)

        // headers(...) replaces any headers set on this builder so far.
        headers?.let { request.headers(Headers.of(it)) }
        tag?.let { request.tag(it) }
        return request
    }

    /**
     * 提交内容
     */
    fun content(content: String): PostStringBuilder {
        this.content = content
        return this
    }

    override fun build(): RequestCall {
        return RequestCall(makeRequest(), id)
    }
}
