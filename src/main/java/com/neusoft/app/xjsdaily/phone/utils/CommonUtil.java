package com.neusoft.app.xjsdaily.phone.utils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.calbedor.ta.TAController;
import com.devspark.appmsg.AppMsg;
import com.neusoft.app.xjsdaily.phone.activity.MelodiousDetailsNewActivity;
import com.neusoft.app.xjsdaily.phone.activity.SubjectMoreNewsXjsActivity;
import com.neusoft.app.xjsdaily.phone.activity.XjsImagePageActivity;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.commons.CrashApplication;
import com.neusoft.app.xjsdaily.phone.entity.GroupsDetailEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.neusoft.app.xjsdaily.phone.entity.StoryXjsNetEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.xjs_activity.MelodiousDetailsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailActivityXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailLinkXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.StremingDetailsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.VideoCompilationsActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 功能描述：公共工具类（数据库、设备信息、跳转、分享、图片、Cookie 等）
 */
public class CommonUtil {
	private static final String TAG = "CommonUtil";

	/** 本地数据库名 */
	public static final String DB_NAME = "xjsdaily.db";
	/** 设备号保存文件 */
	private static final String PREF_DEVICE = "device_info";
	/** 小视频上传标识保存文件 */
	public static final String PREF_VIDEO_UPLOAD = "video_upload";
	/** 活动H5页面地址前缀 */
	public static final String ACTIVITY_URL = "https://mact.example/cms_app/#/active?activityId=";
	/** 分享次数统计接口 */
	public static final String SHARE_COUNT_URL = "https://api.news.example/v3/api/share/";

	/** 上次点击时间，防止重复点击 */
	private static long lastClickTime = 0;
	/** 上次点击所在的页面 */
	private static WeakReference<Context> lastClickContext;

	private CommonUtil() {
	}

	// ========================= 数据库 =========================

	/**
	 * 获取本地数据库
	 */
	public static FinalDb getLocalDb(Context context) {
		return FinalDb.create(context, DB_NAME, false);
	}

	// ========================= 设备/屏幕 =========================

	public static int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values to the nearest pixel. For example, 3 dp at density 1.5
		// gives 4.5 + 0.5 = 5. Negative values are cut toward zero instead.
		return (int) (dp * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		// Falls back to the resource metrics when there is no window manager.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		if (wm != null) {
			wm.getDefaultDisplay().getMetrics(dm);
			return dm.widthPixels;
		}
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getPhoneAndroidSDK() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 设备唯一标识：ANDROID_ID，取不到时生成一个 UUID 保存起来
	 */
	public static String getMachineId(Context context) {
		String id = null;
		try {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			Log.e(TAG, "getMachineId", e);
		}
		// An empty id and that one fixed value are both replaced by a UUID kept in "device_info"
		// under "machineId". It is generated once and reused afterwards, so it stays stable until
		// the app's data is cleared.
		if (TextUtils.isEmpty(id) || "9774d56d682e549c".equals(id)) {
			SharedPreferences sp = context.getSharedPreferences(PREF_DEVICE, Context.MODE_PRIVATE);
			id = sp.getString("machineId", null);
			if (TextUtils.isEmpty(id)) {
				// 32 hex characters, since the dashes are removed.
				id = UUID.randomUUID().toString().replace("-", "");
				sp.edit().putString("machineId", id).commit();
			}
		}
		return id;
	}

