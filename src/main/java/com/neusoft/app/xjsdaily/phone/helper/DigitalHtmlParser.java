/*
 * Fetches a news page with a 15-second timeout and saves its HTML as the read record for the news
 * id. If the fetch fails, it falls back to the first stored read record. Unlike the base
 * HtmlParser, the background step here returns the page HTML without rewriting its img tags. When
 * no HTML is produced, onPostExecute sets isRefresh and has the WebView load the live URL itself.
 */
package com.neusoft.app.xjsdaily.phone.helper;

import android.content.Context;
import android.webkit.WebView;

import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.ReadRecordEntity;
import com.neusoft.app.xjsdaily.phone.utils.LocalCacheUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DigitalHtmlParser extends HtmlParser {
	private static final String TAG = DigitalHtmlParser.class.getSimpleName();

	public DigitalHtmlParser(WebView aWebView, String url, String aNewsId,
			Context aContext) {
		super(aWebView, url, aNewsId, aContext);
	}

	@Override
	protected String doInBackground(Void... aArg0) {
		// Empties the list inherited from HtmlParser so a rerun of the task starts from a clean
		// list.
		imgUrls.clear();

		String htmlStr = null;
		Document doc = null;
		try {
			// Fetches and parses the page with a 15000 ms timeout; a malformed URL or any I/O
			// failure leaves doc null, which selects the offline branch below.
			doc = Jsoup.parse(new URL(mUrl), 15000);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Checked after the network wait, so a cancelled task neither writes a read record nor
		// parses the stored content.
		if (isCancelled()) {
			return null;
		}
		if (doc != null) {
			// 在线保存网页正文
			mNewsLogic.updateReadRecord(mNewsId, doc.toString());

		} else {
			// 离线浏览
			NewsEntity entity = new NewsEntity();
			entity.setStoryId(mNewsId);
			List<ReadRecordEntity> aList = mNewsLogic.getReadRecordList(entity);
			// Only the first stored record is used; a null or empty list, or empty content,
			// returns null so onPostExecute loads the URL directly.
			if (aList != null && aList.size() > 0) {
				String newsContent = aList.get(0).getNewsContent();
				if (StringUtils.isNotEmpty(newsContent)) {
					doc = Jsoup.parse(newsContent);
				} else {
					return htmlStr;
				}

			} else {
				return htmlStr;
			}
		}
		htmlStr = doc.html();
		return htmlStr;
	}

	@Override
	protected void onPostExecute(String aResult) {
		// With no HTML the WebView fetches mUrl itself; otherwise the HTML is loaded with mUrl as
		// base URL so relative links and images resolve against the page.
		if (StringUtils.isEmpty(aResult)) {
			isRefresh = true;
			webView.loadUrl(mUrl);
		} else {
			webView.loadDataWithBaseURL(mUrl, aResult, "text/html", "utf-8", null);
		}
	}

	/**
	 * 取线上资源中的img数据，为点击保存做准备 本地文件名为url的Md5值
	 * 
	 */
	private void handleOnlineImageClickEvent(Document doc) {
		Elements elements = doc.getElementsByTag("img");
		for (int i = 0, len = elements.size(); i < len; i++) {

			Element element = elements.get(i);
			String url = element.attr("src");
			imgUrls.add(url);
			String fileName = new Md5FileNameGenerator().generate(url);
			String filePath = LocalCacheUtil.getCacheImgDir(mContext);
			String file = "file://" + filePath + "/" + fileName;

			// *************初始加载时不显示图片，因此用此更换原图片src**********************
			element.attr("src", "file:///android_asset/icondefault.png");
			// ************添加原始图片信息********************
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
	 * @param doc
	 */
	private void handleOfflineImageClickEvent(Document doc) {
		// Same rewrite as the online case, except src_link holds the local cache path instead of
		// the remote URL, so a page rebuilt from a stored record points at the downloaded copy.
		Elements elements = doc.getElementsByTag("img");
		for (int i = 0, len = elements.size(); i < len; i++) {
			Element element = elements.get(i);
			String url = element.attr("src");
			imgUrls.add(url);
			String fileName = new Md5FileNameGenerator().generate(url);
			String filePath = LocalCacheUtil.getCacheImgDir(mContext);
			String file = "file://" + filePath + "/" + fileName;

			// ***************点击时传递当前位置**************
			element.attr("src", "file:///android_asset/icondefault.png");
			element.attr("src_link", file);
			element.attr("ori_link", url);
			String onClickScript = "window.app_call.setImgSrc('" + file + "',"
					+ i + ")";
			element.attr("onclick", onClickScript);

		}

	}

}
