package com.melratia.www;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.bravirio.okhttptask.OkHttpTask;
import com.melratia.www.activity.jianxin.chatuidemo.DemoHelper;
import com.melratia.www.base.AppManager;
import com.melratia.www.common.UMengPushManager;
import com.melratia.www.utils.EaseHelper;
import com.melratia.www.utils.T;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.concurrent.TimeUnit;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import okhttp3.OkHttpClient;

/**
 * Application of the current version. onCreate makes the HTTP client (every request needs it) and
 * the activity stack; inital() starts the SDKs once the user has seen the privacy terms and the
 * permission request.
 */
public class App extends Application {

    public static App instance;

    /**
     * UMeng device token, sent as the "devicetoken" header and as "push_key" at log in; null until
     * push registration succeeds.
     */
    public static String PUSH_TOKEN;

    /**
     * Deep link the app was opened with, kept until MainActivity handles it.
     */
    private String webDataStr;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OkHttpTask.Companion.initClient(new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build());
        registerActivityLifecycleCallbacks(AppManager.getAppManager());
        T.init(this);
        // The older screens load images with Universal Image Loader and keep contacts through DemoHelper.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        DemoHelper.getInstance().init(this);
    }

    /**
     * Runs after the privacy consent and the permission request (each time the splash screen
     * goes on).
     */
    public void inital() {
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setMessageHandler(new UMengPushManager());
        pushAgent.setNotificationClickHandler(new UMengPushManager.ClickHandler());
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                PUSH_TOKEN = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
        EaseHelper.getInstance().init(this);
    }

    public String getWebDataStr() {
        return webDataStr;
    }

    public void setWebDataStr(String webDataStr) {
        this.webDataStr = webDataStr;
    }
}
