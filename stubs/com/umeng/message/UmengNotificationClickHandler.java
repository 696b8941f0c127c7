/*
 * Stand-in for UMeng push (com.umeng.message.UmengNotificationClickHandler): what to do when a push
 * notification is tapped. No notification arrives here (see PushAgent), so the default does nothing.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
