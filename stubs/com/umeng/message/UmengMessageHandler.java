/*
 * Stand-in for UMeng push (com.umeng.message.UmengMessageHandler): what to do with an arriving
 * notification or custom message. No message arrives here (see PushAgent), so the defaults do
 * nothing.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
