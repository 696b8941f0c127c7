/*
 * Wraps a prepared Request.Builder and runs it on an OkHttpClient, which defaults to the shared
 * client in OkHttpTask. execute blocks the caller and returns the raw Response. queue calls
 * before() on the caller's thread. It then delivers onFailure or onResponse with the id on
 * OkHttp's worker thread, and finally posts after() to the main thread.
 */
package com.bravirio.okhttptask

import com.bravirio.okhttptask.callback.CallBack

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

public class RequestCall(
    private val mBuilder: Request.Builder,
    private val id: Int?,
    private val okhttpBuilder: OkHttpClient = OkHttpTask.instance().mOkHttpClient
) {

    @Throws(IOException::class)
    fun execute(): Response {
        // A new Request is built from the stored builder on every call, so the same RequestCall
        // can be executed or queued more than once.
        val call = okhttpBuilder.newCall(mBuilder.build())
        return call.execute()
    }

    fun <T> queue(callBack: CallBack<T>) {
        callBack.before()
        val call = okhttpBuilder.newCall(mBuilder.build())
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callBack.onFailure(call, e, id)
                OkHttpTask.instance().mHandler.post(Runnable { callBack.after() })
            }

            override fun onResponse(call: Call, response: Response) {
                callBack.onResponse(call, response, id)
                OkHttpTask.instance().mHandler.post(Runnable { callBack.after() })
            }
        })
    }



}
