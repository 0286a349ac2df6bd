/*
 * Fetches a page of activity entries by POSTing the device id, start record and page length to a
 * fixed list endpoint, and reports back through ActionLogicHandler. getActionList stores the
 * requested start record, then getNetJsonData deserialises the body with Gson into an ActionDto
 * and branches on ActionLogicStatus. Results and errors go only to the handler set through
 * setLogicHandler; with no handler set, responses produce no callback.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.dto.ActionDto;
import com.neusoft.app.xjsdaily.phone.entity.ActionEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 功能描述：活动Logic
 */
public class ActionLogic {
	public interface ActionLogicHandler {
		<T> void onLoadDataFinish(ActionLogicStatus status, List<T> result, int errorCode, String errorMsg, String startRecrod);
		void onLoadDataError(ActionLogicStatus status, int errorCode, String errorMsg);
	}
	public enum ActionLogicStatus {
		GET_ACTION_LIST
	}

	private String TAG = ActionLogic.class.getName();
	private ActionLogicHandler mLogicHandler;
	private Context mContext;
	/**
	 * Holds the start record of the most recent getActionList call, which is echoed back on a
	 * server error. If a second call is made before the first response arrives, the first response
	 * sees the second call's value.
	 */
	private String mStartRecrod;
	private int mLen;

	public ActionLogic(Context context) {
		mContext = context;
	}

	public void setLogicHandler(ActionLogicHandler handler) {
		mLogicHandler = handler;
	}

	/*
	* 功能描述：获取活动列表
	*/
	public void getActionList(String startRecord, int len) {
		mStartRecrod = startRecord;
		mLen = len;

		// 设置参数
		Map<String, String> params = new HashMap<String, String>();
		String uuid = CommonUtil.getMachineId(mContext);
		params.put(Constant.KEY_UDID, uuid);
		params.put(Constant.KEY_STARTRECORD, startRecord);
		// The length is sent as its decimal string, e.g. 20 becomes "20".
		params.put(Constant.KEY_LEN, len+"");

		getNetJsonData("http://203.0.113.10:9180/index.php?m=content&c=activity&a=public_app_android_activity_list", params, ActionLogicStatus.GET_ACTION_LIST);
	}

	/**
	 *功能描述：请求网络JSON类型的数据
	 * @param mCurrentStatus 当前请求类型
	 */
	private <T> void getNetJsonData(final String url, Map<String, String> params, final ActionLogicStatus mCurrentStatus) {
		PostFormBuilder builder = OkHttpUtils.post();

		builder.url(url).params(params).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				String errorMsg = mContext.getResources().getString(R.string.common_msg_network_fail);
				if(mLogicHandler != null) {
					mLogicHandler.onLoadDataError(mCurrentStatus, -1, errorMsg);
				}
				Log.i(TAG, "getReportList: 网络连接失败");
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					// 构建Gson类的实例
					Gson gson = new Gson();
					ActionDto actionDto = null;
					// An empty body is treated as a default ActionDto rather than a parse error,
					// so its code, message and list come from that class's defaults.
					if(!TextUtils.isEmpty(response)) {
						// 将json字符串转换为对应的Bean实例
						actionDto = gson.fromJson(response, new TypeToken<ActionDto>() {
						}.getType());
					} else {
						actionDto = new ActionDto();
					}

					List<ActionEntity> dataList = new ArrayList<ActionEntity>();

					int errorCode = actionDto.getCode();
					String errorMsg = actionDto.getMsg();
					String startRecord = actionDto.getStartRecord();
					 // The DTO's list is passed to the handler unchanged on both the success and
					 // error branches.
					 dataList = actionDto.getNews();

					switch (mCurrentStatus) {
						case GET_ACTION_LIST:
							// On success the handler gets the start record returned by the server.
							// A nonzero code instead passes the one that was requested, so the
							// caller gets its own position back.
							if (errorCode == 0) {// 成功
								if (mLogicHandler != null) {
									mLogicHandler.onLoadDataFinish(ActionLogicStatus.GET_ACTION_LIST, dataList, errorCode, errorMsg, startRecord);
								}
							} else {// 错误
								if (mLogicHandler != null) {
									mLogicHandler.onLoadDataFinish(ActionLogicStatus.GET_ACTION_LIST, dataList, errorCode, errorMsg, mStartRecrod);
								}
							}
							break;
						default:
							break;
					}
				} catch(JsonSyntaxException e) {
					if (mLogicHandler != null) {
						String errorMsg = mContext.getResources().getString(R.string.common_msg_network_fail);
						mLogicHandler.onLoadDataError(mCurrentStatus, -1, errorMsg);
					}
				}

			}
		});
	}
}
