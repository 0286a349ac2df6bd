/*
 * Sends HTTP POST requests through OkHttp and returns or logs the server's text reply. The
 * constructor builds one client with the connect, read and write timeouts from the shared
 * constants, and the form-post method uses it. The string-post method builds its own default
 * client and posts to the single-ad URL. Both calls block the calling thread until the reply
 * arrives or the call fails.
 */
package com.veldavan.sdk.connector;

import com.veldavan.sdk.constant.FiadSDKConstant;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @Title: NetworkConnector.java 实现网络连接的类
 *  
 */
public class NetworkConnector {

	// okhttp cient 对象
	private OkHttpClient mOkHttpClient;
	/**
	 * 媒体类型 x-www-form-urlencoded
	 */
	private static final MediaType MEDIA_TYPE_FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

	public NetworkConnector(){
		
		// Timeouts are read from the constants once, here, so changing them later affects only
		// connectors built afterwards.
		mOkHttpClient = new OkHttpClient().newBuilder()
				.connectTimeout(FiadSDKConstant.CONNECTTIMEOUT,TimeUnit.SECONDS)
				.readTimeout(FiadSDKConstant.READTIMEOUT,TimeUnit.SECONDS)
				.writeTimeout(FiadSDKConstant.WRITETIMEOUT,TimeUnit.SECONDS)
	           .build();
	}
	/**
	 * 
	 * @Title: requestPostBySyn
	 * @Description: 带参数的post请求
	 * @param url 请求地址
	 * @param params 参数 HashMap对象
	 * @return
	 */
	public String requestPostBySyn(String url, Map<String, ?> params) throws Exception {
		String result = null;
		try {
			StringBuilder tempParams = new StringBuilder();
			int pos = 0;
			// Joins the pairs with '&' and URL-encodes only the values. For example, {a=1 2, b=x}
			// gives a=1+2&b=x, a null value becomes the text null, and an empty map sends an empty
			// body.
			for (String key : params.keySet()) {
				if (pos > 0) {
					tempParams.append("&");
				}
				tempParams.append(String.format("%s=%s", key,
						URLEncoder.encode(String.valueOf(params.get(key)), "utf-8")));
				pos++;
			}
			FiadSDKConstant.logv("tempParams:" + tempParams);
			String requestBody = tempParams.toString();
			//发送post请求
			RequestBody body = RequestBody.create(MEDIA_TYPE_FORM, requestBody);
			Request request = new Request.Builder()
					.post(body)
					.url(url).build();

			Response response = mOkHttpClient.newCall(request).execute();
			// A reply outside 2xx leaves result null rather than throwing.
			if (response.isSuccessful()) {
				result = response.body().string();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown after printing, so callers still see network and encoding failures.
			throw e;
		}
		return result;
	}

	/**
	 * 
	 * @Title: postString
	 * @Description: 发送字符串的post请求
	 * @param data 要发送的字符串
	 * @return
	 */
	public String postString(String data) throws Exception {
		OkHttpClient HTTPCLIENT = new OkHttpClient();

		RequestBody body = RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), data);
		Request request = new Request.Builder()
				.url(FiadSDKConstant.URL)
				.post(body)
				.build();
		FiadSDKConstant.logi("FiadSDKConstant.URL:" + FiadSDKConstant.URL);

		try {
			Response response = HTTPCLIENT.newCall(request).execute();
			if (response.isSuccessful()) {
				FiadSDKConstant.logi(response.body().string());
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

		// Returns the same string that was sent; the reply body is only written to the info log.
		return data;
	}
}
