/*
 * Issues the client's favourite, topic-list and photo-set requests over HTTP with OkHttpUtils and
 * reports each outcome to one ServiceLogicHandler. Each public request method records its kind in
 * mCurrentStatus, along with the topic or image it is for. It then passes a URL, built from a path
 * template, to one of four private senders. Their callbacks parse the JSON with Gson into a DTO
 * and read mCurrentStatus when the response arrives to decide what to store through ServiceDao and
 * what to pass on; network and parse failures go to onFailure. Because this state lives in shared
 * fields, the most recent request decides how any pending response is read, and setmLogicHandler
 * must run before a response returns.
 */
package com.neusoft.app.xjsdaily.phone.bjh.BjhLogic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.dao.ServiceDao;
import com.neusoft.app.xjsdaily.phone.dto.ImageNewsDto;
import com.neusoft.app.xjsdaily.phone.dto.NewsDto;
import com.neusoft.app.xjsdaily.phone.dto.SpecialDto;
import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.entity.TopicEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.ServiceLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 	BJH 新闻服务接口
 *
 */
public class BjhServiceLogic {

	/**
	 * Tags the request in flight; the callbacks and onFailure switch on it to choose parsing,
	 * caching and which handler call to make.
	 */
	public static enum ServiceLogicStatus
	{	StatusCommitStore, StatusCheckStore, StatusTopic, StatusImage}
	
	public interface ServiceLogicHandler{
		/**
		 * Success path: data is the list the callback built (empty for favourite calls), and code
		 * is either the server code or a value set here: 1 or 0 from a check, or -1 when cached
		 * images stand in for a failed request. The map is non-null only for topic responses.
		 */
		public <T> void onLoadDataFinish(ServiceLogicStatus status,Object data,int code,String desc,Map<String, Object> map);
		/**
		 * Reached from onFailure with code -1 and the localized network-failure message, both for
		 * network errors and for responses that could not be handled.
		 */
		public void onLoadDataError(ServiceLogicStatus status,int code,String desc);
	}

	/**
	 * Page size from the last getTopicInfo call, sent as the count parameter.
	 */
	private int mLen;
	/**
	 * Start cursor of the last topic request; it is handed to ServiceDao when topic info is saved
	 * and returned unchanged when the server code is non-zero.
	 */
	private String mStartRecrod;
	private ServiceDao mServiceDao;
	private Context mContext;
	private ServiceLogicHandler mLogicHandler;
	/**
	 * Set by every public request before sending and read only when a callback fires, so
	 * overlapping requests of different kinds share one value.
	 */
	private ServiceLogicStatus mCurrentStatus;
	/**
	 * Callbacks and the offline fallback in onFailure read these ids, so they must stay set until
	 * the response arrives.
	 */
	private TopicEntity mCurrentTopic;
	private ImageEntity mCurrentImage;
	
	private static String TAG =ServiceLogic.class.getName();
	
	
	/**
	 * Keeps the context for the machine id and string resources, and opens the one ServiceDao used
	 * for every cache read and write.
	 */
	public BjhServiceLogic(Context context)
	{
		this.mContext = context;
		mServiceDao = new ServiceDao(mContext);
	}

	
	/**
	 * 	提交收藏
	 * @param newsEntity
	 */
	public void commitStoreInfo(BJHNewsEntity newsEntity, User mUser)
	{
		// Set before sending so the callback treats this as a favourite commit; the handler then
		// gets an empty list with the server's code and message.
		this.mCurrentStatus = ServiceLogicStatus.StatusCommitStore;

		Map<String,String> params = new HashMap<String, String>();
		params.put(Constant.KEY_UDID, CommonUtil.getMachineId(mContext));
		params.put("storyId",newsEntity.getStoryId());
		// The user uuid and channel id are substituted into the path template; a null for either
		// makes String.replace throw NullPointerException before any request is made.
		String url = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/regist".replace("{userId}",mUser.getUuid()).replace("{channelId}",newsEntity.getChannelId());
		getNetJsonData(url, params,new BJHNewsEntity());
	}

