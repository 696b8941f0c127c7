/*
 * Base class a caller extends to receive the outcome of a request. Subclasses parse the Response
 * in onResponse and report through success, empty or error, while before and after are optional
 * hooks.
 */
package com.bravirio.okhttptask.callback

import com.bravirio.okhttptask.OkHttpTask
import java.io.IOException
import okhttp3.Call
import okhttp3.Response

/**
 * Description：回调抽象类
 */
abstract class CallBack<T> {

    /**
     * 进行前准备
     */
    open fun before() {}

    /**
     * 请求成功
     */
    abstract fun success(data: T)

    /**
     * 请求为空
     */
    open fun empty(id: Int?) {}

    /**
     * 接口异常，error和failure统一
     */
    abstract fun error(call: Call, e: String?, id: Int?)

    /**
     * 处理请求响应
     */
    @Throws(IOException::class)
    abstract fun onResponse(call: Call?, response: Response?, id: Int?)

    /**
     * 请求完成
     */
    open fun after() {}

    /**
     * 请求失败
     */
    open fun onFailure(call: Call?, e: IOException?, id: Int?) {
        // Connection failures are posted to OkHttpTask's shared handler and reported through error
        // with a fixed retry message.
        OkHttpTask.instance().mHandler.post { error(call!!, "连接失败，请重试", id) }
    }
}
