/*
 * Records one page view in two chained requests. getUdid stores the story URL and fetches an
 * identifier with a GET request. When the body is non-empty, the callback builds udid, visitId and
 * referer parameters and POSTs them to the collection endpoint. Both requests carry the same
 * app_key and app_secret headers. A successful POST triggers no callback. Failures at either step
 * reach the optional handler with code -1.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.content.Context;
import android.text.TextUtils;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Description: PV统计
 *
 */
public class PVCountLogic {

	private String TAG = PVCountLogic.class.getName();

	/**
	 * 数据加载状态
	 */
	public static enum PVCountLogicStatus {
		GET_UDID, POST_PVCOUNT
	}

	private Context mContext;
	/**
	 * Optional. When it is null, onFailure only looks up the message, and errors are otherwise
	 * silent.
	 */
	private PVCountLogicHandler mLogicHandler;
	/**
	 * Written by getUdid and read later inside the asynchronous UDID callback. A second getUdid
	 * call before the first response arrives changes the referer that the first page view sends.
	 */
	private String mStoryUrl;

	public PVCountLogic(Context context) {
		this.mContext = context;
	}

	/**
	 * 数据处理完毕后回调接口
	 */
	public interface PVCountLogicHandler {
		<T> void onLoadDataFinish(PVCountLogicStatus status, List<T> data,
								  int code, String msg, String totalPages);

		void onLoadDataError(PVCountLogicStatus status, int code, String msg);
	}

	public void setLogicHandler(PVCountLogicHandler logicHandler) {
		this.mLogicHandler = logicHandler;
	}

	/**
	 * [内容界面专用]获取UDID
	 *
	 */
	public void getUdid(String storyUrl) {
		this.mStoryUrl = storyUrl;
		// The UDID request carries no query parameters, only the headers added in getNetJsonData2.
		Map<String, String> map = new HashMap<>();
		String url = "http://203.0.113.10:9180/rest/site/statistic/udid";

		getNetJsonData2(url, map, PVCountLogicStatus.GET_UDID);
	}

	/**
	 * 接口Json数据获取和赋值
	 *
	 * @param <T>
	 */
	private <T> void getNetJsonData2(String url, Map<String, String> map,
									 final PVCountLogicStatus currentStatus) {
		OkHttpUtils
				.get()//

				.addHeader("app_key", "APP_KEY_PLACEHOLDER")//
				.addHeader("app_secret", "APP_SECRET_PLACEHOLDER")//
				.url(url)//
				.params(map).build()//
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						onFailure(currentStatus, e);
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							switch (currentStatus) {
								case GET_UDID:
									// An empty body ends the chain: no page view is posted and no
									// error is reported.
									if (!TextUtils.isEmpty(response)) {
										Map<String, String> map = new HashMap<>();
										// The raw response body is used as the UDID, without any
										// JSON parsing.
										map.put(Constant.KEY_UDID, response);
										// [内容界面专用]访问ID(uuid+时间戳)
										map.put("visitId", response + System.currentTimeMillis());
										// [内容界面专用]内容url
										map.put("referer", mStoryUrl);

										// 提交PV统计
										String url2 = "http://203.0.113.10:9180/rest/site/statistic/collect/pv";
										// Despite its name, getNetJsonData sends a POST form
										// request.
										getNetJsonData(url2, map,
												PVCountLogicStatus.POST_PVCOUNT);
									}
									break;
								default:
									break;
							}
						} catch (Exception e) {
							onFailure(currentStatus, e);
						}
					}
				});
	}

	/**
	 * 接口Json数据提交
	 *
	 * @param <T>
	 */
	private <T> void getNetJsonData(String url, Map<String, String> map,
									final PVCountLogicStatus currentStatus) {
		OkHttpUtils
				.post()//

				.addHeader("app_key", "APP_KEY_PLACEHOLDER")//
				.addHeader("app_secret", "APP_SECRET_PLACEHOLDER")//
				.url(url)//
				.params(map).build()//
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						onFailure(currentStatus, e);
					}

					@Override
					public void onResponse(String response, int id) {
						// The body of a successful page-view post is not read, and the handler is
						// not notified.
						if (currentStatus == PVCountLogicStatus.POST_PVCOUNT) {

						}
					}
				});

	}

	/**
	 * 数据请求错误统一处理
	 *
	 */
	public void onFailure(PVCountLogicStatus currentStatus, Throwable throwable) {
		String msg = mContext.getResources().getString(
				R.string.common_msg_network_fail);
		switch (currentStatus) {
			case GET_UDID:
				break;
			case POST_PVCOUNT:
				break;
			default:
				break;
		}

		// Both statuses receive the same code, -1, and the same localized network-failure message.
		if (null != mLogicHandler) {
			mLogicHandler.onLoadDataError(currentStatus, -1, msg);
		}

	}

}
