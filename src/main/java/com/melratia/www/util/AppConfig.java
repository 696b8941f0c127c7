/*
 * Holds app-wide constants: storage directories under one folder on external storage, server
 * addresses and ports, and a preference key. As interface fields, each is implicitly public static
 * final. That makes login, postSer, XmppPort and XmppSer constants too, computed once when the
 * interface is initialised.
 */
package com.melratia.www.util;

import android.os.Environment;

import java.io.File;

public interface AppConfig {
    public  static boolean DEBUGMODE = true;

    //应用程序路径
    public static final String APP_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "JianXin";
    /* 缓存 */
    public static final String DIR_CACHE = APP_PATH + File.separator + "cache/";
    /* 更新 */
    public static final String DIR_UPDATE = APP_PATH + File.separator
            + "update";
    /* 图片 */
    public static final String DIR_IMG = APP_PATH + File.separator
            + "image/";
    /* 视频 */
    public static final String DIR_VIDEO = APP_PATH + File.separator
            + "video/";


    /* 音频 */
    public static final String DIR_AUDIO = APP_PATH + File.separator
            + "audio/";


    /** 日志 */
    public static final String LOGCAT_DIR = APP_PATH + File.separator + "Log";

    /** The fixed server addresses; the JVM setting -Dapp.server.ip=127.0.0.1 points both at this machine. */
    public static final String IP_10 = System.getProperty("app.server.ip", "203.0.113.10");
    /**
     * Both addresses read the same property, so setting it gives them one host, while without it
     * they keep their separate defaults.
     */
    public static final String IP_11 = System.getProperty("app.server.ip", "203.0.113.11");
    public static String login="http://" + IP_10;
    /**
     * postSer targets port 8093, whereas login carries no port and so uses the HTTP default of 80.
     */
    public static String postSer="http://" + IP_11 + ":8093";


    public static int XmppPort=5222;
    public static String XmppSer="openfire.example";

    // key
    public final static String KEY_USERINFO = "key_userinfo";

}
