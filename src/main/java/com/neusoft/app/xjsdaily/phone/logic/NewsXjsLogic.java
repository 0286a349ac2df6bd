/*
 * Loads an article's detail, related articles, hot comments, like count and comment count, and
 * posts collect, like and comment actions. Each public method builds an endpoint URL from the
 * article id and hands it to a private request method. That method runs an asynchronous OkHttp
 * call, parses the JSON body into a DTO with Gson, and reports to the static handler tagged with a
 * NewsLoadStatus. Most transport and parse errors go through onFailure, which reports code -1 and
 * a localized network-failure message. The handler must be set with setmHandler before any
 * response arrives, because every callback path dereferences it.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.dto.AboutNewsXjsDto;
import com.neusoft.app.xjsdaily.phone.dto.BaseDto;
import com.neusoft.app.xjsdaily.phone.dto.CommentsXjsCountDto;
import com.neusoft.app.xjsdaily.phone.dto.HotXjsDto;
import com.neusoft.app.xjsdaily.phone.dto.StoryXjsDto;
import com.neusoft.app.xjsdaily.phone.dto.ZanXjsDto;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.XjsIsDocomentsAndZanModel;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.calbedor.ta.TAController;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.ActivityUtils;

/**
 * Description: 新闻详情Logic
 *
 */
public class NewsXjsLogic {


	/**
	 * 数据加载状态
	 */
	public static enum NewsLoadStatus {
		/**
		 * Every callback carries one of these constants, so a single handler can tell which
		 * request a result or error belongs to.
		 */
		StatusNews, StatusRelevantNews, StatusHotList, StatusDoComment, StatusDoCollect, StatusDoZan, StatusZanCount,StatusCommentCount,StatusActivityInfo,StatusDocommentOrZan
	}

	/**
	 * 数据处理完毕后回调接口
	 */
	public interface NewsHandler {
		<T> void onLoadDataFinish(NewsLoadStatus status, Object data, int code, String msg);

		/**
		 * Within this class the code is always -1, and msg is the common network-failure string,
		 * because only onFailure calls this.
		 */
		void onLoadDataError(NewsLoadStatus status, int code, String msg);
	}

	/**
	 * Used for login lookups, resources and toasts. The collect and comment paths cast it to
	 * Activity when the user is not logged in, so those paths need an Activity context.
	 */
	private Context mContext;
	/**
	 * Static, so every instance shares one handler. Whichever screen called setmHandler last
	 * receives all results, including those of requests started by other instances.
	 */
	private static NewsHandler mHandler;
	private static String TAG = NewsXjsLogic.class.getName();


	public static NewsHandler getmHandler() {
		return mHandler;
	}

	public static void setmHandler(NewsHandler handler) {
		mHandler = handler;
	}

	public NewsXjsLogic(Context context) {
		this.mContext = context;
	}

	/**
	 *  获取新闻信息url
	 * @param id
	 */
	public void getXjsNewsDetail(String id) {
		// The callback data is only the article object nested under the response's data, not the
		// whole DTO.
		String url = "https://api.news-app.example/v3/api/articles/" + id;
		getNetJsonData(url);
	}
	public void getXjsVideoNews(String id) {
		// Uses the same endpoint as getXjsNewsDetail, but getVideoNetJsonData hands the handler
		// the whole data object instead of only the article.
		String url = "https://api.news-app.example/v3/api/articles/" + id;
		getVideoNetJsonData(url);
	}

	/**
	 * 获取相关新闻url
	 * @param id
	 */
	public void getXjsRelevantNewsList(String id) {
		String url = "https://api.news-app.example/v3/api/recommend_articles/" + id;
		getRelevantNetJsonData(url);
	}

	/**
	 * 获取热门评论url
	 *
	 * @param id
	 */
	public void getXjsHotComments(String id) {
		String url = "https://api.news-app.example/v3/api/article/" + id + "/hot_comments";
		getHotJsonNetData(url);
	}

	/**
	 * 获取点赞数url
	 *
	 * @param id
	 */
	public void getXjsZanCount(String id) {
		String url = "https://api.news-app.example/v3/api/article_extnum/" + id;
		getZanNetJsonData(url);
	}

