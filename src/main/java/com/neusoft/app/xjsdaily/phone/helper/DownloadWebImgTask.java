/*
 * Downloads each given image URL into the local image cache directory on a background thread. Each
 * file is named by the MD5 file-name generator applied to its URL, the same name the HTML parsers
 * put into their onclick scripts. Files already present are not fetched again but are still
 * reported through publishProgress. URLs are skipped when there is no network, or when the
 * wifi-only setting is on and the connection is mobile. When the loop ends, onPostExecute notifies
 * the registered IDownloadWebImgTask.
 */
package com.neusoft.app.xjsdaily.phone.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.neusoft.app.xjsdaily.phone.utils.LocalCacheUtil;
import com.neusoft.app.xjsdaily.phone.utils.NetworkUtils;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.lang.StringUtils;

/**
 * 异步下载资源中的图片并保存到本地
 * 
 * 
 */
public class DownloadWebImgTask extends AsyncTask<String, String, Void> {

	private static final String TAG = DownloadWebImgTask.class.getSimpleName();
	private Context context;
	private WebView webView;
	private IDownloadWebImgTask task = null;

	/**
	 * Completion callback; register it with setmLogicHandler before the task finishes, otherwise
	 * no one is notified.
	 */
	public static interface IDownloadWebImgTask {

		public void downloadFinish();
	}

	public DownloadWebImgTask(Context aContext, WebView aWebView) {
		this.context = aContext;
		webView = aWebView;
	}

	public void setmLogicHandler(
			IDownloadWebImgTask mLogicHandler) {
		this.task = mLogicHandler;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		if (!isCancelled()) {
			if (webView != null) {
			}
		}

	}

	@Override
	protected void onPostExecute(Void aResult) {
		super.onPostExecute(aResult);
		// AsyncTask does not call onPostExecute for a cancelled task, so downloadFinish fires only
		// after a normal end of doInBackground.
		if (task != null) {
			task.downloadFinish();
		}
	}

	@Override
	protected Void doInBackground(String... aArrayUrl) {

		if (aArrayUrl.length == 0) {
			return null;
		}
		// Created once before the loop; mkdir makes only the last directory level.
		File imgDir = new File(LocalCacheUtil.getCacheImgDir(context));
		if (!imgDir.exists()) {
			imgDir.mkdir();
		}

		// Cancellation is checked between URLs, so a download already in progress runs to
		// completion.
		for (String url : aArrayUrl) {
			if (isCancelled()) {
				return null;
			}
			File file = null;
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// 遇到空地址时停止后续下载
				if (StringUtils.isEmpty(url)) {
					break;
				}
				file = new File(LocalCacheUtil.getCacheImgDir(context),
						new Md5FileNameGenerator().generate(url));
				// An existing file counts as cached; this relies on failed downloads deleting
				// their partial file below.
				if (file.exists()) {
					publishProgress(url);
					continue;
				}

				// Without a network the URL is skipped silently: no file is created and no
				// progress is published.
				if (NetworkUtils.isNetworkAvailable(context)) {
					// 只在wifi状态下下载原图
					if (SettingsState.getStateByKeyDefault(context,
							"wifioadimage", false)) {
						if (NetworkUtils.isMobileType(context)) {
							continue;
						}
					}
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					URL imageUrl = new URL(url);
					conn = (HttpURLConnection) imageUrl.openConnection();
					conn.setRequestMethod("GET");
					conn.setDoInput(true);
					conn.connect();
					is = conn.getInputStream();
					fos = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int len = 0;

					// Copies the response in 1024-byte chunks until read signals end of stream.
					while ((len = is.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
					}
					fos.flush();
					publishProgress(url);
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// Removes the partial file so a later run does not treat it as already cached by
				// the exists() check.
				if (file != null && file.exists()) {
					file.delete();
				}
				e.printStackTrace();
			} finally {
				// Streams are closed in finally for every URL, whether it succeeded, failed or was
				// skipped.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

}