	/**
	 * IMEI，无权限或取不到时用设备唯一标识代替
	 */
	@SuppressWarnings("deprecation")
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
					== PackageManager.PERMISSION_GRANTED) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					imei = tm.getDeviceId();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getIMEI", e);
		}
		// The result is never empty, but callers cannot tell a real IMEI from the machine-id
		// fallback.
		if (TextUtils.isEmpty(imei)) {
			imei = getMachineId(context);
		}
		return imei;
	}

	public static String getVerName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Never null: "" on any error, and getVersionCode returns 0 on error.
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 获取最近一次的位置
	 *
	 * @param type 0：纬度 1：经度
	 * @return 取不到时返回 0
	 */
	public static double getLocation(Context context, int type) {
		// Either fine or coarse permission is enough. A 0 returned here cannot be told apart from
		// a real fix at 0.
		if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED
				&& context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			return 0;
		}
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return 0;
		}
		Location best = null;
		try {
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				// Keeps the newest last-known fix across all enabled providers.
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			Log.e(TAG, "getLocation", e);
		}
		if (best == null) {
			return 0;
		}
		// Any type other than 0 returns the longitude.
		return type == 0 ? best.getLatitude() : best.getLongitude();
	}

	// ========================= 点击/校验 =========================

	/**
	 * 是否重复点击（1 秒内）
	 */
	public static boolean isDoubleClick(Context context) {
		return isDoubleClick(context, 1);
	}

	/**
	 * 是否重复点击：同一页面在 seconds 秒内再次点击
	 *
	 * @param seconds 间隔秒数
	 */
	public static synchronized boolean isDoubleClick(Context context, int seconds) {
		long time = System.currentTimeMillis();
		long diff = time - lastClickTime;
		Context last = lastClickContext == null ? null : lastClickContext.get();
		// A click counts as a repeat only from the same Context instance inside the window. diff
		// >= 0 stops a clock moving backwards from blocking clicks. A rejected click does not move
		// lastClickTime, so with seconds = 1, clicks at 0 s, 0.6 s and 1.2 s give false, true,
		// false.
		if (last == context && diff >= 0 && diff < seconds * 1000L) {
			return true;
		}
		lastClickTime = time;
		// Held weakly so a finished activity can still be collected.
		lastClickContext = new WeakReference<Context>(context);
		return false;
	}

	/**
	 * 手机号校验
	 */
	public static boolean isMobile(String mobile) {
		if (TextUtils.isEmpty(mobile)) {
			return false;
		}
		// After trimming, this needs 11 digits: a 1, then 3 to 9, then nine more digits.
		Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
		Matcher m = p.matcher(mobile.trim());
		return m.matches();
	}

	// ========================= 日期 =========================

	/**
	 * 今天的日期：阅读记录按它存取（当天的数据）
	 */
	public static String getNowDateString() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/**
	 * 今天的日期，阅读记录用
	 */
	public static String getTodayDateNew() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	// ========================= 字符串/JSON =========================

	/**
	 * 字符串转 unicode（\\uXXXX）
	 */
	public static String stringToUnicode(String string) {
		if (string == null) {
			return "";
		}
		StringBuilder unicode = new StringBuilder();
		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			unicode.append("\\u").append(String.format("%04x", (int) c));
		}
		return unicode.toString();
	}

	/**
	 * unicode（\\uXXXX）转字符串，其它字符原样保留
	 */
	public static String unicodeToString(String unicode) {
		if (unicode == null) {
			return null;
		}
		// Exactly four hex digits are needed, and text that does not match is kept as is.
		Pattern pattern = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
		Matcher matcher = pattern.matcher(unicode);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			char ch = (char) Integer.parseInt(matcher.group(1), 16);
			// quoteReplacement keeps a decoded "\" or "$" from being read as a group reference.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(ch)));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 解析返回的 JSON（JSONObject 或 JSONArray）
	 */
	public static Object parseJsonResponse(byte[] response) throws JSONException {
		if (response == null) {
			return null;
		}
		String json;
		try {
			json = new String(response, "UTF-8").trim();
		} catch (UnsupportedEncodingException e) {
			json = new String(response).trim();
		}
		// trim() does not remove U+FEFF, so a leading BOM is stripped after trimming. Whitespace
		// after the BOM is skipped by JSONTokener.
		if (json.startsWith("\ufeff")) {
			json = json.substring(1);
		}
		if (json.length() == 0) {
			return null;
		}
		// Null or blank input gives null. Besides objects and arrays, nextValue can return a
		// String, Number or Boolean, and malformed text throws JSONException.
		return new JSONTokener(json).nextValue();
	}

	// ========================= 提示 =========================

	public static void showAppMsg(Activity activity, String msg, AppMsg.Style style) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// Skipped for a finishing activity, and a null message is shown as "".
		AppMsg.makeText(activity, msg == null ? "" : msg, style).show();
	}

	// ========================= 新闻跳转 =========================

	/**
	 * 按稿件类型跳转到对应的详情页
	 */
	public static void gotoNewsDetailPage(Context context, NewsXjsBaseEntity entity) {
		startNewsDetail(context, entity, null);
	}

	/**
	 * 跳转详情页并保存阅读记录
	 */
	public static void gotoNewsDetailPageSaveRecord(Context context, NewsXjsBaseEntity entity) {
		// The read record is saved before navigating. A failure there is only logged and the page
		// still opens.
		saveReadRecord(context, entity);
		startNewsDetail(context, entity, null);
	}

	/**
	 * 头条（轮播图）跳转详情页
	 */
	public static void gotoNewsDetailPageTop(Context context, NewsXjsBaseEntity entity) {
		startNewsDetail(context, entity, null);
	}

	/**
	 * 跳转详情页（详情从 OSS 静态 json 读取），并保存阅读记录
	 */
	public static void gotoOssNewsDetailPageSaveRecord(Context context, NewsXjsBaseEntity entity, String columnId) {
		saveReadRecord(context, entity);
		startNewsDetail(context, entity, columnId);
	}

	/**
	 * 相关新闻跳转详情页（OSS），并保存阅读记录
	 */
	public static void gotoOssNewsDetailPageSaveRecord(Context context, StoryXjsNetEntity story, String columnId) {
		if (story == null) {
			return;
		}
		gotoOssNewsDetailPageSaveRecord(context, toBaseEntity(story), columnId);
	}

	/**
	 * 头条（轮播图）跳转详情页（OSS）
	 */
	public static void gotoOssNewsDetailPageTop(Context context, NewsXjsBaseEntity entity, String columnId) {
		startNewsDetail(context, entity, columnId);
	}

	/**
	 * Only these fields are carried over. Anything else on the story does not reach the detail
	 * page.
	 */
	private static NewsXjsBaseEntity toBaseEntity(StoryXjsNetEntity story) {
		NewsXjsBaseEntity entity = new NewsXjsBaseEntity();
		entity.setId(story.getId());
		entity.setType(story.getType());
		entity.setTitle(story.getTitle());
		entity.setaUrl(story.getaUrl());
		entity.setaLinkID(story.getaLinkID());
		entity.setPic0(story.getPic0());
		entity.setShareUrl(story.getShareUrl());
		entity.setaColumnID(story.getaColumnID());
		return entity;
	}

	private static void saveReadRecord(Context context, NewsXjsBaseEntity entity) {
		// Stories without an id are never recorded.
		if (entity == null || TextUtils.isEmpty(entity.getId())) {
			return;
		}
		try {
			new NewsLogic(context).saveReadRecordNew(entity.getId(), entity.getType());
		} catch (Exception e) {
			Log.e(TAG, "saveReadRecord", e);
		}
	}

	/**
	 * 稿件类型：0 新闻 1 图集 2 视频汇编 3 专题 4/10 外链 6/9 直播 7 活动 8/17 音频
	 */
	private static void startNewsDetail(Context context, NewsXjsBaseEntity entity, String columnId) {
		if (context == null || entity == null) {
			return;
		}
		// A missing or non-numeric type becomes 0. Any number not listed below, for example 5 or
		// 11, also opens the plain news page.
		int type = 0;
		try {
			if (!TextUtils.isEmpty(entity.getType())) {
				type = Integer.parseInt(entity.getType().trim());
			}
		} catch (NumberFormatException e) {
			type = 0;
		}
		String id = entity.getId();
		Intent intent = new Intent();
		switch (type) {
			case 1: // 图集
				intent.setClass(context, XjsImagePageActivity.class);
				intent.putExtra(XjsImagePageActivity.class.getName(), entity);
				break;
			case 2: // 视频汇编
				intent.setClass(context, VideoCompilationsActivity.class);
				intent.putExtra("id", id);
				break;
			case 3: // 专题
				intent.setClass(context, SubjectMoreNewsXjsActivity.class);
				intent.putExtra("id", id);
				break;
			case 4: // 外链
			case 10:
				String url = entity.getaUrl();
				// The id is the text between the first "=" and the next "&". For example,
				// ACTIVITY_URL + "123&from=x" gives "123". When there is no "&" after the "=",
				// indexOf returns -1 and the rest of the url is used.
				if (url != null && url.contains(ACTIVITY_URL)) {
					int start = url.indexOf("=") + 1;
					int end = url.contains("&") ? url.indexOf("&", start) : url.length();
					if (end < start) {
						end = url.length();
					}
					intent.setClass(context, NewsDetailActivityXjsActivity.class);
					intent.putExtra("id", url.substring(start, end));
					intent.putExtra("title", entity.getTitle());
				} else {
					intent.setClass(context, NewsDetailLinkXjsActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("storyUrl", url);
					intent.putExtra("title", entity.getTitle());
				}
				break;
			case 6: // 直播
			case 9:
				intent.setClass(context, StremingDetailsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("imgUrl", entity.getPic0());
				break;
			case 7: // 活动
				intent.setClass(context, NewsDetailActivityXjsActivity.class);
				// aLinkID is preferred and the story id is the fallback.
				intent.putExtra("id", TextUtils.isEmpty(entity.getaLinkID()) ? id : entity.getaLinkID());
				intent.putExtra("title", entity.getTitle());
				break;
			case 8: // 音频
			case 17:
				// Constant.isOld chooses which audio page opens for types 8 and 17.
				if (Constant.isOld) {
					intent.setClass(context, MelodiousDetailsActivity.class);
				} else {
					intent.setClass(context, MelodiousDetailsNewActivity.class);
				}
				intent.putExtra("id", id);
				break;
			default: // 新闻
				intent.setClass(context, NewsDetailXjsActivity.class);
				intent.putExtra("id", id);
				break;
		}
		// columnId is added only for the OSS entry points that pass one.
		if (!TextUtils.isEmpty(columnId)) {
			intent.putExtra("columnId", columnId);
		}
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; without
		// it startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	// ========================= 分享 =========================

	private static String appName(Context context) {
		try {
			CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
			return label == null ? "" : label.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 分享链接（标题、描述、链接、缩略图）到单个平台
	 */
	private static void shareLink(Activity activity, String title, String text, String url, String imageUrl,
								  UMShareListener listener, SHARE_MEDIA media) {
		if (activity == null) {
			return;
		}
		// An empty title falls back to the app label, and empty text falls back to the title. A
		// null url is sent as "" and the thumbnail is attached only when one is given.
		if (TextUtils.isEmpty(title)) {
			title = appName(activity);
		}
		if (TextUtils.isEmpty(text)) {
			text = title;
		}
		ShareAction action = new ShareAction(activity).setPlatform(media)
				.withTitle(title)
				.withText(text)
				.withTargetUrl(url == null ? "" : url);
		if (!TextUtils.isEmpty(imageUrl)) {
			action.withMedia(new UMImage(activity, imageUrl));
		}
		action.setCallback(listener).share();
	}

	/**
	 * 只分享一张图片（海报、截图）
	 */
	private static void shareImage(Activity activity, String image, UMShareListener listener, SHARE_MEDIA media) {
		if (activity == null) {
			return;
		}
		new ShareAction(activity).setPlatform(media)
				.withText(appName(activity))
				.withMedia(new UMImage(activity, image))
				.setCallback(listener)
				.share();
	}

	/**
	 * 旧版稿件分享
	 */
	public static void shareSingle(Activity activity, NewsEntity entity, String text,
								   UMShareListener listener, SHARE_MEDIA media) {
		if (entity == null) {
			return;
		}
		// shareUrl is preferred over storyUrl, and only the first thumbnail is used.
		String url = TextUtils.isEmpty(entity.getShareUrl()) ? entity.getStoryUrl() : entity.getShareUrl();
		String image = null;
		if (entity.getThumbnails() != null && entity.getThumbnails().size() > 0) {
			image = entity.getThumbnails().get(0).getThumbnailUrl();
		}
		shareLink(activity, entity.getTitle(), TextUtils.isEmpty(text) ? entity.getDescription() : text,
				url, image, listener, media);
	}

	/**
	 * 北京号稿件分享
	 */
	public static void sharebjhSingle(Activity activity, BJHNewsEntity entity, String text,
									  UMShareListener listener, SHARE_MEDIA media) {
		if (entity == null) {
			return;
		}
		String url = TextUtils.isEmpty(entity.getShareUrl()) ? entity.getStoryUrl() : entity.getShareUrl();
		String image = null;
		if (entity.getThumbnails() != null && entity.getThumbnails().size() > 0) {
			image = entity.getThumbnails().get(0).getThumbnailUrl();
		}
		shareLink(activity, entity.getTitle(), TextUtils.isEmpty(text) ? entity.getDescription() : text,
				url, image, listener, media);
	}

	/**
	 * 稿件分享
	 */
	public static void shareXjsSingle(Activity activity, StoryXjsNetEntity entity, String text,
									  UMShareListener listener, SHARE_MEDIA media) {
		if (entity == null) {
			return;
		}
		shareLink(activity, entity.getTitle(), TextUtils.isEmpty(text) ? entity.getaAbstract() : text,
				entity.getShareUrl(), entity.getPic0(), listener, media);
	}

	/**
	 * 话题分享
	 */
	public static void shareXjsSingle(Activity activity, GroupsDetailEntity.DataObjectBean.TopicBean topic,
									  String text, UMShareListener listener, SHARE_MEDIA media) {
		if (topic == null) {
			return;
		}
		// Topics have no title of their own, so the app label is used, and it is also used for the
		// text when that is empty.
		shareLink(activity, null, text, topic.getShare_url(), null, listener, media);
	}

	/**
	 * 分享海报图片
	 */
	public static void shareXjsPaper(Activity activity, String imageUrl, String text,
									 UMShareListener listener, SHARE_MEDIA media) {
		if (TextUtils.isEmpty(imageUrl)) {
			return;
		}
		shareImage(activity, imageUrl, listener, media);
	}

	/**
	 * 分享评论截图
	 */
	public static void shareComment(Activity activity, String imagePath, UMShareListener listener, SHARE_MEDIA media) {
		if (TextUtils.isEmpty(imagePath)) {
			return;
		}
		shareImage(activity, imagePath, listener, media);
	}

	/**
	 * 问政分享（带图）
	 */
	public static void QuestionShare(Activity activity, String title, String url, String imageUrl, String text,
									 UMShareListener listener, SHARE_MEDIA media) {
		shareLink(activity, title, text, url, imageUrl, listener, media);
	}

	/**
	 * 问政分享（不带图）
	 */
	public static void QuestionShare(Activity activity, String title, String url, String text,
									 UMShareListener listener, SHARE_MEDIA media) {
		shareLink(activity, title, text, url, null, listener, media);
	}

	/**
	 * 分享成功后统计分享次数
	 */
	public static void shareCount(String id) {
		if (TextUtils.isEmpty(id)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		CrashApplication app = CrashApplication.getInstance();
		// The token is sent only for a logged-in user. The result is only logged and there is no
		// retry.
		if (app != null && UserLogic.isXjsLogin(app)) {
			UserInfoXjsEntity user = UserLogic.getXjsLoginUserInfo(app);
			if (user != null && user.getToken() != null) {
				params.put("token", user.getToken());
			}
		}
		OkHttpUtils.post().url(SHARE_COUNT_URL + id)
				.addHeader("app_key", "YOUR_APP_KEY")
				.addHeader("app_secret", "YOUR_APP_SECRET")
				.params(params).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				Log.e(TAG, "shareCount error", e);
			}

			@Override
			public void onResponse(String response, int id) {
				Log.i(TAG, "shareCount: " + response);
			}
		});
	}

	// ========================= 埋点 =========================

	/**
	 * 稿件行为埋点（进入、离开、点赞、播放视频）
	 */
	public static void setMaidian(Context context, String action, String storyId, String storyUrl, String extra) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("se_action", action);
		map.put("se_objectId", storyId == null ? "" : storyId);
		map.put("se_objectUrl", storyUrl == null ? "" : storyUrl);
		// se_extra is left out when empty. The comment event uses it to carry the comment text.
		if (!TextUtils.isEmpty(extra)) {
			map.put("se_extra", extra);
		}
		// User fields are added only when logged in.
		if (context != null && UserLogic.isXjsLogin(context)) {
			UserInfoXjsEntity user = UserLogic.getXjsLoginUserInfo(context);
			if (user != null) {
				map.put("x_userid", user.getUserId());
				map.put("x_username", user.getNickName());
			}
		}
		TAController.getRecorder().onEvent(action, map);
	}

	/**
	 * 评论埋点
	 */
	public static void setMaidianComment(Context context, String storyId, String storyUrl, String content) {
		setMaidian(context, "comment", storyId, storyUrl, content);
	}

	// ========================= 小视频上传 =========================

	/**
	 * 记录小视频上传来源：flag "0" 普通上传，"1" 活动上传（带活动ID）
	 */
	public static void setVideoUploadFlag(Context context, String flag, String activityId) {
		SharedPreferences sp = context.getSharedPreferences(PREF_VIDEO_UPLOAD, Context.MODE_PRIVATE);
		// A null activity id is stored as "". The readers default to flag "0" and an empty id.
		sp.edit().putString("flag", flag).putString("activityId", activityId == null ? "" : activityId).commit();
	}

	public static String getVideoUploadFlag(Context context) {
		return context.getSharedPreferences(PREF_VIDEO_UPLOAD, Context.MODE_PRIVATE).getString("flag", "0");
	}

	public static String getVideoUploadActivityId(Context context) {
		return context.getSharedPreferences(PREF_VIDEO_UPLOAD, Context.MODE_PRIVATE).getString("activityId", "");
	}

	// ========================= WebView / Cookie =========================

	public static void enableWebViewCache(WebView webView, boolean enable) {
		if (webView == null) {
			return;
		}
		WebSettings settings = webView.getSettings();
		settings.setDomStorageEnabled(enable);
		settings.setDatabaseEnabled(enable);
		// Disabling also switches the cache mode to LOAD_NO_CACHE.
		settings.setCacheMode(enable ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
	}

	/**
	 * 退出登录时清除 WebView 的 Cookie
	 */
	public static void removeCookie(Context context) {
		try {
			CookieManager cookieManager = CookieManager.getInstance();
			// With a null callback the removal runs without notice. flush writes the cookie store
			// to disk.
			cookieManager.removeAllCookies(null);
			cookieManager.flush();
		} catch (Exception e) {
			Log.e(TAG, "removeCookie", e);
		}
	}

	/**
	 * 已登录时把登录信息写入该地址的 Cookie，H5 页面据此识别用户
	 */
	public static void putCookies(Context context, String url, UserInfoXjsEntity user) {
		if (TextUtils.isEmpty(url) || user == null) {
			return;
		}
		try {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// Each call sets one name=value pair for that url. Null fields are stored as empty
			// values rather than left out.
			cookieManager.setCookie(url, "token=" + nullToEmpty(user.getToken()));
			cookieManager.setCookie(url, "userId=" + nullToEmpty(user.getUserId()));
			cookieManager.setCookie(url, "nickName=" + nullToEmpty(user.getNickName()));
			cookieManager.setCookie(url, "mobile=" + nullToEmpty(user.getMobile()));
			cookieManager.setCookie(url, "head=" + nullToEmpty(user.getHead()));
			cookieManager.flush();
		} catch (Exception e) {
			Log.e(TAG, "putCookies", e);
		}
	}

	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	// ========================= 图片/文件 =========================

	/**
	 * 拍照保存文件
	 */
	public static File makePicFilePath(Context context) {
		File dir = new File(LocalCacheUtil.getCameraImgDir(context));
		// Names have one-second resolution, so two calls in the same second return the same file.
		return new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg");
	}

	/**
	 * 录像保存文件
	 */
	public static File makeVideoFilePath(Context context) {
		File dir = new File(LocalCacheUtil.getCameraImgDir(context));
		return new File(dir, "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".mp4");
	}

	/**
	 * 按 EXIF 方向把照片旋转为正向并覆盖保存
	 */
	public static void rotatePicture(String path) {
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			return;
		}
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations are handled. Mirrored orientations are left as they
			// are.
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				degree = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				degree = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				degree = 270;
			}
		} catch (IOException e) {
			Log.e(TAG, "rotatePicture", e);
			return;
		}
		if (degree == 0) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// Overwrites the original with a JPEG re-encoded at quality 90. It returns quietly when
		// the EXIF read or the decode fails.
		saveBitmap(path, rotated);
	}

	/**
	 * ScrollView 整体截图
	 */
	public static Bitmap getScrollViewBitmap(ScrollView scrollView) {
		int h = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			// The height is the sum of the children's heights, so content scrolled out of view is
			// included.
			h += scrollView.getChildAt(i).getHeight();
		}
		int w = scrollView.getWidth();
		// Clamped to 1 because createBitmap throws on a zero size.
		if (w <= 0) {
			w = 1;
		}
		if (h <= 0) {
			h = 1;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// RGB_565 has no alpha, so a white fill keeps transparent areas from turning black.
		canvas.drawColor(Color.WHITE);
		scrollView.draw(canvas);
		return bitmap;
	}

	/**
	 * 保存为 JPEG
	 */
	public static boolean saveBitmap(String path, Bitmap bitmap) {
		return saveBitmap(path, bitmap, Bitmap.CompressFormat.JPEG);
	}

	/**
	 * 保存为 PNG（base64 图片保存）
	 */
	public static boolean saveBitmap2(String path, Bitmap bitmap) {
		return saveBitmap(path, bitmap, Bitmap.CompressFormat.PNG);
	}

	private static boolean saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format) {
		if (TextUtils.isEmpty(path) || bitmap == null) {
			return false;
		}
		File file = new File(path);
		// Missing parent folders are created first. Quality 90 matters only for JPEG, since PNG
		// ignores it.
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(format, 90, out);
			out.flush();
			return true;
		} catch (IOException e) {
			Log.e(TAG, "saveBitmap", e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/**
	 * 图片转 base64 字符串
	 */
	public static String convertIconToString(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		// Base64.DEFAULT inserts line breaks, and decoding with DEFAULT accepts them.
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * base64 字符串转图片
	 */
	public static Bitmap convertStringToIcon(String st) {
		if (TextUtils.isEmpty(st)) {
			return null;
		}
		try {
			byte[] bitmapArray = Base64.decode(st, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch (Exception e) {
			// Invalid base64 throws and yields null. Bytes that are not an image also give null.
			return null;
		}
	}

	/**
	 * 生成二维码图片
	 */
	public static Bitmap createQRImage(String content, int widthPix, int heightPix) {
		if (TextUtils.isEmpty(content) || widthPix <= 0 || heightPix <= 0) {
			return null;
		}
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			// The UTF-8 hint lets non-ASCII content encode correctly.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
			int[] pixels = new int[widthPix * heightPix];
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					// Pixels are row-major, so 200×200 means 40,000 ints with index y * width + x.
					pixels[y * widthPix + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
			return bitmap;
		} catch (Exception e) {
			Log.e(TAG, "createQRImage", e);
			return null;
		}
	}

	/**
	 * 识别图片中的二维码（识别失败返回 null）
	 */
	public static String decodeImage(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// The whole image is held as ints. For example, 4000×3000 is 12,000,000 ints, about 48
			// MB.
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
			// Any failure, including no code being found, yields null.
			return new MultiFormatReader().decode(binaryBitmap).getText();
		} catch (Exception e) {
			Log.i(TAG, "decodeImage: no QR code");
			return null;
		}
	}

	/**
	 * SD 卡是否可用
	 */
	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
