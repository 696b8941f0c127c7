// Stand-in for Easemob IM SDK 2: com.easemob.EMCallBack, told when a log-in or log-out is done or failed.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);
}
