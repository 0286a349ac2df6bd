/*
 * Holds the SDK's shared settings as public static fields: server URLs built by joining strings,
 * asset template paths, status and message strings, timeouts and numeric codes. Static helpers
 * write to Android's log under one tag or show a long toast. The instance methods hand Volley
 * requests to a queue. Because getRequestQueue creates a new queue from the context on each call,
 * every added request goes onto its own fresh queue.
 */
package com.veldavan.sdk.constant;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;

/**
 * 
 *  SDK常量类 
 */
public class FiadSDKConstant {
	
	/**
	 * These fields are public and not final, so any class may reassign them at run time.
	 */
	public static int GET_DATA_SUCCESS = 0;
	public static int GET_DATA_FAILURE = 1;
	public static Integer GET_DATA_TIMEOUT = 2 ;
	public static Integer VISIBILITY_GONE = 3;
	/**
	 * ISTOP, ISLEFT and ISVISIBLE are boxed Booleans, so unboxing one after it has been set to
	 * null throws NullPointerException.
	 */
	public static Boolean ISTOP = true;
	public static Boolean ISLEFT = false;
	public static Boolean ISVISIBLE = true;
	public static Integer SECONDS = 5;

	/**
	 * banner广告展示时间
	 */
	public static Integer BANNERINTERVALTIME = 5000;

	/**
	 * 再次请求时间
	 */
	public static Integer AGAINTIME = 3600000;

	/**
	 * handler
	 */
	public static Integer TIMEOUT = 5000;

	/**
	 * LOG的消息内容开始的字样
	 */
	public static String TAG = "Fiad_SDK";

	/**
	 * Picture中图、横等的本地顶层路径地址
	 */
	public static String FILE_PATH= Environment.getExternalStorageDirectory().getPath() + "/data/data";
	
	/**
	 * UserData数据文件名
	 */
	public static String USERDATA_FILENAME = "/userData.txt";
	/**
	 * GPSData数据文件名
	 */
	public static String GPSDATA_FILENAME = "/GPSData.txt";
	/**
	 * PreloadData数据文件名
	 */
	public static String PRELOADDATA_FILENAME = "/preloadData.txt";
	
	/**
	 * 广告服务器地址
	 */
	private static String REQ_AD_ADDRESS = "http://adserver.example";
	/**
	 * 请求端口
	 */
	private static String REQ_AD_PORT = ":3000";
	/**
	 * 广告请求基本请求URL地址
	 */
	private static String REQ_AD_BASE_URL = REQ_AD_ADDRESS + REQ_AD_PORT;
	/**
	 * 广告单个请求URL地址
	 */
	public static String URL = REQ_AD_BASE_URL + "/adres/ms/ad";
	/**
	 * 广告批量请求URL地址
	 */
	public static String BATCH_REQ_ADS_URL = REQ_AD_BASE_URL + "/adres/ms/batchAds";
	/**
	 * 广告预加载的请求URL地址
	 */
	public static String REQ_AD_PRELOAD_URL = REQ_AD_BASE_URL + "/adres/ms/preloadAd";

	/**
	 * Html广告单个请求URL地址
	 */
	public static String AD_HTML_URL = REQ_AD_BASE_URL + "/adres/ms/HtmlAd";

	/**
	 * Html广告批量请求URL地址
	 */
	public static String BATCH_REQ_HTML_ADS_URL = REQ_AD_BASE_URL + "/adres/ms/batchHtmlAds";

	/**
	 * 发送用户数据和广告反馈数据的地址
	 */
	private static String GATHER_DATA_ADDRESS = REQ_AD_ADDRESS;
	/**
	 * 发送数据的端口
	 */
	private static String GATHER_DATA_PORT = ":3100";
	/**
	 * 发送用户数据和广告反馈数据的基地址url
	 */
	public static String GATHER_BASE_URL = GATHER_DATA_ADDRESS + GATHER_DATA_PORT;
	/**
	 * 用户数据请求地址
	 */
	public static String DEVICE_PATH = "/dc/deviceInfo";
	/**
	 * 广告显示数据反馈地址
	 */
	public static String AD_SHOW_PATH = "/dc/adShow";
	/**
	 * 广告点击数据反馈地址
	 */
	public static String AD_CLICK_PATH = "/dc/adClick";

	/**
	 * banner.html广告显示模版文本的URL
	 */
	public static String BANNER_MODEL_URL = "file:///android_asset/banner.html";
	/**
	 * cutScreenView.html广告显示模版文本的URL
	 */
	public static String CUT_MODEL_URL = "file:///android_asset/cutScreenView.html";
	/**
	 * spreadScreenAdView.html广告显示模版文本的URL
	 */
	public static String SPREAD_SCREEN_MODEL_URL = "file:///android_asset/spreadScreenAdView.html";
	/**
	 * listPosAdView.html广告显示模版文本的URL
	 */
	public static String LIST_POS_MODEL_URL = "file:///android_asset/listPosAdView.html";
	/**
	 * popUpAdView.html广告显示模版文本的URL
	 */
	public static String POP_UP_MODEL_URL = "file:///android_asset/popUpAdView.html";
	/**
	 * floatAdView.html广告显示模版文本的URL
	 */
	public static String FLOAT_MODEL_URL = "file:///android_asset/floatAdView.html";
	
