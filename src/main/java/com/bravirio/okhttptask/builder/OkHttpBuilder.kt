/*
 * Shared fluent state for all request builders. The type parameter T is the concrete subclass, so
 * each setter casts this to T and chained calls keep the subclass type. Subclasses read url, tag,
 * headers, params and id in makeRequest, and build() packages the result into a RequestCall. The
 * timeout setters return Unit, so they can't sit in the middle of a chain. The cast is unchecked,
 * so a subclass must pass itself as T.
 */
package com.bravirio.okhttptask.builder

import com.bravirio.okhttptask.RequestCall

import okhttp3.Request

abstract class OkHttpBuilder<T> {


    protected var url: String? = null
    protected var tag: Any? = null
    protected var headers: MutableMap<String,String>? = null
    protected var params: MutableMap<String,String>? = null
    protected var id: Int? = null
    /**
     * Timeout fields all start at 300 and can be changed only through the three setters below.
     */
    protected var readTimeOut: Long=300L

    fun readTimeOut(readTimeOut: Long) {
        this.readTimeOut = readTimeOut
    }

    fun writeTimeOut(writeTimeOut: Long) {
        this.writeTimeOut = writeTimeOut
    }

    fun connTimeOut(connTimeOut: Long) {
        this.connTimeOut = connTimeOut
    }

    protected var writeTimeOut:Long=300L
    protected var connTimeOut:Long=300L

    fun id(id: Int): T {
        this.id = id
        return this as T
    }

    fun url(url: String): T {
        this.url = url
        return this as T
    }

    /**
     * A null key or value is skipped without error. The map is created lazily on the first
     * accepted header, and a repeated key overwrites the earlier value.
     */
    fun header(key: String?, value: String?): T {
        if (key != null && value != null) {
            if (headers != null) {
                    headers!![key] = value
            } else {
                val headers = mutableMapOf<String, String>()
                headers[key] = value
                this.headers = headers
            }
        }
        return this as T
    }

    /**
     * Replaces the whole map, dropping earlier header() entries. The caller's map is stored as is,
     * so later header() calls write into it.
     */
    fun headers(headers: MutableMap<String,String>): T {
        this.headers = headers
        return this as T
    }

    /**
     * The first call stores the caller's map itself, and later calls putAll into that same map,
     * mutating it. For duplicate keys the later value wins.
     */
    fun params(params: MutableMap<String, String>): T {
        if (this.params == null) {
            this.params = params
        } else {
            this.params!!.putAll(params)
        }
        return this as T
    }

    /**
     * A null key or value is ignored. A repeated key replaces the earlier value, so each key maps
     * to one value.
     */
    fun param(key: String?, value: String?): T {
        if (key != null && value != null) {
            if (params != null) {
                    params!![key] = value
            } else {
                val params = mutableMapOf<String,String>()
                params[key] = value
                this.params = params
            }
        }
        return this as T
    }

    fun tag(tag: Any): T {
        this.tag = tag
        return this as T
    }

    abstract fun build(): RequestCall

    protected abstract fun makeRequest(): Request.Builder

}
