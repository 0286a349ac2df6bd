/*
 * Loads a news page in the background, rewrites its images so they load on tap, and hands the HTML
 * to a WebView. Online, the page is fetched with a 15-second timeout and its unmodified HTML is
 * stored as the read record for the news id. Offline, the first stored record is parsed instead.
 * In both cases each img is rewritten from its data-src attribute and that URL is collected in
 * imgUrls in document order. onPostExecute loads the result with mUrl as base URL and sets
 * isRefresh when nothing could be produced.
 */
package com.neusoft.app.xjsdaily.phone.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.ReadRecordEntity;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.utils.LocalCacheUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 解析新闻资源及图片列表 线上只获取data-src中url
 * 
 * 
 */
public class HtmlParser extends AsyncTask<Void, Void, String> {
	private static final String TAG = HtmlParser.class.getSimpleName();
	protected WebView webView;
	protected String mNewsId;
	protected Context mContext;
	/**
	 * Filled in document order during doInBackground after being cleared, so the index passed in
	 * each onclick script equals the URL's position here. An img without data-src contributes an
	 * empty string, since jsoup's attr returns "" for a missing attribute.
	 */
	protected List<String> imgUrls = new ArrayList<String>();
	protected NewsLogic mNewsLogic;
	/**
	 * Set only by onPostExecute when no HTML was produced; callers read it with isRefresh().
	 */
	protected boolean isRefresh = false;
	protected String mUrl;

	public HtmlParser(WebView aWebView, String url, String aNewsId,
			Context aContext) {
		this.webView = aWebView;
		mNewsId = aNewsId;
		mUrl = url;
		this.mContext = aContext;
		// Each parser gets its own NewsLogic, used to store and read back the page's read record.
		mNewsLogic = new NewsLogic(aContext);
	}

	@Override
	protected String doInBackground(Void... aArg0) {
		imgUrls.clear();
		String htmlStr = null;
		Document doc = null;
		try {
			SSLSocketFactory.getSocketFactory().setHostnameVerifier(
					SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			doc = Jsoup.parse(new URL(mUrl), 15000);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (isCancelled()) {
			return null;
		}
		// The record is written before the images are rewritten, so the stored HTML keeps the
		// original data-src values for the offline rewrite to use later.
		if (doc != null) {
			// 在线保存网页正文
			mNewsLogic.updateReadRecord(mNewsId, doc.toString());
			// 处理在线新闻的取图,点击等逻辑
			handleOnlineImageClickEvent(doc);

		} else {
			// 离线浏览
			NewsEntity entity = new NewsEntity();
			entity.setStoryId(mNewsId);
			List<ReadRecordEntity> aList = mNewsLogic.getReadRecordList(entity);
			if (aList != null && aList.size() > 0) {
				String newsContent = aList.get(0).getNewsContent();
				if (StringUtils.isNotEmpty(newsContent)) {
					doc = Jsoup.parse(newsContent);
					// 处理报纸离线的取图,点击等逻辑
					handleOfflineImageClickEvent(doc);
				} else {
					return htmlStr;
				}

			} else {
				return htmlStr;
			}
		}
		// doc cannot be null here, because both offline paths without content have already
		// returned.
		htmlStr = doc.html();
		return htmlStr;
	}

	@Override
	protected void onPostExecute(String aResult) {
		super.onPostExecute(aResult);
		// A null or empty result marks the page as needing a refresh; the load below still runs
		// with that result.
		if (StringUtils.isEmpty(aResult)) {
			isRefresh = true;
		}
		webView.loadDataWithBaseURL(mUrl, aResult, "text/html", "utf-8", null);
	}

	/**
	 * 取线上资源中图片数据,点击保存地址
	 * 
	 */
	private void handleOnlineImageClickEvent(Document aDoc) {
		Elements elements = aDoc.getElementsByTag("img");
		for (int i = 0, len = elements.size(); i < len; i++) {
			Element element = elements.get(i);
			String url = element.attr("data-src");
			imgUrls.add(url);
			String fileName = new Md5FileNameGenerator().generate(url);
			String filePath = LocalCacheUtil.getCacheImgDir(mContext);
			String file = "file://" + filePath + "/" + fileName;

			element.attr("src", "file:///android_asset/icondefault.png");
			element.attr("src_link", url);
			element.attr("ori_link", url);
			String onClickScript = "window.app_call.setImgSrc('" + file + "',"
					+ i + ")";
			element.attr("onclick", onClickScript);
		}
	}

	/**
	 * 离线浏览时取图片数据
	 * 
	 * @param aDoc
	 */
	private void handleOfflineImageClickEvent(Document aDoc) {
		// Same rewrite as online, but src_link is the local cache path, so a page rebuilt offline
		// refers to the downloaded file rather than the remote URL.
		Elements elements = aDoc.getElementsByTag("img");
		for (int i = 0, len = elements.size(); i < len; i++) {
			Element element = elements.get(i);
			String url = element.attr("data-src");
			imgUrls.add(url);
			String fileName = new Md5FileNameGenerator().generate(url);
			String filePath = LocalCacheUtil.getCacheImgDir(mContext);
			String file = "file://" + filePath + "/" + fileName;

			element.attr("src", "file:///android_asset/icondefault.png");
			element.attr("src_link", file);
			element.attr("ori_link", url);
			String onClickScript = "window.app_call.setImgSrc('" + file + "',"
					+ i + ")";
			element.attr("onclick", onClickScript);
		}
	}

	public List<String> getImgUrls() {
		return imgUrls;
	}

	/**
	 * The list passed in is the one doInBackground later clears and refills, so its earlier
	 * contents are lost when the task runs.
	 */
	public void setImgUrls(List<String> imgUrls) {
		this.imgUrls = imgUrls;
	}

	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

}
