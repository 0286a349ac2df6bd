/*
 * Sends the user's liked-items requests to the portal API (a paged list fetch, plus removal of one
 * item or a batch) and reports each outcome to one registered UserLikeLogicHandler. Each public
 * call first stores its UserLikeLogicStatus in mCurrentStatus, then fires an asynchronous
 * OkHttpUtils request. That request's callback parses the JSON reply with Gson and reads the field
 * back to label the result. Transport errors and parse exceptions both go through onFailure, which
 * reports code -1 with a localized network-failure message.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.dto.BaseDto;
import com.neusoft.app.xjsdaily.phone.dto.NewsXjsSearchDto;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsBaseEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 用户的喜欢列表内容提交Logic
 */
public class UserLikeXjsLogic {
	private static String TAG = UserLikeXjsLogic.class.getName();
	/**
	 * Labels which request a result belongs to; the handler receives it with every callback.
	 */
	public enum UserLikeLogicStatus {StatusLoadList, StatusCommitOne, StatusCommitMore};
	public interface UserLikeLogicHandler {
        /**
         * result is the parsed item list for StatusLoadList and null for the commit statuses; this
         * class always passes serverRecord as an empty string and newTimes as 0.
         */
        public <T> void onLoadDataFinish(UserLikeLogicStatus logicStatus, Object result, int code, String msg, String serverRecord, int newTimes);
        public void onLoadDataError(UserLikeLogicStatus logicStatus, int code, String msg);
    }
	private UserLikeLogicHandler mLogicHandler;
	private Context mContext;
	/**
	 * Written by each public request method and read back by the callbacks and onFailure when the
	 * reply arrives, so overlapping calls report the status of whichever call ran last.
	 */
	private UserLikeLogicStatus mCurrentStatus;
	
	public UserLikeXjsLogic(Context context) {
		this.mContext = context;
	}
	
	public void getUserLikeList(int page, String token) {
		mCurrentStatus = UserLikeLogicStatus.StatusLoadList;
		//请求参数
		Map<String, String> map = new HashMap<>();
		map.put("page", String.valueOf(page));
		map.put("token", token);
		// Token and page go into the URL template and again into the params map; for example, page
		// 2 and token "abc" give .../collect?token=abc&page=2.
		String url = "https://api.portal.example/v3/api/collect?token={token}&page={page}"
				.replace("{token}", token)
				.replace("{page}", String.valueOf(page));
		
		// Passing an entity instance fixes T as NewsXjsBaseEntity for the list cast in the
		// callback.
		getNetJsonData(url, map, new NewsXjsBaseEntity());
	}
	
	/**
	 * 加载网络数据
	 * @param targetUrl
	 * @param param
	 * @param entityObj
	 */
	private <T> void getNetJsonData(String targetUrl, Map<String, String> param, T entityObj){
	    GetBuilder getBuilder = OkHttpUtils
	    		.get()
	    		.url(targetUrl);
	    getBuilder.params(param)
	    		.build()
	    		.execute(new StringCallback() {
	    	// Starts as an empty list, so a reply with a non-200 code reaches the handler with an
	    	// empty list rather than null.
	    	List<T> mDataList = new ArrayList<>();
	    	int count = 0;
	    	String serverRecord = "";
					
					@Override
					public void onError(Call call, Exception e, int id) {
						onFailure();
					}
					
					@Override
					public void onResponse(String response, int id) {
						try {
						Gson gson = new Gson();
						NewsXjsSearchDto dto;
						// An empty body falls back to a freshly built dto, whose default code and
						// msg are then reported.
						if (!TextUtils.isEmpty(response)) {
							dto = gson.fromJson(response, new TypeToken<NewsXjsSearchDto>() { }.getType());
						}else{
							dto = new NewsXjsSearchDto();
						}
						int code = dto.getCode();
						String msg = dto.getMsg();
						
						switch(mCurrentStatus) {
			            case StatusLoadList:
			            	if (code == 200) {
			            		// Unchecked cast: the nested data list is taken to hold elements
			            		// of type T.
			            		mDataList = (List<T>) dto.getData().getData();
			            	}
			            	mLogicHandler.onLoadDataFinish(mCurrentStatus, mDataList, code, msg, serverRecord, count);
			                break;
			            default:
			                mLogicHandler.onLoadDataFinish(mCurrentStatus, null, code, msg, "", count);
			                break;
			            }
						} catch (Exception e) {
							// The try also wraps the handler calls, so an exception thrown inside
							// onLoadDataFinish is reported through onFailure as well.
							onFailure();
							Log.i(TAG, "Json类型转换错误。");
						}
					}
					
				});
	    
	}

	public void deletOneLike(String id, String token) {
		
		mCurrentStatus = UserLikeLogicStatus.StatusCommitOne;
		// id is substituted into the path and also sent as a form parameter alongside the token.
		String targetUrl = "https://api.portal.example/v3/api/collect/{id}".replace("{id}", id);
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("token", token);
		OkHttpUtils
				.post()
				.params(map)
				.url(targetUrl)
				.build()
		    	.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						onFailure();
					}

					@Override
					public void onResponse(String response, int id) {
						
						try {
							
							Gson gson = new Gson();
							BaseDto dto;
							if (!TextUtils.isEmpty(response)) {
								dto = gson.fromJson(response, new TypeToken<BaseDto>() { }.getType());
							}else{
								dto = new BaseDto();
							}
							
							int code = dto.getCode();
							String msg = dto.getMsg();
							
			                // Commit results carry no data (null result, empty record, count 0),
			                // so the caller decides success from code and msg.
			                mLogicHandler.onLoadDataFinish(mCurrentStatus, null, code, msg, "", 0);
						} catch (Exception e) {
							onFailure();
							Log.i(TAG, "Json类型转换错误。");
						}
					
					}
					
				});
	}
	
	public void deletMoreLike(String ids, String token) {
		
		mCurrentStatus = UserLikeLogicStatus.StatusCommitMore;
		Map<String, String> map = new HashMap<String, String>();
		// ids is forwarded as a single string, unchanged; its format is whatever the caller
		// builds.
		map.put("ids", ids);
		map.put("token", token);
		
		OkHttpUtils
				.post()
				.params(map)
				.url("https://api.portal.example/v3/api/collect_cancle/")
				.build()
		    	.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						onFailure();
					}

					@Override
					public void onResponse(String response, int id) {
						
						try {
							
							Gson gson = new Gson();
							BaseDto dto;
							if (!TextUtils.isEmpty(response)) {
								dto = gson.fromJson(response, new TypeToken<BaseDto>() { }.getType());
							}else{
								dto = new BaseDto();
							}
							
							int code = dto.getCode();
							String msg = dto.getMsg();
							
			                mLogicHandler.onLoadDataFinish(mCurrentStatus, null, code, msg, "", 0);
						} catch (Exception e) {
							onFailure();
							Log.i(TAG, "Json类型转换错误。");
						}
					
					}
					
				});
		
	}
	
    /**
     * 网络访问错误统一处理
     */
    private void onFailure() {

        // Uses the Context given to the constructor to resolve the string resource.
        String warnMsg = mContext.getResources().getString(R.string.common_msg_network_fail);
        // 输出数据访问错误提示
        mLogicHandler.onLoadDataError(mCurrentStatus, -1, warnMsg);
        
        Log.i(TAG, "网络访问失败。");	
    }

	/**
	 * Must be called before any reply arrives, since every callback and onFailure call the handler
	 * without a null check.
	 */
	public void setmLogicHandler(UserLikeLogicHandler logicHandler) {
		this.mLogicHandler = logicHandler;
	}
}
