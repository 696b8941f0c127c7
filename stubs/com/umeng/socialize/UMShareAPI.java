/*
 * Stand-in for UMeng share (com.umeng.socialize.UMShareAPI): none of the platforms' apps is on this
 * host, so a platform log-in starts and then reports a cancel to its listener.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** The action a platform log-in reports: fetching the user's profile. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onCancel(platform, ACTION_GET_PROFILE);
    }

    /** Hands a platform app's answer on; none is ever waited for here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
