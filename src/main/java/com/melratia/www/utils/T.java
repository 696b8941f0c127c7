/*
 * Wraps ToastUtils: init must run with the Application before msg, which quietly skips null or
 * empty text.
 */
package com.melratia.www.utils;

import android.app.Application;
import android.text.TextUtils;

import com.hjq.toast.ToastUtils;

public class T {

    public static void msg(String msg) {
        if(TextUtils.isEmpty(msg)) return;
        ToastUtils.show(msg);
    }

    public static void init(Application application) {
        ToastUtils.init(application);
    }
}
