/*
 * Base class for network-backed logic classes. Subclasses call one of the fetch methods, which
 * send a GET or POST with app_key and app_secret headers through OkHttpUtils, and every outcome
 * comes back through the abstract loadDataFinished. The response body is parsed into a JSONObject
 * whose code and message fields decide success. For GET requests, a zero code hands the JSON to
 * the subclass's analyscJsonData with a key chosen from the URL, while POST returns the parsed
 * JSONObject itself. Every failure path reads a string resource through mContext, so subclasses
 * must assign it before any request completes.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.content.Context;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：逻辑抽象类
 */
public abstract class AbsLogic {
    private String LOG_TAG = "AbsLogic";
    
	/**
	 * Never assigned in this class, yet every failure path dereferences it, so a subclass must set
	 * it before a response or error arrives.
	 */
	protected Context mContext;
	
    /**
     * 功能描述：请求网络JSON类型的数据 
     */ 
    protected void getNetJsonData(final String url, Map<String, String> params) {
		// Follows the same flow as the three-argument overload but always reports requestType 0,
		// so loadDataFinished cannot tell this call apart from one explicitly tagged 0.
		OkHttpUtils.get().
				addHeader("app_key", "YOUR_APP_KEY").
				addHeader("app_secret", "YOUR_APP_SECRET").
				url(url).
		params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
				// These defaults stay unless a JSON body with a code field is parsed: a null parse
				// or a missing field leaves errorCode at -1 and result null.
				int errorCode = -1;
				String errorMsg = "";
				Object result = null;
				try {
					JSONObject json = (JSONObject) CommonUtil.parseJsonResponse(response.getBytes());
					if (json != null) {
						int code = json.getInt(Constant.KEY_CODE);
						errorMsg = json.getString(Constant.KEY_MSG);
						// Only a zero code combined with one of the two known handler URLs
						// produces a result. A daily-handler URL is analysed with key bjrb and the
						// evening one with bjwb. Any other URL still reports errorCode 0, with a
						// null result.
						if (code == 0) {
							if (url.contains("https://epaper.example/daily/publish/Handler")) {
								result = analyscJsonData(json, "bjrb");
							} else if (url.contains("https://epaper.example/evening/publish/Handler")) {
								result = analyscJsonData(json, "bjwb");
							}
						}

						// Assigned after analyscJsonData, so if the subclass parser throws
						// JSONException the code stays -1 and the server message is replaced by
						// the network-failure text.
						errorCode = code;
					} else {
						errorMsg = mContext.getResources().getString(R.string.common_msg_network_fail);
					}
				} catch (JSONException e) {
					errorMsg = mContext.getResources().getString(R.string.common_msg_network_fail);
				}

				loadDataFinished(0, errorCode, result, errorMsg);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                String msg = mContext.getResources().getString(R.string.common_msg_network_fail);
                // Transport failures report -1 with a null result, the same shape as a failed
                // parse.
                loadDataFinished(0, -1, null, msg);
            }
        });
    }
    
    /**
     * 功能描述：处理服务器返回的Json数据
     */
    public abstract Object analyscJsonData(JSONObject json, String key) throws JSONException;
    
    /**
     * 功能描述：数据加载完成
     * @param errorCode  0:表示成功；一切不为0表示失败
     */
    public abstract void loadDataFinished(int requestType, int errorCode, Object result, String errorMsg);

	/**
	 * 功能描述：请求网络JSON类型的数据
	 */
	protected void getNetJsonData(final String url, Map<String, String> params, final int requestType) {
		OkHttpUtils.get().
				addHeader("app_key", "YOUR_APP_KEY").
				addHeader("app_secret", "YOUR_APP_SECRET").
				url(url).
				params(params).build().execute(new StringCallback() {
			@Override
			public void onResponse(String response, int id) {
				int errorCode = -1;
				String errorMsg = "";
				Object result = null;
				try {
					JSONObject json = (JSONObject) CommonUtil.parseJsonResponse(response.getBytes());
					if (json != null) {
						int code = json.getInt(Constant.KEY_CODE);
						errorMsg = json.getString(Constant.KEY_MSG);
						if (code == 0) {
							if (url.contains("https://epaper.example/daily/publish/Handler")) {
								result = analyscJsonData(json, "bjrb");
							} else if (url.contains("https://epaper.example/evening/publish/Handler")) {
								result = analyscJsonData(json, "bjwb");
							}
						}

						errorCode = code;
					} else {
						errorMsg = mContext.getResources().getString(R.string.common_msg_network_fail);
					}
				} catch (JSONException e) {
					errorMsg = mContext.getResources().getString(R.string.common_msg_network_fail);
				}

				// Unlike the two-argument overload, the caller's requestType is echoed back,
				// letting loadDataFinished distinguish requests that share this subclass.
				loadDataFinished(requestType, errorCode, result, errorMsg);
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				String msg = mContext.getResources().getString(R.string.common_msg_network_fail);
				loadDataFinished(requestType, -1, null, msg);
			}
		});
	}

	/**
	 * 功能描述：以POST方式请求网络JSON类型的数据
	 */
	protected void postNetJsonData(final String url, Map<String, String> params, final int requestType) {
		// This POST variant skips analyscJsonData: on code 0 the whole parsed JSONObject becomes
		// the result, and the subclass reads its fields in loadDataFinished.
		OkHttpUtils.post().
				addHeader("app_key", "YOUR_APP_KEY").
				addHeader("app_secret", "YOUR_APP_SECRET").
				url(url).
				params(params).build().execute(new StringCallback() {
			@Override
			public void onResponse(String response, int id) {
				int errorCode = -1;
				String errorMsg = "";
				JSONObject result = null;
				try {
					JSONObject json = (JSONObject) CommonUtil.parseJsonResponse(response.getBytes());
					if (json != null) {
						int code = json.getInt(Constant.KEY_CODE);
						errorMsg = json.getString(Constant.KEY_MSG);
						if (code == 0) {
							result = json;
						}

						// As in the GET path, a nonzero code yields a null result, but the
						// server's message is kept in errorMsg.
						errorCode = code;
					} else {
						errorMsg = mContext.getResources().getString(R.string.common_msg_network_fail);
					}
				} catch (JSONException e) {
					errorMsg = mContext.getResources().getString(R.string.common_msg_network_fail);
				}

				loadDataFinished(requestType, errorCode, result, errorMsg);
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				String errorMsg = mContext.getResources().getString(R.string.common_msg_network_fail);
				loadDataFinished(requestType, -1, null, errorMsg);
			}
		});
	}
}