	/**
	 * 	提交收藏(附稿件详细信息)
	 * @param newsEntity
	 */
	public void commitDigitalStoreInfo(BJHNewsEntity newsEntity, User mUser)
	{
		this.mCurrentStatus = ServiceLogicStatus.StatusCommitStore;

		Map<String,String> params = new HashMap<String, String>();
		params.put(Constant.KEY_UDID, CommonUtil.getMachineId(mContext));
		params.put("storyId",newsEntity.getStoryId());
		params.put("title",newsEntity.getTitle());
		params.put("description",newsEntity.getDescription());
		// Only the first thumbnail is sent, and the parameter is omitted entirely when the list is
		// null or empty.
		if (newsEntity.getThumbnails()!= null && newsEntity.getThumbnails().size() > 0){
			params.put("thumbnailUrl",newsEntity.getThumbnails().get(0).getThumbnailUrl());
		}
		params.put("storyUrl",newsEntity.getStoryUrl());
		params.put("shareUrl",newsEntity.getShareUrl());
		String url = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/regist/digital".replace("{userId}",mUser.getUuid()).replace("{channelId}",newsEntity.getChannelId());
		getNetJsonData(url, params,new BJHNewsEntity());
	}

	/**
	 * 	检查收藏状态
	 * @param newsEntity
	 */
	public void checkStoreInfo(BJHNewsEntity newsEntity, User mUser)
	{
		// Routed through the GET sender, which replaces the server's code with 1 or 0 taken from
		// the boolean data field.
		this.mCurrentStatus = ServiceLogicStatus.StatusCheckStore;

		Map<String,String> params = new HashMap<String, String>();
		params.put(Constant.KEY_UDID, CommonUtil.getMachineId(mContext));
		// Unlike the commit calls, the story id travels in the URL query rather than as a form
		// parameter.
		String url = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/check?storyId={storyId}".replace("{userId}",mUser.getUuid()).replace("{storyId}",newsEntity.getStoryId()).replace("{channelId}",newsEntity.getChannelId());
		getNetJsonData1(url, params,new BJHNewsEntity());
	}

	/**
	 * 	获取专题列表
	 * @param mTopic
	 */
	public void getTopicInfo(TopicEntity mTopic,String startRecord,int pageNow,int pageSize)
	{
		this.mLen = pageSize;

		this.mStartRecrod = startRecord;
		this.mCurrentStatus =ServiceLogicStatus.StatusTopic;
		this.mCurrentTopic = mTopic;
		Map<String, String> urlParams =new HashMap<String, String>();
		urlParams.put(Constant.KEY_UDID, CommonUtil.getMachineId(mContext));
		urlParams.put("lastStoryId", startRecord);
		urlParams.put("lastCount", pageNow + "");
		urlParams.put("count",this.mLen + "");
		urlParams.put("orderTag", "0");
		urlParams.put("excludeStoryIds", "");
		// An empty start record becomes the literal segment blank. For example, startRecord ""
		// with pageNow 2 yields list/blank/lc/2, and "9001" with 3 yields list/9001/lc/3.
		String url = "http://203.0.113.10:9180/rest/site/api/{channelId}/story/special/{columnId}/pinned/list/{lastStoryId}/lc/{lastCount}.json".replace("{columnId}",mTopic.getTopicId()).replace("{channelId}",mTopic.getChannelId()).replace("{lastStoryId}",TextUtils.isEmpty(startRecord) ? "blank" : startRecord).replace("{lastCount}",pageNow + "");
		// Parsed as a SpecialDto; a network or parse failure reaches the handler as an error
		// through onFailure.
		getNetJsonData3(url, urlParams, new BJHNewsEntity());
	}

	/**
	 * 	获取图集信息
	 * @param mImage
	 */
	public void getImageInfo(ImageEntity mImage)
	{
		// Kept so that onFailure can fall back to the photo set cached under this news id.
		this.mCurrentStatus = ServiceLogicStatus.StatusImage;
		this.mCurrentImage = mImage;

		Map<String,String> params = new HashMap<String, String>();
		params.put(Constant.KEY_UDID, CommonUtil.getMachineId(mContext));
		String url = "http://203.0.113.10:9180/rest/site/api/{channelId}/story/{storyId}/content.json".replace("{storyId}",mImage.getNewsId()).replace("{channelId}",mImage.getChannelId());
		// Here the photo set arrives as HTML content and is split into ImageEntity rows, unlike
		// the image-set list read by the other senders.
		getNetJsonData2(url, params);
	}