	/**
	 * 获取评论数url
	 *
	 * @param id
	 */
	public void getXjsComments(String id) {
		// Requests only page 1. The handler receives the full count DTO.
		String url = "https://api.news-app.example/v3/api/article/" + id + "/discuss?page=1";
		getCommentsNetJsonData(url);
	}

	/**
	 * 收藏url
	 *
	 * @param id
	 */
	public void postXjsDoCollect(String id) {
		String url = "https://api.news-app.example/v3/api/collect/" + id;
		postCollectNetJsonData(url);
	}

	/**
	 * 点赞url
	 *
	 *
	 * @param id
	 */
	public void postXjsDoZan(String id) {
		String url = "https://api.news-app.example/v3/api/praise/" + id;
		postZanNetJsonData(url);
	}

	/**
	 * 评论url
	 *
	 * @param id
	 */
	public void postXjsDoComments(String id, String content) {
		String url = "https://api.news-app.example/v3/api/article/" + id + "/comments";
		postCommentsNetJsonData(url, content);
	}

	/**
	 *
	 * 判断是否点赞和收藏的方法
	 *
	 * @param id
	 */
	public void getXjsIsDocomentsAndZan(String id){
		// When the user is not logged in, no request is sent and the handler is never called.
		if(UserLogic.isXjsLogin(mContext)){
			// The token goes in the query string here, while the other token-carrying methods pass
			// it as a request parameter.
			String url="https://api.news-app.example/v3/api/article_parise/"+id+"?token="+(UserLogic.getXjsLoginUserInfo(mContext).getToken());
			getXjsIsDocomentsAndZanJson(url);
		}
	}

