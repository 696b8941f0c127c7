/*
 * Subclasses Umeng's message handler with overrides that only call super, so notification and
 * custom messages are handled exactly as the base class handles them.
 */
package com.melratia.www.common;

import android.content.Context;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class UMengPushManager extends UmengMessageHandler {
    @Override
    public void dealWithNotificationMessage(Context context, UMessage uMessage) {
        super.dealWithNotificationMessage(context, uMessage);
    }

    @Override
    public void dealWithCustomMessage(Context context, UMessage uMessage) {
        super.dealWithCustomMessage(context, uMessage);
    }

    /**
     * Click handler whose one override likewise only delegates to the base class, leaving its
     * behaviour unchanged.
     */
    public static class ClickHandler extends UmengNotificationClickHandler {
        @Override
        public void dealWithCustomAction(Context context, UMessage msg) {
            super.dealWithCustomAction(context, msg);
        }
    }
}
