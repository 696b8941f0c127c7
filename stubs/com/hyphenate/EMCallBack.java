// Stand-in for Hyphenate IM SDK 3 / EaseUI 3: com.hyphenate.EMCallBack, the result callback of login and of a
// message's sending. This in-memory stand-in calls it on the caller's thread before the call returns.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