	private <T> void getNetJsonData(String url, Map<String,String> params, T t)
	{
		// Posts the params as a form with the two key headers; the anonymous callback holds its
		// own list, code and message for this request.
		OkHttpUtils.post().addHeader("app_key", "YOUR_APP_KEY").addHeader("app_secret", "YOUR_APP_SECRET").url(url).params(params).build().execute(new StringCallback() {
			List<T> mDataList = new ArrayList<>();
			Map<String,Object> map = new HashMap<>();
			int mCode = -1;
			String mMsg = "";
			String serverRecord = "";
			String topicPicUrl = "";
			String topicDesc = "";
			String topicTitle = "";
			String topicUrl = "";
			@Override
			public void onError(Call call, Exception e, int id) {
				onFailure(e);
			}

			@Override
			public void onResponse(String response, int id) {
				try
	            {
	            	NewsDto mDto = null;
					// An empty body yields a fresh NewsDto, so code and message come from its
					// defaults instead of from a parse.
					if(!TextUtils.isEmpty(response)){
						mDto = new Gson().fromJson(response,
								new TypeToken<NewsDto>() {
								}.getType());
					}else{
						mDto = new NewsDto();
					}
	    			mCode = mDto.getCode();
	    			mMsg = mDto.getMsg();
	            	// mCurrentStatus is read now, not at request time, so it reflects whichever
	            	// public method ran last.
	            	switch (mCurrentStatus) {
					  case StatusTopic:
						// Only code 0 counts as success. In that case the topic header fields are
						// copied out and cached with the request's start record, and the news list
						// becomes the result.
						if(mCode == 0)
		    			{
		    				serverRecord = mDto.getStartRecord();
		    				topicPicUrl = mDto.getTopicPicUrl();
		    				topicDesc = mDto.getTopicDesc();
		    				topicTitle = mDto.getTopicTitle();
		    				topicUrl = mDto.getTopicUrl();
		    				mDataList = (List<T>)mDto.getNews();
							TopicEntity entity = new TopicEntity();
							entity.setTopicId(mCurrentTopic.getTopicId());
							entity.setTopicPicUrl(topicPicUrl);
							entity.setTopicDesc(topicDesc);
							entity.setTopicName(topicTitle);
							entity.setTopicUrl(topicUrl);
    				
		    				mServiceDao.saveTopicInfo(entity,mStartRecrod);
		    			}
						else
							serverRecord =mStartRecrod;
		    			map.put(Constant.KEY_STARTRECORD, serverRecord);
		    			map.put(Constant.KEY_TOPIC_PIC_URL, topicPicUrl);
		    			map.put(Constant.KEY_TOPIC_DESC, topicDesc);
		    			map.put(Constant.KEY_TOPIC_TITLE, topicTitle);
		    			map.put(Constant.KEY_TOPIC_URL, topicUrl);
	        			// Every topic response reaches the handler, successful or not, together
	        			// with the map of cursor and header fields.
	        			mLogicHandler.onLoadDataFinish(mCurrentStatus,mDataList, mCode, mMsg,map);
						break;
					case StatusImage:
		    			if(mCode == 0)
		    			{
		    				// The image set is cached under the requested news id and title before
		    				// the handler sees it; with a non-zero code the empty list is passed
		    				// instead.
		    				mDataList =(List<T>) mDto.getImageSet();
		    				mServiceDao.saveImageList((List<ImageEntity>)mDataList, mCurrentImage.getNewsId(), mCurrentImage.getNewsTitle());
		    			}
	        			mLogicHandler.onLoadDataFinish(mCurrentStatus,mDataList, mCode, mMsg,null);
						break;
					case StatusCommitStore:
	        			mLogicHandler.onLoadDataFinish(mCurrentStatus,mDataList, mCode, mMsg,null);
						break;
					case StatusCheckStore:
	        			mLogicHandler.onLoadDataFinish(mCurrentStatus,mDataList, mCode, mMsg,null);
						break;
	            }
	            }
	            catch(Exception e)
	            {
	            	// Any exception in the try block, including one thrown inside the handler's
	            	// onLoadDataFinish, becomes a failure callback, so a handler can see a finish
	            	// followed by an error.
	            	onFailure(e);
	            	Log.i(TAG, "Json类型转换错误。");
	            }
			}
		});

	}

