/*
 * Holds one shared OkHttpClient and a main-thread Handler, and hands out a fresh request builder
 * for each HTTP verb. initClient must run before instance() or before any builder's build(),
 * because instance() force-unwraps the field and throws NullPointerException until then. The
 * factory methods don't touch the singleton themselves. The client is looked up only when build()
 * creates a RequestCall. cancelTag works on that same client's dispatcher.
 */
package com.bravirio.okhttptask

import android.os.Handler
import android.os.Looper

import com.bravirio.okhttptask.builder.DeleteBuilder
import com.bravirio.okhttptask.builder.DownloadBuilder
import com.bravirio.okhttptask.builder.GetBuilder
import com.bravirio.okhttptask.builder.PostBuilder
import com.bravirio.okhttptask.builder.PostFileBuilder
import com.bravirio.okhttptask.builder.PostStringBuilder
import com.bravirio.okhttptask.builder.PutBuilder

import kotlin.jvm.JvmStatic

import okhttp3.OkHttpClient

class OkHttpTask private constructor(okhttpClinet: OkHttpClient) {

        var mOkHttpClient: OkHttpClient = okhttpClinet
        val mHandler: Handler = Handler(Looper.getMainLooper())


    companion object {

        @Volatile
        private var instance: OkHttpTask? = null

        // Double-checked locking over the @Volatile field lets only the first client through. A
        // later call with a different OkHttpClient is silently ignored rather than replacing it.
        fun initClient(okhttpClinet: OkHttpClient) {
            if (instance == null) {
                synchronized(OkHttpTask::class) {
                    if (instance == null) {
                        instance = OkHttpTask(okhttpClinet)
                    }
                }
            }
        }

        fun instance(): OkHttpTask {
            return instance!!
        }

        @JvmStatic
        fun get(): GetBuilder {
            return GetBuilder()
        }

        @JvmStatic
        fun  post(): PostBuilder {
            return PostBuilder()
        }

        @JvmStatic
        fun put(): PutBuilder {
            return PutBuilder()
        }


        @JvmStatic
        fun postString(): PostStringBuilder {
            return PostStringBuilder()
        }

        @JvmStatic
        fun delete(): DeleteBuilder {
            return DeleteBuilder()
        }

        @JvmStatic
        fun upload(): PostFileBuilder {
            return PostFileBuilder()
        }

        @JvmStatic
        fun download(): DownloadBuilder {
            return DownloadBuilder()
        }


    }

    /**
     * Scans queued calls first, then running ones, cancelling every call whose request tag equals
     * the given tag by equals(). Cancelled queued calls report through onFailure like any other
     * failure.
     */
    fun cancelTag(tag: Any) {
        for (call in mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag == call.request().tag()) {
                call.cancel()
            }
        }
        for (call in mOkHttpClient.dispatcher().runningCalls()) {
            if (tag == call.request().tag()) {
                call.cancel()
            }
        }
    }



}
