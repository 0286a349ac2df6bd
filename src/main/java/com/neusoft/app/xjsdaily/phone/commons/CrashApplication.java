/*
 * Application subclass that sets up process-wide services in onCreate and holds global state in
 * static fields. onCreate stores the instance first, then installs the crash logger, the shared
 * OkHttp client, the image loader, push and the TA controller, in that order. The static strings
 * for the startup ad and the region are mutable and shared by any class that reads or writes them.
 */
package com.neusoft.app.xjsdaily.phone.commons;

import android.app.Application;
import android.util.Log;

import com.calbedor.ta.TAController;
import com.igexin.sdk.PushManager;
import com.neusoft.app.xjsdaily.phone.getui.DemoIntentService;
import com.neusoft.app.xjsdaily.phone.getui.DemoPushService;
import com.neusoft.app.xjsdaily.phone.utils.LocalCacheUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 功能描述：应用Application，初始化网络、推送、统计等，并保存全局状态
 */
public class CrashApplication extends Application {
	private static final String TAG = "CrashApplication";

	/**
	 * Set in onCreate, so getInstance returns null before that.
	 */
	private static CrashApplication instance;

	/** 启动广告图片地址 */
	public static String adsPicContent = "";
	/** 启动广告链接 */
	public static String adsLinkContent = "";
	/** 当前地区编码（默认恩施） */
	public static String currentRegionCode = "422800";
	/** 当前地区名称 */
	public static String currentRegionName = "恩施";

	public static CrashApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the init calls, so anything they trigger can already reach getInstance.
		instance = this;
		initCrashHandler();
		initOkHttp();
		initImageLoader();
		initPush();
		initTA();
	}

	/** 未捕获异常记录日志后交给系统默认处理 */
	private void initCrashHandler() {
		// The previous default handler is captured before it is replaced, so the new handler can
		// log and then pass the exception on. Without a previous handler, the exception is only
		// logged.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				Log.e(TAG, "uncaughtException in " + t.getName(), e);
				if (defaultHandler != null) {
					defaultHandler.uncaughtException(t, e);
				}
			}
		});
	}

	private void initOkHttp() {
		// All three timeouts are 10 seconds, and OkHttpUtils then uses this one client for its
		// requests.
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.connectTimeout(10000L, TimeUnit.MILLISECONDS)
				.readTimeout(10000L, TimeUnit.MILLISECONDS)
				.writeTimeout(10000L, TimeUnit.MILLISECONDS)
				.build();
		OkHttpUtils.initClient(okHttpClient);
	}

	/**
	 * 图片加载器：磁盘缓存放在图片缓存目录，文件名为地址的 MD5
	 */
	private void initImageLoader() {
		// Skips setup when the singleton loader already has a configuration, for example on a
		// second call.
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		// Loader threads run at NORM_PRIORITY - 2, that is 3, and only one size per image is kept
		// in memory. LIFO order serves the newest request first, so images for rows just scrolled
		// into view load before older ones.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(new File(LocalCacheUtil.getCacheImgDir(this)), null,
						new Md5FileNameGenerator()))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}

	private void initPush() {
		// Push setup failures are caught and logged so the app still starts. The TA controller
		// below is handled the same way.
		try {
			PushManager.getInstance().initialize(this, DemoPushService.class);
			PushManager.getInstance().registerPushIntentService(this, DemoIntentService.class);
		} catch (Exception e) {
			Log.e(TAG, "push init error", e);
		}
	}

	private void initTA() {
		try {
			TAController.init(this);
		} catch (Exception e) {
			Log.e(TAG, "TA init error", e);
		}
	}
}
