/*
 * Stand-in for UMeng update's listener (com.umeng.update.UmengUpdateListener), written from its
 * callers. Status 0 = an update is there, 1 = none, 2 = no wifi, 3 = timeout.
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
