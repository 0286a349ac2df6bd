package com.veldavan.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.veldavan.sdk.collector.DeviceInfoCollector;
import com.veldavan.sdk.entity.BasicDataEntity;
import com.veldavan.sdk.view.WebviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Starts dial, web, market and install screens from a plain Context, which is why most intents
 * here carry FLAG_ACTIVITY_NEW_TASK.
 */
public class EventUtil {

	private Intent intent;
	private Context context;
	private File file;

	public EventUtil(Context context) {
		this.context = context;
	}

	public void callPhone(String mobile) {
		try {
			// ACTION_DIAL only opens the dialer with the number filled in; it places no call.
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Log.i("TAG", "phone:" + mobile);
			context.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openWeb(String targetUrl, String imageUrl, String isShare,
			BasicDataEntity basicDataEntity) throws Exception {
		intent = new Intent(context, WebviewActivity.class);
		intent.putExtra("targetUrl_1", targetUrl);
		intent.putExtra("imageUrl_1", imageUrl);
		intent.putExtra("isShare_1", isShare);
		context.startActivity(intent);

	}

	public void openWeb(String targetUrl, String imageUrl, String isShare)
			throws Exception {
		intent = new Intent(context, WebviewActivity.class);
		intent.putExtra("targetUrl_1", targetUrl);
		intent.putExtra("imageUrl_1", imageUrl);
		intent.putExtra("isShare_1", isShare);
		context.startActivity(intent);
	}

	/**
	 * Finishes the current screen after starting cls, so context must be an Activity or the cast
	 * throws.
	 */
	public void jumpAvtivity(Class<?> cls) {
		if (cls != null) {
			intent = new Intent(context, cls);
			context.startActivity(intent);
			((Activity) context).finish();
		}
	}

	// 跳转到应用市场
	public void launchAppDetail(String downUrl, String packageName) {
		try {
			if (TextUtils.isEmpty(downUrl))
				return;
			Uri uri = Uri.parse("market://details?id=" + downUrl);
			Log.i("eventUtil", "launchAppDetail: " + uri);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (!TextUtils.isEmpty(packageName))
				intent.setPackage(packageName);

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void downLoad(String downUrl) {
		Log.i("TAG", "downLoad");
		if (DeviceInfoCollector.isNetworkAvailable(context)) {
			int endLoc = downUrl.lastIndexOf("=");
			String newdownUrl = downUrl.substring(endLoc + 1);
			launchAppDetail(newdownUrl, "");

		} else {
			Toast.makeText(context, "请检查您的网络是否连接!", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 将apk文件下载到sdcard下的MyDownLoad/download文件夹中
	 * 
	 * @param downurl
	 *            传递进来的下载路径
	 * 
	 */
	private File downLoadFile(String downurl) {
		Log.i("EventUtil", "downUrl: " + downurl);
		String apkPath = Environment.getExternalStorageDirectory()
				+ "/MyDownLoad/download";
		makeRootDirectory(apkPath);
		// The file name is everything after the last '/', query string included.
		String apkFile = downurl.substring(downurl.lastIndexOf("/") + 1);
		File file = new File(apkPath + "/" + apkFile);
		// 判断如果该文件已经存在，先删除
		if (file.exists())
			file.delete();

		HttpURLConnection connection = null;
		InputStream inputstream = null;
		FileOutputStream fileOutputStream = null; // 外存流

		// Errors are logged, not thrown, and the File is returned either way, so it may be empty
		// or partial.
		try {
			URL url = new URL(downurl);
			connection = (HttpURLConnection) url.openConnection();
			inputstream = connection.getInputStream();
			fileOutputStream = new FileOutputStream(file.toString());
			byte[] bytes = new byte[1024];
			int len = 0;
			connection.connect();

			if (connection.getResponseCode() >= 400) {
				Toast.makeText(context, "连接超时!", Toast.LENGTH_SHORT).show();
			}else{
				// 向文件流中写入数据
				while ((len = inputstream.read(bytes)) != -1) {
					fileOutputStream.write(bytes, 0, len);
				}
			}
			Log.i("EventUtil", "downLoadFile: 完成");
			fileOutputStream.close();
			inputstream.close();
		} catch (Exception e) {
			Log.i("EventUtil", "downLoadFile: ");
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return file;
	}


	/**
	 * 在sdcard上创建文件夹
	 * 
	 * @param filePath
	 */
	public static void makeRootDirectory(String filePath) {
		File file = null;
		try {
			file = new File(filePath);
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
			Log.i("EventUtil", "makeRootDirectory: ");
			e.printStackTrace();
		}

	}

	/**
	 * 打开下载完毕的文件
	 * 
	 * @param file
	 *            要打开的文件
	 */
	private void openFile(File file) {
		// Hands the file to the system installer through the APK MIME type.
		Log.i("TAG", "openFile-->file.getName()" + file.getName());
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 设置intent的Action属性
		intent.setAction(Intent.ACTION_VIEW);
		// 设置intent的data和Type属性。
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// 跳转
		context.startActivity(intent);
	}

}
