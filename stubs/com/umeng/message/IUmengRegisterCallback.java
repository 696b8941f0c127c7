/*
 * Stand-in for UMeng push (com.umeng.message.IUmengRegisterCallback): told the device token when the
 * device is registered for push, or why registering failed.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMessage);
}
