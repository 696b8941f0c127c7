/*
 * Builds a DELETE request. Non-empty params become a form-encoded body, and null or empty params
 * send a zero-length body with no media type. Headers replace the request's header set wholesale,
 * and the tag is attached so OkHttpTask.cancelTag can find the call. build pairs the request with
 * the id on the shared client.
 */
package com.bravirio.okhttptask.builder

import com.bravirio.okhttptask.RequestCall

import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.Request
import okhttp3.RequestBody

class DeleteBuilder : OkHttpBuilder<DeleteBuilder>() {


    override fun makeRequest(): Request.Builder {
        val builder: Request.Builder = Request.Builder()
        val body: RequestBody?
        if (params != null) {
            if (!params!!.isEmpty()) {
                val bodyBuilder = FormBody.Builder()
                for ((key, value) in params!!) {
                    bodyBuilder.add(key, value)
                }
                body = bodyBuilder.build()
            }else{
                body= RequestBody.create(null, ByteArray(0))
            }
        }else{
            body= RequestBody.create(null, ByteArray(0))
        }
        // delete() needs a body object here, which is why the empty-params branches still create a
        // zero-byte body instead of passing null.
        builder.delete(body).url(url)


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

}
