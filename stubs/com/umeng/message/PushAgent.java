/*
 * Stand-in for UMeng push (com.umeng.message.PushAgent): there is no push cloud here, so registering
 * the device fails and no message ever arrives; it keeps the handlers the app gives it.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent sInstance;

    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    /** Registers the device with the push cloud, which can't be reached here. */
    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "push service unreachable");
    }

    /** Marks the app as started for the push statistics; there is no cloud to count it. */
    public void onAppStart() {
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }
}
