/*
 * Sets up the application when it starts. attachBaseContext installs MultiDex before onCreate
 * runs. onCreate records the instance, reads the screen metrics, creates the app directories and
 * configures Universal Image Loader, then stores the application context and initializes
 * DemoHelper with it. Static fields hold the user name and UI flags that the rest of the app
 * reads.
 */
package com.melratia.www.util;

import android.content.Context;
import androidx.multidex.MultiDex;
import android.util.DisplayMetrics;

import com.melratia.www.activity.BFApplication;
import com.melratia.www.activity.jianxin.chatuidemo.DemoHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;

public class JxApplication extends BFApplication {

    /**
     * Assigned in onCreate only after initApp has finished, so it is null until then.
     */
    private static Context context;
    private static String userName = "";
    public static boolean chatIsNeedRefresh = false;
    public static boolean menuPoint = false;
    public static String currentUserNick = "";

    public static boolean isNeedLog = true;

    /**
     * Assigned by initApp; getInstance returns this once onCreate has run.
     */
    private static JxApplication mApplication = null;

    /**
     * Kept as the text "false" or "true" rather than a boolean; it starts as "false".
     */
    public String isLogin = "false";

    public final String PREF_USERNAME = "username";

    public static JxApplication getInstance() {
        if (mApplication != null) {
            return mApplication;
        }
        return (mApplication = new JxApplication());
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext so that classes in secondary dex files
        // are loadable before onCreate uses them.
        MultiDex.install(this);
    }
    @Override
    public final void onCreate() {
        super.onCreate();
        initApp();
        // The context is stored after initApp, so the code in initApp calls getApplicationContext
        // directly instead of using this field.
        context = getApplicationContext();

        DemoHelper.getInstance().init(context);
    }

    private void initApp() {
        mApplication = this;
        // Directories are created before the image loader, whose disc cache points at
        // AppConfig.DIR_IMG.
        initResolution();
        // 初始化文件夹
        initFileDir();
        // 初始化图片加载器
        initImageLoader();
    }


    private int mWidth;
    private int mHeight;
    private float mDensity;
    /**
     * Screen width divided by a 750-pixel reference width.
     */
    private float mRatio;


    private void initResolution() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        mDensity = dm.density;
        // Division by 750.0 is done in floating point: a 1080-pixel-wide screen gives 1.44 and a
        // 750-pixel one gives 1.0.
        mRatio = ((float) (mWidth / 750.0));
    }

    /**
     * mkdir creates only the final directory and its result is not checked, so a directory whose
     * parent does not exist yet stays uncreated; APP_PATH is attempted first.
     */
    private void initFileDir() {
        File appFile = new File(AppConfig.APP_PATH);
        if (!appFile.exists()) {
            appFile.mkdir();
        }
        File cacheFile = new File(AppConfig.DIR_CACHE);
        if (!cacheFile.exists()) {
            cacheFile.mkdir();
        }
        File updataCacheFile = new File(AppConfig.DIR_UPDATE);
        if (!updataCacheFile.exists()) {
            updataCacheFile.mkdir();
        }
        File logCacheFile = new File(AppConfig.LOGCAT_DIR);
        if (!logCacheFile.exists()) {
            logCacheFile.mkdir();
        }
        File imageCacheFile = new File(AppConfig.DIR_IMG);
        if (!imageCacheFile.exists()) {
            imageCacheFile.mkdir();
        }
        File videoCacheFile = new File(AppConfig.DIR_VIDEO);
        if (!videoCacheFile.exists()) {
            videoCacheFile.mkdir();
        }
        File audioCacheFile = new File(AppConfig.DIR_AUDIO);
        if (!audioCacheFile.exists()) {
            audioCacheFile.mkdir();
        }
    }

    private void initImageLoader() {
        // Image tasks run first in, first out at a priority below normal, the memory cache keeps
        // one decoded size per image, and disc cache files in DIR_IMG are named by hash code.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .discCache(new UnlimitedDiscCache(new File(AppConfig.DIR_IMG)))
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileCount(100)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(getApplicationContext()))
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs() // Remove for release app
                .build();
        ImageLoader.getInstance().init(config);
        // Turns on the library's logging, together with writeDebugLogs in the configuration above.
        L.enableLogging();
    }

    public float getmDensity() {
        return mDensity;
    }

    public int getmWidth() {
        return mWidth;
    }
    public float getmRatio() {
        return mRatio;
    }

    public static String getUserName() {
        return userName;
    }

    /**
     * Although this is an instance method, it writes the static field, so the value is shared by
     * every caller of getUserName.
     */
    public void setUserName(String userName) {
        JxApplication.userName = userName;
    }
    /**
     * Returns the field as stored, which is "false" unless isLogin has been assigned directly.
     */
    public String getIsLogin(){
        if (isLogin!=null){
            if("false".equals(isLogin)){
                isLogin = "false";
            }
        }

        return isLogin;
    }
    public void setIsLogin(String isLogin){

    }


}