	/**
	 * 超时异常信息
	 */
	public static String GENERIC_SERVER_DOWN  = "超时异常";
	/**
	 * 网络没有连接
	 */
	public static String NO_INTERNET  = "网络未连接";
	/**
	 * 一般异常
	 */
	public static String GENERIC_ERROR = "数据异常";
	/**
	 * 没有数据
	 */
	public static String NO_DATA = "没有数据";
	/**
	 * Message text for a request that succeeded, next to the failure messages above.
	 */
	public static String SUCCESS = "请求成功";

	
	/**
	 * 用户更改下载软件
	 */
	public static String USER_MODIFY_YES = "isModify:0";
	
	/**
	 * 用户未更改下载软件
	 */
	public static String USER_MODIFY_NO = "isModify:1";
	
	/**
	 * 广告类型:开屏
	 */
	public static String KAIPING_ADTYPE = "0";
	
	/**
	 * 广告类型:切屏
	 */
	public static String QIEPING_ADTYPE = "1";
	
	/**
	 * 广告类型:信息流
	 */
	public static String XINXILIU_ADTYPE = "2";
	
	/**
	 * 广告类型:横幅
	 */
	public static String HENGFU_ADTYPE = "3";
	
	/**
	 * 广告类型:列表位
	 */
	public static String LISTPOS_ADTYPE = "5";
	
	
	/**
	 * Toast.show must run on a thread with a Looper, normally the main thread.
	 */
	public static void toastShowInfo(Context context, String info){
		Toast.makeText(context, info, Toast.LENGTH_LONG).show();
	}
	/**
	 * 
	 * @Title: logi
	 * @Description: 
	 * @param msg
	 */
	public static void logi(String msg) {
		Log.i(TAG, msg);
	}

	/**
	 *
	 * @Title: logd
	 * @Description:
	 * @param msg
	 */
	public static void logd(String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * 
	 * @Title: loge
	 * @Description:
	 * @param msg
	 */
	public static void loge(String msg, VolleyError error) {
		// Both loge overloads log only msg at error level; the second argument is not written out.
		Log.e(TAG, msg);
	}

	public static void loge(String msg, String error) {
		Log.e(TAG, msg);
	}

	/**
	 * 
	 * @Title: logv
	 * @Description: 
	 * @param msg
	 */
	public static void logv(String msg) {
		// Verbose level; the form post in NetworkConnector writes its encoded body here.
		Log.v(TAG, msg);
	}
	/**
	 * 
	 * @Title: logw
	 * @Description: 
	 * @param msg
	 */
	public static void logw(String msg) {
		Log.w(TAG, msg);
	}

	/**
	 * Timeouts in seconds, all three read when a NetworkConnector is constructed.
	 */
	public static Integer CONNECTTIMEOUT=3;
	public static Integer READTIMEOUT=3;
	public static Integer WRITETIMEOUT=3;
	
	/**
	 * 视频下载成功状态码
	 */
	public static String STATUS_SUCCEED = "0";
	
	/**
	 * 视频下载失败状态码
	 */
	public static String STATUS_DEFEAT = "1";
	
	/**
	 * 打开网页
	 */
	public static String OPENWEB = "0";
	
	/**
	 * 打电话
	 */
	public static String CALLPHONE = "1";
	
	/**
	 * 下载
	 */
	public static String DOWNLOAD = "2";
	/**
	 * 状态值:和Handler使用的
	 */
	public static Integer TRANSMIT_HANDLER = 1;
	/**
	 * 状态值:和JavaScript之间传值使用的
	 */
	public static Integer TRANSMIT_OBSERVER = 2;
		
	/**
	 * 视频素材类型
	 */
	public static String VIDEO_MATERIALTYPE = "2";
	
    /**
     * Returns a new instance on each call, not a shared one; the private constructor makes this
     * the only way to get one.
     */
    public static FiadSDKConstant getInstance() {
    	FiadSDKConstant instance = new FiadSDKConstant();
        return instance;
    }
    
    private FiadSDKConstant() {
    	
    }
    
    /**
     * Each call creates and starts a new Volley queue for the given context; no queue is kept
     * between calls.
     */
    public synchronized RequestQueue getRequestQueue(Context context) {
    	return Volley.newRequestQueue(context);
    }

    /**
     * Logs the URL through VolleyLog and queues the request; the tag argument is not applied to
     * the request.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag, Context context) {
    	VolleyLog.d("Adding request to queue: %s", req.getUrl());
        getRequestQueue(context).add(req);
    }

    /**
     * Tags the request with the SDK log tag before queueing, so it can later be cancelled by that
     * tag on the queue it was added to.
     */
    public <T> void addToRequestQueue(Request<T> req, Context context) {
        req.setTag(TAG);
        getRequestQueue(context).add(req);
    }
}
