/*
 * Builds a multipart form POST that uploads one file, with any inherited string params as extra
 * form parts, and wraps it in a RequestCall that has its own derived client. Call file(...) before
 * build(), since makeRequest throws NullPointerException when no file is set. When a
 * ProgressCallBack is set, the file part is wrapped in CountingRequestBody, and the byte counts it
 * reports are turned into a whole percent for the callback. The file's name and path also go out
 * as request headers.
 */
package com.bravirio.okhttptask.builder

import com.bravirio.okhttptask.OkHttpTask
import com.bravirio.okhttptask.RequestCall
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Description：Post请求 文件上传
 */
class PostFileBuilder: OkHttpBuilder<PostFileBuilder>() {

    private var mFile: File? = null
    private var mProgressCallBack: ProgressCallBack? = null

    override fun makeRequest(): Request.Builder {
        val file = mFile?: throw NullPointerException("file is nul")
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        var requestBody: RequestBody = RequestBody.create(MEDIA_TYPE_STREAM, file)
        // Worked number: 512 of 2048 bytes written gives 512 * 100f / 2048 = 25.0, so progress(25)
        // is called.
        mProgressCallBack?.let {
            // 进度监听，回调百分比
            requestBody =
                CountingRequestBody(RequestBody.create(MEDIA_TYPE_STREAM, file)) { bytesWritten, contentLength -> it.progress((bytesWritten * 100f / contentLength).toInt())}
        }
        // The file part always uses the form field name "file" and the file's own name as its
        // filename.
        builder.addFormDataPart("file", file.name, requestBody)

        // Params are added after the file part, so the file is always the first part of the form.
        if (params?.isNotEmpty() == true) {
            for ((key, value) in params!!) {
                builder.addFormDataPart(key, value)
            }
        }

        val request = Request.Builder()
        request.url(url).post(builder.build())

        // headers(...) replaces every header set so far, so it must run before the two header()
        // calls below or the file name and path headers would be lost.
        headers?.let { request.headers(Headers.of(it)) }

        tag?.let { request.tag(it) }

        request.header(KEY_NAME, file.name)
        request.header(KEY_PATH, file.path)
        return request
    }


    /**
     * 设置待上传的文件
     */
    fun file(file: File): PostFileBuilder {
        this.mFile = file
        return this
    }

    /**
     * 设置待上传文件
     */
    fun file(file: String): PostFileBuilder {
        this.mFile = File(file)
        return this
    }

    /**
     * 监听上传进度
     */
    fun progress(progress: ProgressCallBack): PostFileBuilder {
        mProgressCallBack = progress
        return this

    }

    override fun build(): RequestCall {
        // If any one timeout is positive, all three are applied in seconds; for example
        // readTimeOut = 30 with the others at 0 sets a 30 s read timeout, and OkHttp reads 0 as no
        // timeout for write and connect.
        return if (readTimeOut > 0 || writeTimeOut > 0 || connTimeOut > 0) {
             RequestCall(makeRequest(), id, OkHttpTask.instance().mOkHttpClient.newBuilder().apply {
                readTimeout(readTimeOut, TimeUnit.SECONDS)
                writeTimeout(writeTimeOut, TimeUnit.SECONDS)
                connectTimeout(connTimeOut, TimeUnit.SECONDS)
            }.build())
        } else {
            RequestCall(makeRequest(), id,
                OkHttpTask.instance().mOkHttpClient.newBuilder()
                    .readTimeout(5, TimeUnit.MINUTES)
                    .writeTimeout(5, TimeUnit.MINUTES)
                    .connectTimeout(5, TimeUnit.MINUTES).build()
            )
        }
    }

    companion object {
        /**
         * Shared and mutable: reassigning it changes the part type for every later upload.
         */
        var MEDIA_TYPE_STREAM: MediaType? = MediaType.parse("application/octet-stream")

        val KEY_PATH = "file_path_chain"
        val KEY_NAME = "file_name_chain"

    }

    /**
     * 上传进度回调
     */
    interface ProgressCallBack {
        fun progress(progress: Int)
    }
}
