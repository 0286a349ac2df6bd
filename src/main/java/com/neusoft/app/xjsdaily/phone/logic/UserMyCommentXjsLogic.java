/*
 * Drives the user's own-comment screens against the portal API: a paged list of comment messages,
 * single and batch deletion, and a praise post. Each result goes to a registered
 * UserMyCommentLogicHandler. Each public method records its UserMyCommentLogicStatus in
 * mCurrentStatus before sending an asynchronous OkHttpUtils request; the callback parses the reply
 * with Gson into a dto and forwards its code and msg. The list callback copies the status when it
 * is built, while the other callbacks and onFailure read mCurrentStatus when the reply arrives.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.dto.BaseDto;
import com.neusoft.app.xjsdaily.phone.dto.MyCommentXjsDto;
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
 * 用户的评论列表内容提交Logic
 */
public class UserMyCommentXjsLogic {
	private static String TAG = UserMyCommentXjsLogic.class.getName();
	public enum UserMyCommentLogicStatus {StatusLoadList, StatusCommitOne, StatusCommitMore, StatusZanm};
	public interface UserMyCommentLogicHandler {
        /**
         * result is the comment list for StatusLoadList and null otherwise; serverRecord is always
         * empty and newTimes always 0 from this class.
         */
        public <T> void onLoadDataFinish(UserMyCommentLogicStatus logicStatus, Object result, int code, String msg, String serverRecord, int newTimes);
        public void onLoadDataError(UserMyCommentLogicStatus logicStatus, int code, String msg);
    }
	private UserMyCommentLogicHandler mLogicHandler;
	private Context mContext;
	/**
	 * Set by each public method before its request is sent; commit callbacks and onFailure read it
	 * at reply time, so a later call can change the status they report.
	 */
	private UserMyCommentLogicStatus mCurrentStatus;
	
	public UserMyCommentXjsLogic(Context context) {
		this.mContext = context;
	}
	
	public void getUserMyCommentList(int page, String token) {
		mCurrentStatus = UserMyCommentLogicStatus.StatusLoadList;
		//请求参数
		Map<String, String> map = new HashMap<>();
		map.put("page", String.valueOf(page));
		map.put("token", token);
		// msg_type is fixed to comment; for example, page 1 and token "t1" give
		// .../messages?token=t1&page=1&msg_type=comment, with the same two values repeated in the
		// params map.
		String url = "https://api.portal.example/v3/api/messages?token={token}&page={page}&msg_type=comment"
				.replace("{token}", token)
				.replace("{page}", String.valueOf(page));
		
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
	    	List<T> mDataList = new ArrayList<>();
	    	int count = 0;
	    	String serverRecord = "";
	    	// Captured when the callback is built, right after getUserMyCommentList sets
	    	// StatusLoadList, so the list reply keeps that status even if another request changes
	    	// mCurrentStatus first.
	    	UserMyCommentLogicStatus mStatus = mCurrentStatus;
					
					@Override
					public void onError(Call call, Exception e, int id) {
						onFailure();
					}
					
					@Override
					public void onResponse(String response, int id) {
						Gson gson = new Gson();
						MyCommentXjsDto dto = null;
						// Unlike the other callbacks, a parse error is only logged. dto stays null
						// and falls back to an empty dto below, so the handler gets
						// onLoadDataFinish with that dto's default code instead of
						// onLoadDataError.
						try {
							if (!TextUtils.isEmpty(response)) {
								dto = gson.fromJson(response, new TypeToken<MyCommentXjsDto>() { }.getType());
							}
						} catch (Exception e) {
							Log.i(TAG, "Json类型转换错误。");
						}
						if (dto == null) {
							dto = new MyCommentXjsDto();
						}
						int code = dto.getCode();
						String msg = dto.getMsg();
						
						switch(mStatus) {
			            case StatusLoadList:
			            	// Also guards against a reply whose code is 200 but whose data object
			            	// is missing; mDataList then stays empty.
			            	if (code == 200 && dto != null && dto.getData() != null) {
			            		mDataList = (List<T>) dto.getData().getData();
			            	}
			            	// The handler calls here are outside any try, so an exception thrown
			            	// by the handler propagates out of onResponse.
			            	mLogicHandler.onLoadDataFinish(mStatus, mDataList, code, msg, serverRecord, count);
			                break;
			            default:
			                mLogicHandler.onLoadDataFinish(mStatus, null, code, msg, "", count);
			                break;
			            }
					}
					
				});
	    
	}

	public void deletOneMyComment(String id, String token) {
		
		mCurrentStatus = UserMyCommentLogicStatus.StatusCommitOne;
		// Both id and token go into the URL and again into the GET params.
		String targetUrl = "https://api.portal.example/v3/api/discuss_delete/{id}?token={token}"
				.replace("{id}", id)
				.replace("{token}", token);
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("token", token);
		// Deletion here is sent as a GET, whereas the like-list logic posts its deletions.
		OkHttpUtils
				.get()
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
							
			                mLogicHandler.onLoadDataFinish(mCurrentStatus, null, code, msg, "", 0);
						} catch (Exception e) {
							onFailure();
							Log.i(TAG, "Json类型转换错误。");
						}
					
					}
					
				});
	}
	
	public void deletMoreMyComment(String ids, String token) {
		
		mCurrentStatus = UserMyCommentLogicStatus.StatusCommitMore;
		Map<String, String> map = new HashMap<String, String>();
		map.put("ids", ids);
		map.put("token", token);
		
		// ids is passed unchanged as a single GET parameter, together with the token.
		OkHttpUtils
				.get()
				.params(map)
				.url("https://api.portal.example/v3/api/batch_discuss_delete")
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
	 * 点赞
	 * @param id
	 * @param token
	 */
	public void postXjsDoZan(String id, String token) {
		
		mCurrentStatus = UserMyCommentLogicStatus.StatusZanm;
		String url = "https://api.portal.example/v3/api/praise/" + id;
		Map<String, String> map = new HashMap<>();
		map.put("id", id);
		// type and praise are fixed values sent with every call; id appears both in the path and
		// as a parameter.
		map.put("type", "0");
		map.put("praise", "1");
		// A null or empty token is left out of the request entirely rather than sent blank.
		if (!TextUtils.isEmpty(token)) {
			map.put("token", token);
		}
		OkHttpUtils
				.post()
				.params(map)
				.url(url)
				.build()
				.execute(new StringCallback() {
					
					@Override
					public void onError(Call call, Exception e, int id) {
						onFailure();
					}
					
					@Override
					public void onResponse(String response, int id) {
						// Parse exceptions and handler exceptions alike are routed to onFailure
						// here, as in the delete callbacks.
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
							
							// Reports under mCurrentStatus as it stands at reply time, which is
							// StatusZanm unless another call has started since.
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

        // Needs the constructor's Context to load the shared network-failure message.
        String warnMsg = mContext.getResources().getString(R.string.common_msg_network_fail);
        // 输出数据访问错误提示
        mLogicHandler.onLoadDataError(mCurrentStatus, -1, warnMsg);
        
        Log.i(TAG, "网络访问失败。");	
    }

	/**
	 * Must be set before any reply arrives; the callbacks and onFailure call the handler directly.
	 */
	public void setmLogicHandler(UserMyCommentLogicHandler logicHandler) {
		this.mLogicHandler = logicHandler;
	}
}
