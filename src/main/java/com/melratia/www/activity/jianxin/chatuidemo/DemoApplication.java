/*
 * Sets up process-wide state before any screen runs. attachBaseContext installs MultiDex. onCreate
 * then runs initApp, which registers this instance as the singleton, records screen width, height,
 * density and a width ratio, creates the app's storage directories, and configures the global
 * image loader with memory and disc caches. Only after that is the static application context
 * stored and handed to DemoHelper. Static fields hold chat-list refresh flags and the current
 * user's nickname for other classes to read.
 */
package com.melratia.www.activity.jianxin.chatuidemo;

import android.content.Context;
import androidx.multidex.MultiDex;
import android.util.DisplayMetrics;

import com.melratia.www.activity.BFApplication;
import com.melratia.www.util.AppConfig;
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

public class DemoApplication extends BFApplication {

	private float mDensity;
	private int mHeight;
	private int mWidth;
	private float mRatio;
	/**
	 * 上下文
	 */
	public static Context applicationContext;
	
	private static String userName = "";
	
	/**
	 * 是否刷新聊天列表
	 */
	public static boolean chatIsNeedRefresh = false;
	public static boolean menuPoint = false;
	public static String currentUserNick = "";
	
	public static boolean isNeedLog = true;

	/**
	 * 登录状态
	 */
	public String isLogin = "false";
	
	public static DemoApplication getInstance() {
		if (mApplication == null) {
			mApplication = new DemoApplication();
		}
		return mApplication;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Called here, before onCreate, so classes in secondary dex files can be loaded from the
		// start.
		MultiDex.install(this);
	}


	@Override
	public final void onCreate() {
		super.onCreate();
		//初始化应用
		initApp();
		// applicationContext is still null while initApp runs. It is set only afterwards, just
		// before DemoHelper receives it.
		applicationContext = getApplicationContext();
		
		DemoHelper.getInstance().init(applicationContext);
	}


	/**
	 * 初始化应用操作
	 */
	private void initApp() {
		// Stored first, so getInstance returns this object from the start of initialisation.
		mApplication = this;

		// 屏幕参数初始化
		initResolution();
		// 文件目录、缓存、图库数据初始化
		initFileDir();
		// 图片高速缓存初始化
		initImageLoader();
	}

	/**
	 * 屏幕参数初始化
	 */
	private void initResolution() {
		DisplayMetrics dm = getResources().getDisplayMetrics();

		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		mDensity = dm.density;
		// Scale of the screen width against a 750-pixel design width. For example, a
		// 1080-pixel-wide screen gives 1080 / 750.0 = 1.44.
		mRatio = (float) (mWidth / 750.0);
	}

	/**
	 * 初始化文件夹目录
	 */
	private void initFileDir() {
		// Each directory is made only when it is absent. mkdir creates just the final path
		// element, so each parent must already exist.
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

	/**
	 * 初始化图片加载 缓存 插件
	 */
	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.discCache(new UnlimitedDiscCache(new File(AppConfig.DIR_IMG))) // 缓存到文件的目录
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(
						new BaseImageDownloader(getApplicationContext()))
				.imageDecoder(new BaseImageDecoder(true))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);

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
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getIsLogin() {
		if(isLogin != null && "false".equals(isLogin)){
		}
		return isLogin;
	}
	public void setIsLogin(String isLogin) {
	}
	
	private static DemoApplication mApplication = null;
	
	public final String PREF_USERNAME = "username";
	
}
