/*
 * Stand-in for the UpYun SDK (com.upyun.library.listener.UpProgressListener): told how many bytes of
 * an upload are sent.
 */
package com.upyun.library.listener;

public interface UpProgressListener {
    void onRequestProgress(long bytesWrite, long contentLength);
}
