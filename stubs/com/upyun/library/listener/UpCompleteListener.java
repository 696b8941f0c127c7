/*
 * Stand-in for the UpYun SDK (com.upyun.library.listener.UpCompleteListener): told whether an upload
 * succeeded, with the server's answer or the reason it failed.
 */
package com.upyun.library.listener;

public interface UpCompleteListener {
    void onComplete(boolean isSuccess, String result);
}