	/**
	 * Shared by every sender's error and catch paths.
	 */
	public void onFailure(Throwable e) {
		String erroMsg = mContext.getResources().getString(R.string.common_msg_network_fail);

		switch (mCurrentStatus) {
		case StatusImage:
			// 网络失败时优先使用本地缓存的图集
			List<ImageEntity> imageList = mServiceDao.getImageList(mCurrentImage.getNewsId());
			// If a photo set is cached for the requested news id, it is delivered as a finish with
			// code -1 and the failure message instead of an error, and the method returns early.
			if(imageList != null && imageList.size() > 0) {
				mLogicHandler.onLoadDataFinish(mCurrentStatus, imageList, -1, erroMsg, null);
				return;
			}
			break;
		}
		// Reached for every non-image status, and for images when nothing is cached.
		mLogicHandler.onLoadDataError(mCurrentStatus, -1, erroMsg);
		Log.i(TAG, "网络访问失败。");
	}
    
    /**
	 * 获取JSOn方式的网络数据
	 */
	private <T> void getNetJsonData1(String url, Map<String,String> params, T t)
	{

		// GET counterpart of the POST sender; it differs only in the check branch.
		OkHttpUtils.get().addHeader("app_key", "YOUR_APP_KEY").addHeader("app_secret", "YOUR_APP_SECRET").url(url).params(params).build()
				.execute(new StringCallback() {
					Map<String,Object> map = new HashMap<>();
					List<T> mDataList = new ArrayList<>();
					int mCode = -1;
					String mMsg = "";
					String serverRecord = "";
					String topicPicUrl = "";
					String topicDesc = "";
					String topicTitle = "";
					String topicUrl = "";
					Boolean data =false;
					@Override
					public void onError(Call call, Exception e, int id) {
						onFailure(e);
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							NewsDto mDto = null;
							if(!TextUtils.isEmpty(response)){
								mDto = new Gson().fromJson(response,
										new TypeToken<NewsDto>() {
										}.getType());
							}else{
								mDto = new NewsDto();
							}
							mCode = mDto.getCode();
							mMsg = mDto.getMsg();
							switch (mCurrentStatus) {
							case StatusImage:
								if (mCode == 0) {
									mDataList = (List<T>) mDto.getImageSet();
									mServiceDao.saveImageList(
											(List<ImageEntity>) mDataList, mCurrentImage.getNewsId(),
											mCurrentImage.getNewsTitle());
								}
								mLogicHandler.onLoadDataFinish(mCurrentStatus,mDataList, mCode, mMsg,null);
								break;
							case StatusCommitStore:
								mLogicHandler.onLoadDataFinish(mCurrentStatus, mDataList, mCode, mMsg, null);
								break;
							case StatusCheckStore:
								// For example, data true with server code 0 is delivered as code
								// 1, and data false is delivered as code 0 whatever the server
								// sent.
								data = mDto.getData();
								if(data){
									mCode = 1;
								}else{
									mCode = 0;
								}
								mLogicHandler.onLoadDataFinish(mCurrentStatus, mDataList, mCode, mMsg, null);
								break;
							}
						} catch (Exception e) {
							onFailure(e);
							Log.i(TAG, "Json类型转换错误。");
						}
					}
				});

	}

    /**
	 * 获取JSOn方式的网络数据
	 */
	private <T> void getNetJsonData2(String url, Map<String,String> params)
	{

		OkHttpUtils.get().addHeader("app_key", "YOUR_APP_KEY").addHeader("app_secret", "YOUR_APP_SECRET").url(url).params(params).build()
				.execute(new StringCallback() {
					Map<String,Object> map = new HashMap<>();
					int mCode = -1;
					String mMsg = "";
					@Override
					public void onError(Call call, Exception e, int id) {
						onFailure(e);
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							ImageNewsDto mDto = null;
							if(!TextUtils.isEmpty(response)){
								mDto = new Gson().fromJson(response,
										new TypeToken<ImageNewsDto>() {
										}.getType());
							}else{
								mDto = new ImageNewsDto();
							}
							mCode = mDto.getCode();
							mMsg = mDto.getMsg();
							switch (mCurrentStatus) {
								case StatusImage:
									// Starts empty, so a non-zero code passes an empty list to the
									// handler without touching the cache.
									List<ImageEntity> mList = new ArrayList<>();
									if(mCode == 0){

										// If getData() returns null, this dereference throws
										// NullPointerException. The catch sends it to onFailure
										// and so to the cached photo set, if there is one.
										List<HashMap<String,String>> temList = getImageUrlList(mDto.getData().getContent());
										for(int i = 0;i < temList.size();i++) {
											ImageEntity entity = new ImageEntity();
											entity.setNewsId(mDto.getData().getStoryId());
											entity.setNewsTitle(mDto.getData().getTitle());
											entity.setImageUrl(temList.get(i).get("src"));
											entity.setDescription(temList.get(i).get("data-caption"));
											// Order follows the img tags in document order: two
											// images in the content become orders 0 and 1.
											entity.setSetOrder(i);
											// Credit fields come from the story's property map
											// when it exists; otherwise they are set to empty
											// strings rather than left unset.
											if(mDto.getData().getMapProperties() != null) {
												entity.setProducer(mDto.getData().getMapProperties().get("producer"));
												entity.setPhotographer(mDto.getData().getMapProperties().get("photographer"));
												entity.setSigneditor(mDto.getData().getMapProperties().get("signeditor"));
											}else{
												entity.setProducer("");
												entity.setPhotographer("");
												entity.setSigneditor("");
											}
											mList.add(entity);
										}
										// Cached under the story id and title returned in the
										// response, replacing the entries for that story.
										mServiceDao.saveImageList(
												mList, mDto.getData().getStoryId(),
												mDto.getData().getTitle());
									}
									mLogicHandler.onLoadDataFinish(mCurrentStatus,mList, mCode, mMsg,null);
									break;
								// Any other status is ignored, so a response that arrives after a
								// different kind of request has started is dropped without a
								// handler call.
								default:
									break;
							}
						} catch (Exception e) {
							onFailure(e);
							Log.i(TAG, "Json类型转换错误。");
						}
					}
				});

	}

	/**
	 * 获取JSOn方式的网络数据(解析后不回调处理结果)
	 */
	private <T> void getNetJsonData3(String url, Map<String,String> params, T t)
	{

		// Only the code and message of the parsed SpecialDto are read.
		OkHttpUtils.get().addHeader("app_key", "YOUR_APP_KEY").addHeader("app_secret", "YOUR_APP_SECRET").url(url).params(params).build()
				.execute(new StringCallback() {
					Map<String,Object> map = new HashMap<>();
					List<T> mDataList = new ArrayList<>();
					int mCode = -1;
					String mMsg = "";
					String serverRecord = "";
					String topicPicUrl = "";
					String topicDesc = "";
					String topicTitle = "";
					Boolean data =false;
					@Override
					public void onError(Call call, Exception e, int id) {
						// Network failures still reach the handler through onFailure, which has no
						// topic case and so reports an error.
						onFailure(e);
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							SpecialDto mDto = null;
							if(!TextUtils.isEmpty(response)){
								mDto = new Gson().fromJson(response,
										new TypeToken<SpecialDto>() {
										}.getType());
							}else{
								mDto = new SpecialDto();
							}
							mCode = mDto.getCode();
							mMsg = mDto.getMsg();
							switch (mCurrentStatus) {
								default:
									break;
							}
						} catch (Exception e) {
							onFailure(e);
							Log.i(TAG, "Json类型转换错误。");
						}
					}
				});

	}
	
	/**
	 * Must be set before any response or failure arrives, because every callback path uses it
	 * without a null check.
	 */
	public void setmLogicHandler(ServiceLogicHandler mLogicHandler) {
		this.mLogicHandler = mLogicHandler;
	}

	/**
	 * 提取 HTML 中所有 img 标签的 src 与 data-caption
	 */
	private List<HashMap<String, String>> getImageUrlList(String content) {
		List<HashMap<String, String>> mList = new ArrayList<>();
		// Jsoup builds a full document from the fragment, so img tags anywhere in the content are
		// found, in order.
		Document doc = Jsoup.parse(content);
		Elements imgElements = doc.getElementsByTag("img");
		for (int i = 0; i < imgElements.size(); i++) {
			Element element = imgElements.get(i);
			HashMap<String, String> map = new HashMap<>();
			// Jsoup's attr returns an empty string for a missing attribute, so each map always has
			// both keys, though either value may be empty.
			map.put("src", element.attr("src"));
			map.put("data-caption",element.attr("data-caption"));
			mList.add(map);
		}
		return mList;
	}
}
