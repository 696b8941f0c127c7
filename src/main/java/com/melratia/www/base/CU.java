/*
 * Holds one Gson and one main-thread Handler per process, made on the first newInstance call and
 * returned by G and H.
 */
package com.melratia.www.base;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

/**
 * Shared Gson and main-thread Handler for the request callbacks.
 */
public class CU {

    private static CU instance;

    private final Gson mGson = new Gson();
    /**
     * Bound to the main looper, so runnables posted to it run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private CU() {
    }

    public static synchronized CU newInstance() {
        if (instance == null) {
            instance = new CU();
        }
        return instance;
    }

    public Gson G() {
        return mGson;
    }

    public Handler H() {
        return mHandler;
    }
}