	/**
	 * 判断是否点赞和收藏的方法
	 * @param url
	 */
	private void getXjsIsDocomentsAndZanJson(String url){
		OkHttpUtils
				.get()//
				.url(url)//
				.build()//
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// Failures pass flag 0, so the result is only logged. Unlike the other
						// requests, no onLoadDataError is sent.
						parseLikeAndCollectResult(e.getMessage(),0);
					}
					@Override
					public void onResponse(String response, int id) {
						parseLikeAndCollectResult(response,1);

					}
					private void parseLikeAndCollectResult(String response,int flag){
						try {
							Log.e("okay","是否点赞或者收藏:"+response);
							if (flag==0){
								return;
							}
							XjsIsDocomentsAndZanModel dto = JsonTools.gsonToObject(response,XjsIsDocomentsAndZanModel.class);
							// Only a code of 200 reaches the handler. Any other code, or any
							// exception while parsing, is dropped silently apart from the stack
							// trace.
							if (dto.getCode() == 200) {

								mHandler.onLoadDataFinish(NewsLoadStatus.StatusDocommentOrZan, dto.getData(), dto.getCode(), dto.getMsg());

							}
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				});
	}


	/**
	 * 接口Json数据获取和赋值[FOR OK HTTP] 新闻详情
	 *
	 * @param <T>
	 */
	private <T> void getNetJsonData(String url) {


		Map<String, String> map = new HashMap<>();
		UserInfoXjsEntity mUserInfo = UserLogic.getXjsLoginUserInfo(mContext);
		// When no user is logged in, the token is sent as an empty string, so the request still
		// goes out anonymously instead of being skipped.
		String token = ((mUserInfo != null) ? mUserInfo.getToken() : "");
		map.put("token", token);
		OkHttpUtils
				.get()//
				.params(map)
				.url(url)//
				.build()//
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						onFailure(NewsLoadStatus.StatusNews);
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							Gson gson = new Gson();
							StoryXjsDto dto;
							// An empty body yields a default DTO instead of null. Any exception
							// while parsing or walking the nested data, including an absent data
							// object, is caught below and reported as StatusNews through
							// onFailure.
							if (!TextUtils.isEmpty(response)) {
								dto = gson.fromJson(response,
										new TypeToken<StoryXjsDto>() {
										}.getType());
							} else {
								dto = new StoryXjsDto();
							}
							int code = dto.getCode();
							String msg = dto.getMsg();
							// The handler receives only the article. The code and message come
							// from the top level of the response.
							mHandler.onLoadDataFinish(NewsLoadStatus.StatusNews, dto.getData().getArticle(), code, msg);
						} catch (Exception e) {
							onFailure(NewsLoadStatus.StatusNews);
							Log.i(TAG, "Json类型转换错误。");
						}
					}
				});
	}

	/**
	 * 接口Json数据获取和赋值[FOR OK HTTP] 视频新闻详情
	 *
	 * @param <T>
	 */
	private <T> void getVideoNetJsonData(String url) {


		Map<String, String> map = new HashMap<>();
		UserInfoXjsEntity mUserInfo = UserLogic.getXjsLoginUserInfo(mContext);
		String token = ((mUserInfo != null) ? mUserInfo.getToken() : "");
		map.put("token", token);
		OkHttpUtils
				.get()//
				.params(map)
				.url(url)//
				.build()//
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// Video errors are tagged StatusNews, the same as article detail, so the
						// handler cannot tell the two requests apart by status.
						onFailure(NewsLoadStatus.StatusNews);
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							Gson gson = new Gson();
							StoryXjsDto dto;
							if (!TextUtils.isEmpty(response)) {
								dto = gson.fromJson(response,
										new TypeToken<StoryXjsDto>() {
										}.getType());
							} else {
								dto = new StoryXjsDto();
							}
							int code = dto.getCode();
							String msg = dto.getMsg();
							mHandler.onLoadDataFinish(NewsLoadStatus.StatusNews, dto.getData(), code, msg);
						} catch (Exception e) {
							onFailure(NewsLoadStatus.StatusNews);
							Log.i(TAG, "Json类型转换错误。");
						}
					}
				});
	}

	/**
	 * 接口Json数据获取和赋值[FOR OK HTTP] 相关新闻
	 */
	private <T> void getRelevantNetJsonData(String url) {
		// No token is attached, so related articles are fetched the same way whether or not the
		// user is logged in.
		OkHttpUtils
				.get()//
				.url(url)//
				.build()//
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						onFailure(NewsLoadStatus.StatusRelevantNews);
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							Gson gson = new Gson();
							AboutNewsXjsDto dto;
							if (!TextUtils.isEmpty(response)) {
								dto = gson.fromJson(response,
										new TypeToken<AboutNewsXjsDto>() {
										}.getType());
							} else {
								dto = new AboutNewsXjsDto();
							}
							int code = dto.getCode();
							String msg = dto.getMsg();
							mHandler.onLoadDataFinish(NewsLoadStatus.StatusRelevantNews, dto.getData(), code, msg);
						} catch (Exception e) {
							onFailure(NewsLoadStatus.StatusRelevantNews);
							Log.i(TAG, "Json类型转换错误。");
						}
					}
				});
	}

	/**
	 * 接口Json数据获取和赋值[FOR OK HTTP] 热门评论
	 *
	 */
	private <T> void getHotJsonNetData(String url) {
		UserInfoXjsEntity mUserInfo = UserLogic.getXjsLoginUserInfo(mContext);
		// Same anonymous fallback as the detail request: an empty token is still sent when nobody
		// is logged in.
		String token = ((mUserInfo != null) ? mUserInfo.getToken() : "");

		Map<String, String> map = new HashMap<>();
		map.put("token", token);
		OkHttpUtils
				.get().url(url).params(map)//
				.build()//
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						onFailure(NewsLoadStatus.StatusHotList);
					}

					@Override
					public void onResponse(String response, int id) {
						List<T> list = new ArrayList<>();
						try {
							Gson gson = new Gson();
							HotXjsDto dto;
							if (!TextUtils.isEmpty(response)) {
								dto = JsonTools.gsonToObject(response, HotXjsDto.class);
							} else {
								dto = new HotXjsDto();
							}
							System.out.println(response);
							int code = dto.getCode();
							String msg = dto.getMsg();
							// The handler receives the comment list, which lies three levels deep
							// (data, then discuss, then data). A missing level throws, and the
							// exception is reported as StatusHotList.
							mHandler.onLoadDataFinish(NewsLoadStatus.StatusHotList, dto.getData().getDiscuss().getData(), code, msg);
						} catch (Exception e) {
							onFailure(NewsLoadStatus.StatusHotList);
							Log.i(TAG, "Json类型转换错误。");
						}
					}
				});
	}

	/**
	 * 接口Json数据获取和赋值[FOR OK HTTP] 显示点赞数
	 *
	 * @param <T>
	 */
	private <T> void getZanNetJsonData(String url) {
		OkHttpUtils
				.get()//
				.url(url)//
				.build()//
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						onFailure(NewsLoadStatus.StatusZanCount);
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							Gson gson = new Gson();
							ZanXjsDto dto;
							if (!TextUtils.isEmpty(response)) {
								dto = gson.fromJson(response,
										new TypeToken<ZanXjsDto>() {
										}.getType());
							} else {
								dto = new ZanXjsDto();
							}
							int code = dto.getCode();
							String msg = dto.getMsg();
							// The whole DTO is passed, not its data field, so the handler reads
							// the counts from it together with code and msg.
							mHandler.onLoadDataFinish(NewsLoadStatus.StatusZanCount, dto, code, msg);
						} catch (Exception e) {
							onFailure(NewsLoadStatus.StatusZanCount);
							Log.i(TAG, "Json类型转换错误。");
						}
					}
				});
	}

	/**
	 * 接口Json数据获取和赋值[FOR OK HTTP] 显示评论数
	 *
	 * @param <T>
	 */
	private <T> void getCommentsNetJsonData(String url) {
		Map<String, String> map = new HashMap<>();
		UserInfoXjsEntity mUserInfo = UserLogic.getXjsLoginUserInfo(mContext);
		String token = ((mUserInfo != null) ? mUserInfo.getToken() : "");
		map.put("token", token);
		OkHttpUtils
				.get()
				.params(map).url(url)//
				.build()//
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						onFailure(NewsLoadStatus.StatusCommentCount);
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							Gson gson = new Gson();
							CommentsXjsCountDto dto;
							if (!TextUtils.isEmpty(response)) {
								dto = gson.fromJson(response,
										new TypeToken<CommentsXjsCountDto>() {
										}.getType());
							} else {
								dto = new CommentsXjsCountDto();
							}
							int code = dto.getCode();
							String msg = dto.getMsg();
							// As with the like count, the handler receives the whole DTO instead
							// of an extracted list.
							mHandler.onLoadDataFinish(NewsLoadStatus.StatusCommentCount, dto, code, msg);
						} catch (Exception e) {
							onFailure(NewsLoadStatus.StatusCommentCount);
							Log.i(TAG, "Json类型转换错误。");
						}
					}
				});
	}


	/**
	 * 接口Json数据获取和赋值[FOR OK HTTP] 收藏
	 *
	 * @param <T>
	 */
	private <T> void postCollectNetJsonData(String url) {


		Map<String, String> map = new HashMap<>();
		// Collecting requires a logged-in user, because the token is mandatory here. Otherwise no
		// request is made and the login screen opens instead.
		if (UserLogic.isXjsLogin(mContext)) {
			map.put("token", (UserLogic.getXjsLoginUserInfo(mContext).getToken()));
			OkHttpUtils
					.post()//
					.url(url).params(map)//
					.build()//
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							onFailure(NewsLoadStatus.StatusDoCollect);
						}

						@Override
						public void onResponse(String response, int id) {
							try {
								Gson gson = new Gson();
								BaseDto dto;
								if (!TextUtils.isEmpty(response)) {
									dto = gson.fromJson(response,
											new TypeToken<BaseDto>() {
											}.getType());
								} else {
									dto = new BaseDto();
								}
								int code = dto.getCode();
								String msg = dto.getMsg();
								// The data is an empty string, so the handler must judge the
								// outcome from code and msg alone.
								mHandler.onLoadDataFinish(NewsLoadStatus.StatusDoCollect, "", code, msg);
							} catch (Exception e) {
								onFailure(NewsLoadStatus.StatusDoCollect);
								Log.i(TAG, "Json类型转换错误。");
							}
						}
					});
		} else {
			// The cast throws ClassCastException if the logic was built with a non-Activity
			// context.
			ActivityUtils.skipActivity((Activity) mContext,
					MyLoginActivity.class);
		}
	}

	/**
	 * 接口Json数据获取和赋值[FOR OK HTTP] 点赞
	 *
	 * @param <T>
	 */
	private <T> void postZanNetJsonData(String url) {


		Map<String, String> map = new HashMap<>();
		// Every call posts the same fixed values, type=1 and praise=1, together with the token.
		map.put("type", "1");

		map.put("praise", "1");
		if (UserLogic.isXjsLogin(mContext)) {
			map.put("token", (UserLogic.getXjsLoginUserInfo(mContext).getToken()));

			OkHttpUtils
					.post()//
					.params(map)
					.url(url).build()//
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							onFailure(NewsLoadStatus.StatusDoZan);
						}

						@Override
						public void onResponse(String response, int id) {
							try {
								Gson gson = new Gson();
								BaseDto dto;
								if (!TextUtils.isEmpty(response)) {
									dto = gson.fromJson(response,
											new TypeToken<BaseDto>() {
											}.getType());
								} else {
									dto = new BaseDto();
								}
								int code = dto.getCode();
								String msg = dto.getMsg();
								mHandler.onLoadDataFinish(NewsLoadStatus.StatusDoZan, "", code, msg);
							} catch (Exception e) {
								onFailure(NewsLoadStatus.StatusDoZan);
								Log.i(TAG, "Json类型转换错误。");
							}
						}
					});
		} else {
			// Unlike the collect and comment paths, this opens the login screen directly from the
			// Context, without casting it to Activity.
			mContext.startActivity(new Intent(mContext,
					MyLoginActivity.class));
		}


	}

	/**
	 * 接口Json数据获取和赋值[FOR OK HTTP] 评论
	 *
	 * @param <T>
	 */
	private <T> void postCommentsNetJsonData(String url, String content) {
			// Blank content only shows a toast. No request is made and the handler receives no
			// callback.
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(mContext, "请输入评论内容", Toast.LENGTH_SHORT).show();
			} else {
				Map<String, String> map = new HashMap<>();

				if (UserLogic.isXjsLogin(mContext)) {
					map.put("token", (UserLogic.getXjsLoginUserInfo(mContext).getToken()));
					map.put("content", content);

					// The analytics event is recorded before the request is sent, so it is counted
					// even if the post later fails.
					Map<String, Object> pras = new HashMap<>();
					pras.put("se_name", "文章评论");
					pras.put("se_objectType", "C01");

					// 用户信息统计
					UserInfoXjsEntity mUserInfo = UserLogic.getXjsLoginUserInfo(mContext);
					// The user ID and nickname are added only when user info is available. The
					// event is sent either way.
					if (mUserInfo != null) {
						pras.put("x_userid", mUserInfo.getUserId());
						pras.put("x_username", mUserInfo.getNickName());
					}
					TAController.getRecorder().onEvent("A0023", pras);

					OkHttpUtils
							.post()//
							.url(url).params(map)//
							.build()//
							.execute(new StringCallback() {
								@Override
								public void onError(Call call, Exception e, int id) {
									onFailure(NewsLoadStatus.StatusDoComment);
								}

								@Override
								public void onResponse(String response, int id) {
									try {
										Gson gson = new Gson();
										BaseDto dto;
										if (!TextUtils.isEmpty(response)) {
											dto = JsonTools.gsonToObject(response, BaseDto.class);
										} else {
											dto = new BaseDto();
										}
										int code = dto.getCode();
										String msg = dto.getMsg();
										// A blank message is replaced with the success text
										// whatever the code is. For example, a body with code 500
										// and no msg still arrives as 500 with "评论成功".
										if (TextUtils.isEmpty(msg)) {
											msg = "评论成功";
										}
										mHandler.onLoadDataFinish(NewsLoadStatus.StatusDoComment, dto, code, msg);
									} catch (Exception e) {
										onFailure(NewsLoadStatus.StatusDoComment);
										Log.i(TAG, "Json类型转换错误。");
									}
								}
							});
				} else {
					ActivityUtils.skipActivity((Activity) mContext,
							MyLoginActivity.class);
				}
			}
	}


	/**
	 * 数据请求错误统一处理
	 *
	 */
	public void onFailure(NewsLoadStatus status) {
		// Public, so callers can raise the same error report themselves. It dereferences mHandler
		// without a check, so the handler must already be set.
		String msg = mContext.getResources().getString(
				R.string.common_msg_network_fail);
		mHandler.onLoadDataError(status, -1, msg);
		Log.i(TAG, "网络连接失败");
		Log.e("okay","接口失败："+status);
	}

}
