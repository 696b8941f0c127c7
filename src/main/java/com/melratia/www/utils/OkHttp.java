package com.melratia.www.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.melratia.www.App;
import com.melratia.www.common.UserInfo;
import com.bravirio.okhttptask.OkHttpTask;
import com.bravirio.okhttptask.builder.PostBuilder;

/**
 * okhttp的简单封装
 */

public class OkHttp {

    /**
     * Builds a POST carrying the device headers. Logged-in users also get token and uid params. A
     * null context falls back to App.instance.
     */
    public static PostBuilder post(Context context, String url) {
        if (context == null) {
            context = App.instance;
        }

        if (UserInfo.isLogined(context)) {
            return OkHttpTask.post()
                    .url(url)
                    .header("machinecode", getIMEI(context.getApplicationContext()))
                    .header("devicetoken", App.PUSH_TOKEN)
                    .header("versioncode", String.valueOf(96))
                    .param("token", UserInfo.getToken(context.getApplicationContext()))
                    .param("uid", UserInfo.getUID(context.getApplicationContext()));
        } else {
            return OkHttpTask.post().header("machinecode", getIMEI(context.getApplicationContext()))
                    .header("devicetoken", App.PUSH_TOKEN)
                    .header("versioncode", String.valueOf(96))
                    .url(url);
        }

    }

    public static String device_id = "";
    /**
     * Returns the cached device_id once it is non-empty. On API 29 and up it reads ANDROID_ID.
     * Below that it tries the telephony device id first and uses ANDROID_ID when that is null
     * or cannot be read.
     */
    public static String getIMEI(Context context) {
        if (!TextUtils.isEmpty(device_id)) {
            return device_id;
        }
        try
        {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }else{
                TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                if(manager.getDeviceId() != null){
                device_id = manager.getDeviceId();
                } else {
                device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        } catch (Exception e) {
            // 无法读取电话设备标识时改用ANDROID_ID
            device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // device_id may still be empty here, so the next call tries again.
        return device_id;
    }
}
