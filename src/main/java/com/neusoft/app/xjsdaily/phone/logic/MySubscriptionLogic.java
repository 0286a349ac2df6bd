/*
 * Fetches a paged list of the user's subscribed columns and posts subscribe actions to a news API,
 * then reports each result or failure to a registered handler. Each public request first records
 * its status in a shared field. The list callback copies that status when it is created and routes
 * its result by it, while the failure path reads the field at failure time. The handler must be
 * set before any request, because the callbacks call it without a null check.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.dto.BaseDto;
import com.neusoft.app.xjsdaily.phone.dto.MySubcritionDto;
import com.neusoft.app.xjsdaily.phone.entity.MySubcritionEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的订阅业务逻辑类
 */
public class MySubscriptionLogic {
	private static String TAG = MySubscriptionLogic.class.getName();

	// 业务状态枚举
	public enum MySubscriptionLogicStatus {
		StatusLoadMySubscription, StatusCommit;
	}

	private Context mContext;
	private MySubscriptionLogicHandler mLogicHandler;
	/**
	 * Overwritten by each request method and read by onFailure when a failure arrives.
	 */
	private MySubscriptionLogicStatus mCurrentStatus;

	public MySubscriptionLogic(Context context) {
		this.mContext = context;
	}

	public void setmLogicHandler(MySubscriptionLogicHandler mLogicHandler) {
		this.mLogicHandler = mLogicHandler;
	}

	/**
	 * 获取我的订阅列表
	 *
	 * @param page
	 *            页码
	 * @param token
	 *            token
	 */
	public void getMySubscriptionList(int page, String token) {

		mCurrentStatus = MySubscriptionLogicStatus.StatusLoadMySubscription;
		String url = "https://api.news.example/v3/api/column_order?token={token}&page={page}";
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		if (!TextUtils.isEmpty(token)) {
			params.put("token", token);
		}
		// With an empty or null token and page 2, the query becomes "token=&page=2".
		url = url.replace("{token}", TextUtils.isEmpty(token) ? "" : token).replace("{page}", String.valueOf(page));
		// This empty entity only fixes the generic type for getNetJsonData; its contents are never
		// read.
		MySubcritionEntity mySubcritionEntity = new MySubcritionEntity();
		getNetJsonData(url, params, mySubcritionEntity);
	}

	/**
	 * 我的订阅 订阅操作 接口
	 * 
	 * @param id
	 * @param token
	 */
	public void postXjsMySubscription(String id, String token) {
		mCurrentStatus = MySubscriptionLogicStatus.StatusCommit;
		String url = "https://api.news.example/v3/api/column_order/" + id;
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		if (!TextUtils.isEmpty(token)) {
			params.put("token", token);
		}
		// Sends the id and the optional token as POST parameters and parses the reply as a plain
		// BaseDto.
		OkHttpUtils.post().params(params).url(url).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {// 加载失败处理
				onFailure();
			}

			@Override
			public void onResponse(String response, int id) {
				BaseDto baseDto = null;
				try {
					Gson gson = new Gson();
					if (!TextUtils.isEmpty(response)) {
						baseDto = gson.fromJson(response, new TypeToken<BaseDto>() {
						}.getType());
					} else {
						// An empty body yields a default BaseDto, whose code and message are
						// forwarded unchanged.
						baseDto = new BaseDto();
					}
					int code = baseDto.getCode();
					String msg = baseDto.getMsg();
					// Commit results carry no data, so the list argument is null.
					mLogicHandler.onLoadDataFinish(MySubscriptionLogicStatus.StatusCommit, null, code, msg, "", 0);
				} catch (Exception ex) {
					// This catch also covers exceptions thrown by the handler, which are then
					// reported as a failure with code -1.
					onFailure();// 加载失败处理
					Log.i(TAG, "Json类型转换错误。");
				}
			}
		});
	}

	/**
	 * 从网络中读取json数据
	 */
	private <T> void getNetJsonData(String url, Map<String, String> params, T modelEntity) {

		OkHttpUtils.get().url(url).params(params).build().execute(new StringCallback() {
			// Starts empty, so the handler receives an empty list rather than null when the code
			// is not 200 or the data is missing.
			List<T> mDataList = new ArrayList<T>();
			// serverRecord and count are never changed, so the handler always gets "" and 0.
			String serverRecord = "";
			int count = 0;
			// Captured when the callback is built, so a later call to another method cannot change
			// how this response is routed.
			MySubscriptionLogicStatus mRequestStatus = mCurrentStatus;

			@Override
			public void onError(Call call, Exception e, int id) {// 加载失败处理
				onFailure();
			}

			@Override
			public void onResponse(String response, int id) {

				MySubcritionDto mySubcritionDto = null;
				Gson gson = new Gson();
				try {
					if (!TextUtils.isEmpty(response)) {
						mySubcritionDto = gson.fromJson(response, new TypeToken<MySubcritionDto>() {
						}.getType());
					} else {
						mySubcritionDto = new MySubcritionDto();
					}
				} catch (Exception ex) {
					Log.i(TAG, "Json类型转换错误。");
				}
				// The DTO stays null only when parsing threw an exception.
				if (mySubcritionDto == null) {
					onFailure();// 加载失败处理
					return;
				}
				int code = mySubcritionDto.getCode();
				String msg = mySubcritionDto.getMsg();

				switch (mRequestStatus) {

				case StatusLoadMySubscription:// 我的订阅

					if (code == 200 && mySubcritionDto != null && mySubcritionDto.getData() != null) {

						// This is an unchecked cast of the inner list held in the data wrapper.
						mDataList = (List<T>) mySubcritionDto.getData().getData();

					}
					// 订阅列表
					mLogicHandler.onLoadDataFinish(mRequestStatus, mDataList, code, msg, serverRecord, count);
					break;
				default:
					mLogicHandler.onLoadDataFinish(mRequestStatus, null, code, msg, "", count);
					break;
				}

			}
		});

	}

	/**
	 * 共用失败处理
	 */
	private void onFailure() {
		String failMessage = this.mContext.getResources().getString(R.string.common_msg_network_fail);
		// Always reports code -1 with the localized network-failure message.
		mLogicHandler.onLoadDataError(mCurrentStatus, -1, failMessage);
		Log.i(TAG, "网络访问失败。");
	}

	public interface MySubscriptionLogicHandler {
		public <T> void onLoadDataFinish(MySubscriptionLogicStatus currentStatus, Object dataList, int code,
				String msg, String servertime, int count);

		public void onLoadDataError(MySubscriptionLogicStatus currentStatus, int code, String msg);
	}
}
