/*
 * Fetches the data the app needs at startup and sends device and statistics data, each as an
 * asynchronous OkHttpUtils request. The startup data covers the first-screen image info, a version
 * check, column lists, the location area and ads. Each reporting callback parses the body, with
 * Gson alone or with org.json and then Gson, and passes the result to the single IDataLaunch
 * delegate through launchData. The result is tagged with a FLASH_LOGIC_ACTION value, so one
 * receiver can tell the replies apart. Errors reach launchDataError as an ErrorInfo with a
 * negative code: -1 for transport errors, -2 for parse errors, -3 for an empty body or a non-zero
 * result code, -5 for area failures and -6 for ad failures. The delegate is read when a response
 * arrives, so set it before starting a request.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.neusoft.app.xjsdaily.phone.callback.IDataLaunch;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.dto.ADSListXjsDto;
import com.neusoft.app.xjsdaily.phone.dto.ADSXjsDto;
import com.neusoft.app.xjsdaily.phone.dto.LocationAreaXjsDto;
import com.neusoft.app.xjsdaily.phone.dto.NewsDto;
import com.neusoft.app.xjsdaily.phone.entity.CheckAppVersionModel;
import com.neusoft.app.xjsdaily.phone.entity.ColumnEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashLogic {
	private String TAG = SplashLogic.class.getName();
	/**
	 * Single receiver for results and errors; most handlers check it for null and then drop the
	 * result without notice.
	 */
	private IDataLaunch delegate;

	/**
	 * Passed as the second argument of launchData to say which request answered; both ad requests
	 * share GET_ADS_INFO.
	 */
	public enum FLASH_LOGIC_ACTION {
		GET_FLASH_IMAGE_INFO, CHECK_VERSION, GET_COLUMN_INFO, GET_PUBLISH_COLUMN, GET_AREA_INFO, GET_ADS_INFO
	}

	/**
	 * 获取启动页图片信息
	 * 
	 * @param map
	 */
	public void getFlashImgInfo(Map<String, String> map) {
		Map<String, String> pMap;
		// A null map becomes an empty parameter set; a supplied map is sent as it is, not copied.
		if (map == null) {
			pMap = new HashMap<String, String>();
		} else {
			pMap = map;
		}
		OkHttpUtils.post().params(pMap)
				.url("http://203.0.113.10:9180/index.php?m=content&c=api&a=public_app_android_first_screen").build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						onFailure(-1, e);
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							Gson gson = new Gson();
							// The body must be a flat JSON object of string values, and any
							// exception while parsing is reported as -2. An empty body makes Gson
							// return null, and that null is delivered as the data.
							Map<String, String> dataMap = gson.fromJson(response,
									new TypeToken<Map<String, String>>() {
									}.getType());
							if (delegate != null) {
								delegate.launchData(dataMap, FLASH_LOGIC_ACTION.GET_FLASH_IMAGE_INFO);
							}
						} catch (Exception e) {
							onFailure(-2, e);
						}
					}
				});
	}

	/**
	 * Wraps the throwable in an ErrorInfo carrying the given code, its localized message and the
	 * throwable itself. Callers pass -1 for transport errors and other negative codes for content
	 * problems.
	 */
	public void onFailure(int errorCode, Throwable t) {
		ErrorInfo error = new ErrorInfo();
		error.setErrorCode(errorCode);
		error.setErrorMsg(t.getLocalizedMessage());
		error.setThrowable(t);
		if (delegate != null) {
			delegate.launchDataError(error);
		}

	}

	public IDataLaunch getDelegate() {
		return delegate;
	}

	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	public void postStatistics(Map<String, String> map) {
		Map<String, String> pMap;
		if (map == null) {
			pMap = new HashMap<String, String>();
		} else {
			pMap = map;
		}
		// Sends the statistics as form parameters with app key and secret headers.
		OkHttpUtils.post().addHeader("app_key", "YOUR_APP_KEY")
				.addHeader("app_secret", "YOUR_APP_SECRET")
				.url("http://203.0.113.10/crm/rest/crm/api/statistic/app/collect").params(pMap).build()
				.execute(new StringCallback() {
							@Override
							public void onResponse(String response, int id) {
								try {
									Gson gson = new Gson();
									Map<String, String> dataMap = gson.fromJson(response,
											new TypeToken<Map<String, String>>() {
											}.getType());

									if (delegate != null) {
										// The reply is delivered with a null action tag, unlike
										// every other reply here, so the delegate must accept a
										// null tag.
										delegate.launchData(dataMap, null);
									}
								} catch (Exception e) {
									onFailure(-2, e);
								}
							}

							@Override
							public void onError(Call call, Exception e, int id) {
								onFailure(-1, e);
							}
						});
	}
	
	/**
	 * 检查版本信息
	 * 
	 * @param context
	 */
	public void checkVersion(Context context) {
		getVersionInfo("https://api.eapp.news.example/v3/api/check_update");
	}
	
	/**
	 * 获取版本信息
	 * 
	 * @param url
	 */
	private void getVersionInfo(String url) {
		Log.d(TAG, url);
		// A GET with the same key and secret headers as postStatistics and no query parameters.
		OkHttpUtils.get().url(url).addHeader("app_key", "YOUR_APP_KEY")
				.addHeader("app_secret", "YOUR_APP_SECRET").params(null).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						onFailure(-1, e);
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							Log.e("okay", "checkupdata:" + response);
							// An empty body is reported as -3 without parsing; a non-empty one is
							// converted by JsonTools into CheckAppVersionModel.
							if (!TextUtils.isEmpty(response)) {
								CheckAppVersionModel model = JsonTools.gsonToObject(response,
										CheckAppVersionModel.class);
								// This delegate call has no null check, so set a delegate before
								// calling checkVersion.
								delegate.launchData(model, FLASH_LOGIC_ACTION.CHECK_VERSION);
							} else {
								onFailure(-3, new Exception("无效的JSON数据"));
							}
						} catch (Exception e) {
							Log.i(TAG, "Json解析错误");
							onFailure(-2, e);
						}
					}
				});
	}

	/**
	 * 提交设备id
	 * 
	 * @param context
	 * @param opt
	 * @param userId
	 */
	public void updateDeviceId(Context context, String opt, String userId) {
		Map<String, String> map = new HashMap<String, String>();
		// The machine id goes both into the form body under KEY_UDID and into the deviceId path
		// segment.
		map.put(Constant.KEY_UDID, CommonUtil.getMachineId(context));
		// Placeholders are replaced as plain text, and String.replace throws on a null
		// replacement, so opt and userId must be non-null. For example, opt "1" and userId "42"
		// end the path with /android/<pushId>/1/42.json.
		String url = "http://203.0.113.10:9180/rest/site/api/category/device/{deviceId}/{deviceType}/{pushId}/{opt}/{userId}.json"
				.replace("{deviceId}", CommonUtil.getMachineId(context))
				.replace("{deviceType}", "android")
				.replace("{pushId}", SettingsState.getValueByKey(context, "deviceToken"))
				.replace("{opt}", opt).replace("{userId}", userId);

		postUpdateInfo(url, map);
	}

	/**
	 * post 上传设备唯一标识
	 * 
	 * @param url
	 * @param map
	 */
	private void postUpdateInfo(String url, Map<String, String> map) {
		OkHttpUtils.post().url(url).params(map).build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {

			}

			@Override
			public void onResponse(String response, int id) {

			}
		});
	}

	/**
	 * 获取栏目列表
	 * 
	 * @param map
	 */
	public void getColumnList(Map<String,String> map) {
		Map<String, String> pMap;
		if (map == null) {
			pMap = new HashMap<String, String>();
		} else {
			pMap = map;
		}
		OkHttpUtils.post().params(pMap)
				.url("http://203.0.113.10:9180/index.php?m=content&c=api&a=public_app_android_category").build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						onFailure(-1, e);
					}

					@Override
					public void onResponse(String response, int id) {
						List<ColumnEntity> columnList;
						NewsDto newsDto = null;
						try {
							Gson gson = new Gson();
							// An empty body is not an error here. It yields a new NewsDto, and
							// that object's default code then picks the branch.
							if (!TextUtils.isEmpty(response)) {
								newsDto = gson.fromJson(response, new TypeToken<NewsDto>() {
								}.getType());
							} else {
								newsDto = new NewsDto();
							}
							// Only code 0 counts as success; any other code is reported as -3 with
							// a message such as "code:1".
							if (newsDto.getCode() == 0) {
								if (delegate != null) {
									columnList = newsDto.getColumns();
									delegate.launchData(columnList, FLASH_LOGIC_ACTION.GET_COLUMN_INFO);
								}
							} else {
								onFailure(-3, new Exception("code:" + newsDto.getCode()));
							}
						} catch (Exception e) {
							Log.i(TAG, "Json解析错误:获取栏目信息失败");
							onFailure(-2, e);
						}
					}
				});
	}
	
	/**
	 * 获取发布栏目列表
	 * 
	 * @param map
	 */
	public void getPublishColumnList(Map<String, String> map) {
		Map<String, String> pMap;
		if (map == null) {
			pMap = new HashMap<String, String>();
		} else {
			pMap = map;
		}

		// Same endpoint and parameters as getColumnList; only the GET_PUBLISH_COLUMN tag on the
		// reply differs, so the choice of method decides how the result is routed.
		OkHttpUtils.post().params(pMap)
				.url("http://203.0.113.10:9180/index.php?m=content&c=api&a=public_app_android_category").build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						onFailure(-1, e);
					}

					@Override
					public void onResponse(String response, int id) {
						List<ColumnEntity> columnList;
						NewsDto newsDto = null;
						try {
							Gson gson = new Gson();
							if (!TextUtils.isEmpty(response)) {
								newsDto = gson.fromJson(response, new TypeToken<NewsDto>() {
								}.getType());
							} else {
								newsDto = new NewsDto();
							}
							if (newsDto.getCode() == 0) {
								if (delegate != null) {
									columnList = newsDto.getColumns();
									delegate.launchData(columnList, FLASH_LOGIC_ACTION.GET_PUBLISH_COLUMN);
								}
							} else {
								onFailure(-3, new Exception("code:" + newsDto.getCode()));
							}
						} catch (Exception e) {
							Log.i(TAG, "Json解析错误:获取栏目信息失败");
							onFailure(-2, e);
						}
					}
				});
	}
	
	/**
	 * 获取地址信息
	 * 
	 * @param map
	 */
	public void getXjsAreaInfoByLocatiion(Map<String, String> map) {
		Map<String, String> pMap;
		if (map == null) {
			pMap = new HashMap<String, String>();
		} else {
			pMap = map;
		}
		OkHttpUtils.get().url("https://api.eapp.news.example/v3/api/location_area").params(pMap).build().execute(new StringCallback() {
			// Per-request state held by the callback; mMsg keeps the server message to use as
			// error text.
			String mMsg;
			int mCode = -1;

			@Override
			public void onError(Call call, Exception e, int id) {
				onFailure(-5, e);
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					JSONObject json_info = new JSONObject(response);
					// getInt and getString throw JSONException when code or msg is missing, and
					// that is reported as -5.
					mCode = json_info.getInt(Constant.KEY_CODE);
					mMsg = json_info.getString(Constant.KEY_MSG);
					// Success here is code 200, not the 0 that the column lists expect.
					if (mCode == 200) {
						Gson gson = new Gson();
						// The parsed object is serialized again and mapped onto
						// LocationAreaXjsDto; a type mismatch raises JsonSyntaxException, also
						// reported as -5.
						LocationAreaXjsDto areaInfo = gson.fromJson(json_info.toString(), LocationAreaXjsDto.class);
						// A 200 reply with no data still counts as a failure: it is reported as -5
						// with the server message and no throwable.
						if (areaInfo != null && areaInfo.getData() != null) {
							if (delegate != null) {
								delegate.launchData(areaInfo.getData(), FLASH_LOGIC_ACTION.GET_AREA_INFO);
							}
						} else {
							ErrorInfo error = new ErrorInfo();
							error.setErrorCode(-5);
							error.setErrorMsg(mMsg);
							if (delegate != null) {
								delegate.launchDataError(error);
							}
						}
					} else {
						ErrorInfo error = new ErrorInfo();
						error.setErrorCode(-5);
						error.setErrorMsg(mMsg);
						if (delegate != null) {
							delegate.launchDataError(error);
						}
					}
				} catch (JSONException e) {
					onFailure(-5, e);
				} catch (JsonSyntaxException e) {
					onFailure(-5, e);
				}
			}
		});

	}
	
	/**
	 * 获取地址信息对应的广告信息
	 * 
	 * @param map
	 */
	public void getXjsADSInfoByLocatiion(Map<String, String> map) {
		Map<String, String> pMap;
		if (map == null) {
			pMap = new HashMap<String, String>();
		} else {
			pMap = map;
		}
		OkHttpUtils.get().url("https://api.eapp.news.example/v3/api/ads").params(pMap).build().execute(new StringCallback() {
			String mMsg;
			int mCode = -1;

			@Override
			public void onError(Call call, Exception e, int id) {
				onFailure(-6, e);
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					JSONObject json_info = new JSONObject(response);
					// Code and msg are read first; a missing key ends in the JSONException branch
					// below.
					mCode = json_info.getInt(Constant.KEY_CODE);
					mMsg = json_info.getString(Constant.KEY_MSG);
					Log.e("okay", "广告：" + response);
					if (mCode == 200) {
						Gson gson = new Gson();
						ADSXjsDto ads = JsonTools.gsonToObject(json_info.toString(), ADSXjsDto.class);
						// The DTO's data object is delivered as a whole when it is present.
						if (ads != null && ads.getData() != null) {
							if (delegate != null) {
								delegate.launchData(ads.getData(), FLASH_LOGIC_ACTION.GET_ADS_INFO);
							}
						} else {
							ErrorInfo error = new ErrorInfo();
							error.setErrorCode(-6);
							error.setErrorMsg(mMsg);
							if (delegate != null) {
								delegate.launchDataError(error);
							}
						}
					} else {
						ErrorInfo error = new ErrorInfo();
						error.setErrorCode(-6);
						error.setErrorMsg(mMsg);
						if (delegate != null) {
							delegate.launchDataError(error);
						}
					}
				} catch (JSONException e) {
					// On a JSONException the error carries mMsg, which is still null if parsing
					// failed before msg was read, for example with a body that is not JSON.
					ErrorInfo error = new ErrorInfo();
					error.setErrorCode(-6);
					error.setErrorMsg(mMsg);
					if (delegate != null) {
						delegate.launchDataError(error);
					}
				} catch (JsonSyntaxException e) {
					onFailure(-6, e);
				}
			}
		});

	}


	
	
	/**
	 * 获取广告页信息
	 * 
	 * @param map
	 */
	public void getXjsADSInfo(Map<String, String> map) {
		Map<String, String> pMap;
		if (map == null) {
			pMap = new HashMap<String, String>();
		} else {
			pMap = map;
		}
		OkHttpUtils.get().url("https://api.eapp.news.example/v3/api/ad_page").params(pMap).build().execute(new StringCallback() {
			String mMsg;
			int mCode = -1;

			@Override
			public void onError(Call call, Exception e, int id) {
				onFailure(-6, e);
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					JSONObject json_info = new JSONObject(response);
					mCode = json_info.getInt(Constant.KEY_CODE);
					mMsg = json_info.getString(Constant.KEY_MSG);
					Log.e("okay", "广告：" + response);
					if (mCode == 200) {
						ADSListXjsDto ads = JsonTools.gsonToObject(json_info.toString(), ADSListXjsDto.class);
						// Needs at least one data element, and only the first element's ads are
						// delivered: a data array of three entries yields entry 0's getAds().
						if (ads != null && ads.getData() != null && ads.getData().size() > 0) {
							if (delegate != null) {
								delegate.launchData(ads.getData().get(0).getAds(), FLASH_LOGIC_ACTION.GET_ADS_INFO);
							}
						} else {
							ErrorInfo error = new ErrorInfo();
							error.setErrorCode(-6);
							error.setErrorMsg(mMsg);
							if (delegate != null) {
								delegate.launchDataError(error);
							}
						}
					} else {
						ErrorInfo error = new ErrorInfo();
						// Here a non-200 server code becomes the error code itself instead of -6.
						error.setErrorCode(mCode);
						error.setErrorMsg(mMsg);
						if (delegate != null) {
							delegate.launchDataError(error);
						}
					}
				} catch (JSONException e) {
					ErrorInfo error = new ErrorInfo();
					error.setErrorCode(-6);
					error.setErrorMsg(mMsg);
					if (delegate != null) {
						delegate.launchDataError(error);
					}
				} catch (JsonSyntaxException e) {
					onFailure(-6, e);
				}
			}
		});

	}
}
