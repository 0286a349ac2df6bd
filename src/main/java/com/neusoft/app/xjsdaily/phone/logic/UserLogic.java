/*
 * Wraps the app's account-related HTTP calls and keeps a local record of the signed-in user. The
 * static helpers read and replace User and UserInfoXjsEntity rows in the FinalDb store, and answer
 * "logged in" by whether such a row exists. Each instance method sends one asynchronous request
 * through OkHttpUtils and reads the reply's code and message fields. It then reports either
 * launchData, with an action enum naming the operation, or launchDataError, with an ErrorInfo.
 * Most methods report to the delegate field, which is read when the reply arrives; loginThree,
 * checkUpdate, sendSms, changePassword and doXjsBindAccount report to a listener passed in
 * instead.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.dto.UserCommentResDto;
import com.neusoft.app.xjsdaily.phone.dto.UserDto;
import com.neusoft.app.xjsdaily.phone.dto.UserInfoXjsDto;
import com.neusoft.app.xjsdaily.phone.dto.UserLikeResDto;
import com.neusoft.app.xjsdaily.phone.dto.UserXjsDto;
import com.neusoft.app.xjsdaily.phone.entity.Comment;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsNetEntity;
import com.neusoft.app.xjsdaily.phone.entity.VersionBean;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import okhttp3.Call;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLogic {

	/**
	 * Log tag for the failure helpers, holding the fully qualified class name so log lines from
	 * every failure path can be filtered together.
	 */
	private String TAG = UserLogic.class.getName();

	// 登录逻辑常量
	public enum USER_LOGIC_ACTION {
		/**
		 * LOGIN is reported by doLogin, doLoginBind, doLoginXjs and doSendDetailLoginXjs, so a
		 * listener gets the same action for all four login paths. GET_USER_INFO is reported by
		 * doGetUserInfoFromNet.
		 */
		LOGIN, GET_USER_INFO
	};

	// 注册逻辑常量
	public enum USER_REGISTER_ACTION {
		/**
		 * REGISTER is reported by doSendDetailRegistXjs with a UserInfoXjsEntity and by doRegister
		 * with a string map, so the data type depends on which call was made. onRegisterFailure
		 * and doRegister's error branch also store REGISTER under Constant.KEY_FLAG.
		 */
		REGISTER, GET_USER_INFO
	};

	// 发送手机验证码逻辑常量
	public enum USER_SEND_VERIFICATIONCODE_ACTION {
		/**
		 * Reported with null data both by doXjsSendVerificationCode, which succeeds on code 200,
		 * and by doSendVerificationCode, which succeeds on code 0, so the action alone does not
		 * say which endpoint answered.
		 */
		SEND_VERIFICATIONCODE
	};

	// 绑定手机验证码逻辑常量
	public enum USER_BIND_PHONE {
		/**
		 * Reported with null data by doXjsBingingiPhone when its reply code is 200.
		 */
		USER_BIND_PHONE
	};

	// 用户找回密码逻辑常量
	public enum USER_FIND_PASSWORD_ACTION {
		/**
		 * Reported with null data by doFindPassword when its reply code is 0.
		 */
		FIND_PASSWORD
	};

	// 用户的评论列表的逻辑常量
	public enum USER_COMMENT_ACTION {
		/**
		 * Reported by getUserCommentList together with a List of Comment and the server's start
		 * record as the third argument.
		 */
		LOADDATA
	};

	// 用户的收藏列表的逻辑常量
	public enum USER_LIKE_ACTION {
		/**
		 * Both values are also stored under Constant.KEY_FLAG in the ErrorInfo user info map. A
		 * listener shared by getUserLikeList and cancelUserStore can therefore tell which of the
		 * two calls failed.
		 */
		LOADDATA, CANCEL_STORE
	};

	// 修改密码和用户信息的逻辑常量
	public enum MODIFY_ACTION {
		/**
		 * MODIFY_PASSWORD is reported by doModifyPassword with null data and by
		 * doXjsModifyPassWordByCode with the Integer code 200 as data. MODIFY_USERINFO is reported
		 * by doModifyUserInfo.
		 */
		MODIFY_PASSWORD, MODIFY_USERINFO
	};

	// 用户接受邀请码的逻辑常量
	public enum INVITECODE_ACTION {
		/**
		 * Reported with null data by doInviteCode when its reply code is 0.
		 */
		INVITECODE
	};

	// 用户信息的逻辑常量
	public enum USER_INFO {
		/**
		 * Each constant matches one method: USER_INFO_GET to doXjsGetUserInfo, USER_INFO_CHANGE to
		 * doXjsChangeUserInfo, USER_HEAD_UPLOAD to doUpLoadUserIcon and USER_BIND_ACCOUNT to
		 * doXjsBindAccount.
		 */
		USER_INFO_GET, USER_INFO_CHANGE, USER_HEAD_UPLOAD, USER_BIND_ACCOUNT
	};

	// 逻辑处理的回调接口
	private IListLaunch delegate;

	/**
	 * Treats a user as logged in when the local store holds one or more User rows. A null result
	 * from findAll counts as logged out, and the stored row's contents are not checked.
	 */
	public static boolean isLogin(Context context) {
		FinalDb finalDbDetail = CommonUtil.getLocalDb(context);
		// The rows are read fresh on every call, so the answer reflects the latest
		// saveUserLoginStatus or removeUserLoginStatus without any cached state in this class.
		List<User> users = finalDbDetail.findAll(User.class);
		if (users != null) {
			return users.size() >= 1;
		} else {
			return false;
		}
	}

	/**
	 * Returns the first stored User, or null when findAll returns null or an empty list. Because
	 * saveUserLoginStatus clears the table before saving, the first row is the most recently saved
	 * user when only these helpers write it.
	 */
	public static User getLoginUserInfo(Context context) {
		FinalDb finalDbDetail = CommonUtil.getLocalDb(context);
		List<User> users = finalDbDetail.findAll(User.class);
		if (users != null) {
			if (users.size() >= 1)
				return users.get(0);
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Replaces whatever User rows exist with the given one. Deleting first is what keeps
	 * users.get(0) in getLoginUserInfo pointing at this user; doing the save before the delete
	 * would erase the new row as well.
	 */
	public static void saveUserLoginStatus(Context context, User user) {
		FinalDb finalDbDetail = CommonUtil.getLocalDb(context);
		finalDbDetail.deleteAll(User.class);
		finalDbDetail.save(user);
	}

	/**
	 * Clears every stored User row, after which isLogin returns false and getLoginUserInfo returns
	 * null.
	 */
	public static void removeUserLoginStatus(Context context) {
		FinalDb finalDbDetail = CommonUtil.getLocalDb(context);
		finalDbDetail.deleteAll(User.class);
	}

	/**
	 * Same check as isLogin, but against the UserInfoXjsEntity table. The two tables are separate,
	 * so one can report logged in while the other does not.
	 */
	public static boolean isXjsLogin(Context context) {
		FinalDb finalDbDetail = CommonUtil.getLocalDb(context);
		List<UserInfoXjsEntity> users = finalDbDetail
				.findAll(UserInfoXjsEntity.class);
		if (users != null) {
			return users.size() >= 1;
		} else {
			return false;
		}
	}

	/**
	 * Returns the first stored UserInfoXjsEntity, or null when findAll returns null or an empty
	 * list.
	 */
	public static UserInfoXjsEntity getXjsLoginUserInfo(Context context) {
		FinalDb finalDbDetail = CommonUtil.getLocalDb(context);
		List<UserInfoXjsEntity> users = finalDbDetail
				.findAll(UserInfoXjsEntity.class);
		if (users != null) {
			if (users.size() >= 1)
				return users.get(0);
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Deletes all UserInfoXjsEntity rows before saving, so getXjsLoginUserInfo returns this entity
	 * afterwards. None of the request methods in this class call it; the caller saves the entity
	 * it receives from launchData.
	 */
	public static void saveXjsUserLoginStatus(Context context,
			UserInfoXjsEntity user) {
		FinalDb finalDbDetail = CommonUtil.getLocalDb(context);
		finalDbDetail.deleteAll(UserInfoXjsEntity.class);
		finalDbDetail.save(user);
	}

	/**
	 * Clears the UserInfoXjsEntity table only; any stored User row is left in place.
	 */
	public static void removeXjsUserLoginStatus(Context context) {
		FinalDb finalDbDetail = CommonUtil.getLocalDb(context);
		finalDbDetail.deleteAll(UserInfoXjsEntity.class);
	}

	/**
	 * Returns the listener that the field-based request methods report to.
	 */
	public IListLaunch getDelegate() {
		return delegate;
	}

	/**
	 * Sets the listener for the field-based methods. The field is read inside each callback when
	 * the reply arrives, not when the request is sent, so changing it while a request is in flight
	 * redirects that request's result.
	 */
	public void setDelegate(IListLaunch delegate) {
		this.delegate = delegate;
	}

	/**
	 * Posts the given map as form fields with the app_key and app_secret headers. On code 0 it
	 * maps the reply's data map into a new User and reports it as LOGIN. It does not store the
	 * user; a caller wanting a persisted login calls saveUserLoginStatus with the result.
	 */
	public void doLogin(Map<String, String> map) {
		// A null map is replaced by an empty one so params receives a map; the request is still
		// sent with no form fields.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		PostFormBuilder build = OkHttpUtils.post()
				.url("http://203.0.113.10:9182/crm/rest/crm/api/customer/signin")
				.addHeader("app_key", "YOUR_CRM_APP_KEY")
				.addHeader("app_secret", "YOUR_CRM_APP_SECRET");
		build.params(map).build().execute(new StringCallback() {
			// These hold the parsed code and message for this one callback object, so two calls in
			// flight never share them. The -1 start value matches the code onFailure uses.
			int mCode = -1;
			String mMsg = null;

			@Override
			public void onError(Call request, Exception e, int id) {
				// Transport or HTTP-level failures go through onFailure, which reports code -1 to
				// the delegate field.
				onFailure(e);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					// A reply body that is not a JSON object throws JSONException here. That
					// exception, like a missing code or msg field in the two reads below, ends in
					// onFailure with code -1 rather than a server error code.
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					// Only code 0 counts as success for this endpoint; any other code is forwarded
					// with the server's own message so the listener can show it.
					if (mCode == 0) {
						Gson gson = new Gson();
						// Gson parses the re-serialized JSONObject into UserDto, whose data is a
						// string map; keys missing from that map simply leave the matching User
						// field null.
						UserDto obj = gson.fromJson(jso.toString(),
								UserDto.class);
						Map<String, String> data = obj.getData();

						User user = new User();
						user.setUuid(data.get("uuid"));
						// The account value goes through CommonUtil.unicodeToString before being
						// stored; the other fields are copied as received.
						user.setAccount(CommonUtil.unicodeToString(data
								.get("account")));
						user.setPassword(data.get("password"));
						user.setTelephone(data.get("telephone"));
						user.setSex(data.get("sex"));
						user.setAvatar(data.get("avatar"));
						user.setMobile(data.get("mobile"));
						user.setEmail(data.get("email"));
						user.setCommentNumber(data.get("commentNumber"));
						user.setPlatform(data.get("platform"));
						user.setInviteCode(data.get("inviteCode"));
						user.setInviteCodeBy(data.get("inviteCodeBy"));

						if (delegate != null) {
							delegate.launchData(user,
									USER_LOGIC_ACTION.LOGIN, "");
						}
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);
						if (delegate != null) {
							delegate.launchDataError(errInfo);
						}
					}
				} catch (JSONException e) {
					// Malformed JSON or a missing code or msg field is reported exactly like a
					// network failure.
					onFailure(e);
				}
			}

		});
	}

	/**
	 * Shorthand that reports the failure to the delegate field; the callbacks of the methods that
	 * take their own listener call the two-argument form instead.
	 */
	private void onFailure(Throwable e) {
		onFailure(e, delegate);
	}

	/**
	 * Builds an ErrorInfo with code -1, the exception's localized message and the exception
	 * itself. The -1 lets a listener tell local failures from server codes such as 0 or 200. The
	 * log line is written even when no listener is set.
	 */
	private void onFailure(Throwable e, IListLaunch listener) {
		ErrorInfo errInfo = new ErrorInfo();
		errInfo.setErrorCode(-1);
		errInfo.setErrorMsg(e.getLocalizedMessage());
		errInfo.setThrowable(e);
		if (listener != null) {
			listener.launchDataError(errInfo);
		}
		Log.i(TAG, "onFailure: " + errInfo.toString());
	}

	// 绑定接口
	public void doLoginBind(Map<String, String> map) {
		// Posts to the platform sign-in endpoint with the app_key and app_secret headers and
		// reports a User as LOGIN on code 0, like doLogin. The fields are mapped differently: the
		// stored account comes from platformUserId, while the server's account value becomes the
		// user id.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		PostFormBuilder build = OkHttpUtils.post()
				.url("http://203.0.113.10:9182/crm/rest/crm/api/customer/signin/platform")
				.addHeader("app_key", "YOUR_CRM_APP_KEY")
				.addHeader("app_secret", "YOUR_CRM_APP_SECRET");
		build.params(map).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;

			@Override
			public void onError(Call request, Exception e, int id) {
				onFailure(e);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					if (mCode == 0) {
						Gson gson = new Gson();
						UserDto obj = gson.fromJson(jso.toString(),
								UserDto.class);
						Map<String, String> data = obj.getData();

						User user = new User();

						user.setUuid(data.get("uuid"));
						// Here the account is taken from platformUserId and decoded with
						// CommonUtil.unicodeToString, unlike doLogin, which decodes the account
						// key.
						user.setAccount(CommonUtil.unicodeToString(data
								.get("platformUserId")));
						// The server's account value is kept as the user id rather than the
						// account.
						user.setUserId(data.get("account"));
						user.setAvatar(data.get("avatar"));
						user.setSex(data.get("sex"));
						user.setPassword(data.get("password"));
						user.setTelephone(data.get("telephone"));
						user.setMobile(data.get("mobile"));
						user.setEmail(data.get("email"));
						user.setCommentNumber(data.get("commentNumber"));
						user.setPlatform(data.get("platform"));
						user.setInviteCode(data.get("inviteCode"));
						user.setInviteCodeBy(data.get("inviteCodeBy"));
						if (delegate != null) {
							delegate.launchData(user,
									USER_LOGIC_ACTION.LOGIN, "");
						}
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);
						if (delegate != null) {
							delegate.launchDataError(errInfo);
						}
					}
				} catch (JSONException e) {
					onFailure(e);
				}
			}

		});
	}

	// 获取用户信息
	public void doGetUserInfoFromNet(Map<String, String> map) {
		// Posts the map with no app_key or app_secret headers. On code 0 it reports the result as
		// GET_USER_INFO; the User is parsed from the whole reply object rather than from a data
		// field.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		PostFormBuilder build = OkHttpUtils.post()
				.url("http://203.0.113.10:9182/crm/rest/crm/api/customer/detail？customerId={customerId}");

		build.params(map).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;

			@Override
			public void onError(Call request, Exception e, int id) {
				onFailure(e);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					if (mCode == 0) {
						Gson gson = new Gson();
						// The entire reply, including code and msg, is handed to Gson as a User,
						// so only top-level keys whose names match User fields are filled.
						User user = gson.fromJson(jso.toString(), User.class);

						if (delegate != null) {
							delegate.launchData(user,
									USER_LOGIC_ACTION.GET_USER_INFO, "");
						}
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);
						if (delegate != null) {
							delegate.launchDataError(errInfo);
						}
					}
				} catch (JSONException e) {
					onFailure(e);
				}

			}

		});
	}

	public void doLoginXjs(Map<String, String> map) {
		// A null map becomes an empty form; the call still goes out and the server's reply decides
		// success.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		// Unlike the methods that treat code 0 as success, this endpoint is called without the
		// app_key and app_secret headers and treats code 200 as success.
		PostFormBuilder build = OkHttpUtils.post().url("https://mobile.newsportal.example/v3/api/login");

		build.params(map).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;

			@Override
			public void onError(Call request, Exception e, int id) {
				onFailure(e);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					// Success here is code 200. Any other code, including 0, is passed on to
					// launchDataError with the server's message.
					if (mCode == 200) {
						Gson gson = new Gson();
						// The reply nests the user under data.user_info and the session token
						// under data.token, so the entity is assembled field by field from both
						// parts.
						UserXjsDto obj = gson.fromJson(jso.toString(),
								UserXjsDto.class);

						// The entity is created before the null checks, so every code-200 reply
						// yields a non-null entity. If data, token or user_info is missing, that
						// entity is empty and the listener must check its fields.
						UserInfoXjsEntity user = new UserInfoXjsEntity();
						if (obj != null && obj.getData() != null) {
							// The copy runs only when both the token object and user_info are
							// present; with either one absent, no field is copied.
							if (obj.getData().getToken() != null
									&& obj.getData().getUser_info() != null) {
								UserInfoXjsNetEntity userInfo = obj.getData()
										.getUser_info();

								// The token string is read from inside the token object, one level
								// below data.
								String token = obj.getData().getToken()
										.getToken();

								// The entity's userId comes from the server's id field; the
								// remaining setters copy fields of the same name.
								user.setUserId(userInfo.getId());
								user.setToken(token);
								user.setAppID(userInfo.getAppID());
								user.setName(userInfo.getName());
								user.setNickName(userInfo.getNickName());
								user.setMobile(userInfo.getMobile());
								user.setEmail(userInfo.getEmail());
								user.setMyCode(userInfo.getMyCode());
								user.setInviterID(userInfo.getInviterID());
								user.setScoreNow(userInfo.getScoreNow());
								user.setCode(userInfo.getCode());
								user.setReporterID(userInfo.getReporterID());
								user.setIsOpenReporterSpace(userInfo
										.getIsOpenReporterSpace());
								user.setReporterType(userInfo.getReporterType());
								user.setProvince(userInfo.getProvince());
								user.setCity(userInfo.getCity());
								user.setDistrict(userInfo.getDistrict());
								user.setAddress(userInfo.getAddress());
								user.setLevel_name(userInfo.getLevel_name());
								user.setQqName(userInfo.getQqName());
								user.setWechatName(userInfo.getWechatName());
								user.setWeiboName(userInfo.getWeiboName());

								user.setVip_expirationtime(userInfo
										.getVip_expirationtime());
								user.setIs_free(userInfo.getIs_free());
								user.setIs_vip(userInfo.getIs_vip());
								user.setProvince_name(userInfo
										.getProvince_name());
								user.setCity_name(userInfo.getCity_name());
								user.setDistrict_name(userInfo
										.getDistrict_name());
								user.setWeb_token(userInfo.getWeb_token());
								user.setWeb_time(userInfo.getWeb_time());
								user.setStatus(userInfo.getStatus());
								user.setSex(userInfo.getSex());
								user.setBirthday(userInfo.getBirthday());
								user.setIsorganization(userInfo
										.getIsorganization());
								user.setVideotoken(userInfo.getVideotoken());
								user.setHead(userInfo.getHead());
							}
						}
						// Reached for every code-200 reply, including the case where the nested
						// check above copied nothing.
						if (delegate != null) {
							delegate.launchData(user,
									USER_LOGIC_ACTION.LOGIN, "");
						}
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);
						if (delegate != null) {
							delegate.launchDataError(errInfo);
						}
					}
				} catch (JSONException e) {
					onFailure(e);
				}
			}

		});
	}

	public void doSendDetailRegistXjs(Map<String, String> map) {
		// Sends the map as query parameters on a GET. The reply is handled exactly like
		// doLoginXjs, but the result is reported as REGISTER rather than LOGIN.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		GetBuilder build = OkHttpUtils.get().url("https://mobile.newsportal.example/v3/api/querySendDetailsRegister");

		build.params(map).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;

			@Override
			public void onError(Call request, Exception e, int id) {
				onFailure(e);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					// Code 200 is success; the fields are copied with the same nesting rules as in
					// doLoginXjs.
					if (mCode == 200) {
						Gson gson = new Gson();
						UserXjsDto obj = gson.fromJson(jso.toString(),
								UserXjsDto.class);

						UserInfoXjsEntity user = new UserInfoXjsEntity();
						if (obj != null && obj.getData() != null) {
							if (obj.getData().getToken() != null
									&& obj.getData().getUser_info() != null) {
								UserInfoXjsNetEntity userInfo = obj.getData()
										.getUser_info();

								String token = obj.getData().getToken()
										.getToken();

								user.setUserId(userInfo.getId());
								user.setToken(token);
								user.setAppID(userInfo.getAppID());
								user.setName(userInfo.getName());
								user.setNickName(userInfo.getNickName());
								user.setMobile(userInfo.getMobile());
								user.setEmail(userInfo.getEmail());
								user.setMyCode(userInfo.getMyCode());
								user.setInviterID(userInfo.getInviterID());
								user.setScoreNow(userInfo.getScoreNow());
								user.setCode(userInfo.getCode());
								user.setReporterID(userInfo.getReporterID());
								user.setIsOpenReporterSpace(userInfo
										.getIsOpenReporterSpace());
								user.setReporterType(userInfo.getReporterType());
								user.setProvince(userInfo.getProvince());
								user.setCity(userInfo.getCity());
								user.setDistrict(userInfo.getDistrict());
								user.setAddress(userInfo.getAddress());
								user.setLevel_name(userInfo.getLevel_name());
								user.setQqName(userInfo.getQqName());
								user.setWechatName(userInfo.getWechatName());
								user.setWeiboName(userInfo.getWeiboName());

								user.setVip_expirationtime(userInfo
										.getVip_expirationtime());
								user.setIs_free(userInfo.getIs_free());
								user.setIs_vip(userInfo.getIs_vip());
								user.setProvince_name(userInfo
										.getProvince_name());
								user.setCity_name(userInfo.getCity_name());
								user.setDistrict_name(userInfo
										.getDistrict_name());
								user.setWeb_token(userInfo.getWeb_token());
								user.setWeb_time(userInfo.getWeb_time());
								user.setStatus(userInfo.getStatus());
								user.setSex(userInfo.getSex());
								user.setBirthday(userInfo.getBirthday());
								user.setIsorganization(userInfo
										.getIsorganization());
								user.setVideotoken(userInfo.getVideotoken());
								user.setHead(userInfo.getHead());
							}
						}
						// The entity is reported as REGISTER even when data, token or user_info
						// was missing and nothing was copied.
						if (delegate != null) {
							delegate.launchData(user,
									USER_REGISTER_ACTION.REGISTER, "");
						}
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);
						if (delegate != null) {
							delegate.launchDataError(errInfo);
						}
					}
				} catch (JSONException e) {
					onFailure(e);
				}
			}

		});
	}

	public void doXjsSendVerificationCode(Map<String, String> map) {
		// Sends the map as GET query parameters and reports SEND_VERIFICATIONCODE with null data
		// on code 200. Any other code becomes a launchDataError carrying the server's code and
		// message.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		GetBuilder build = OkHttpUtils.get().url("https://mobile.newsportal.example/v3/api/sendSms");

		build.params(map).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;

			@Override
			public void onError(Call request, Exception e, int id) {
				onFailure(e);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					if (mCode == 200) {
						if (delegate != null) {
							delegate.launchData(
									null,
									USER_SEND_VERIFICATIONCODE_ACTION.SEND_VERIFICATIONCODE,
									"");
						}
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);

						if (delegate != null) {
							delegate.launchDataError(errInfo);
						}
					}
				} catch (JSONException e) {
					onFailure(e);
				}
			}

		});
	}

	public void doXjsBingingiPhone(Map<String, String> map) {
		// Sends the map as GET query parameters and reports USER_BIND_PHONE with null data on code
		// 200. No user data is read from the reply.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		GetBuilder build = OkHttpUtils.get()
				.url("https://mobile.newsportal.example/v3/api/querySendDetailsBandmobile");
		build.params(map).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;

			@Override
			public void onError(Call call, Exception e, int id) {
				onFailure(e);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					if (mCode == 200) {
						if (delegate != null) {
							delegate.launchData(null,
									USER_BIND_PHONE.USER_BIND_PHONE, "");
						}
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);

						if (delegate != null) {
							delegate.launchDataError(errInfo);
						}
					}
				} catch (JSONException e) {
					onFailure(e);
				}
			}
		});
	}

	public void doSendDetailLoginXjs(Map<String, String> map) {
		// Same reply handling as doLoginXjs, but sent as a GET with the map as query parameters.
		// The entity is reported as LOGIN, so a listener handles this result exactly like a
		// password login.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		GetBuilder build = OkHttpUtils.get().url("https://mobile.newsportal.example/v3/api/querySendDetailsLogin");

		build.params(map).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;

			@Override
			public void onError(Call request, Exception e, int id) {
				onFailure(e);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					// On code 200 the entity is built with the same token and user_info nesting as
					// doLoginXjs; any other code is reported with the server's message.
					if (mCode == 200) {
						Gson gson = new Gson();
						UserXjsDto obj = gson.fromJson(jso.toString(),
								UserXjsDto.class);

						UserInfoXjsEntity user = new UserInfoXjsEntity();
						if (obj != null && obj.getData() != null) {
							if (obj.getData().getToken() != null
									&& obj.getData().getUser_info() != null) {
								UserInfoXjsNetEntity userInfo = obj.getData()
										.getUser_info();

								String token = obj.getData().getToken()
										.getToken();

								user.setUserId(userInfo.getId());
								user.setToken(token);
								user.setAppID(userInfo.getAppID());
								user.setName(userInfo.getName());
								user.setNickName(userInfo.getNickName());
								user.setMobile(userInfo.getMobile());
								user.setEmail(userInfo.getEmail());
								user.setMyCode(userInfo.getMyCode());
								user.setInviterID(userInfo.getInviterID());
								user.setScoreNow(userInfo.getScoreNow());
								user.setCode(userInfo.getCode());
								user.setReporterID(userInfo.getReporterID());
								user.setIsOpenReporterSpace(userInfo
										.getIsOpenReporterSpace());
								user.setReporterType(userInfo.getReporterType());
								user.setProvince(userInfo.getProvince());
								user.setCity(userInfo.getCity());
								user.setDistrict(userInfo.getDistrict());
								user.setAddress(userInfo.getAddress());
								user.setLevel_name(userInfo.getLevel_name());
								user.setQqName(userInfo.getQqName());
								user.setWechatName(userInfo.getWechatName());
								user.setWeiboName(userInfo.getWeiboName());

								user.setVip_expirationtime(userInfo
										.getVip_expirationtime());
								user.setIs_free(userInfo.getIs_free());
								user.setIs_vip(userInfo.getIs_vip());
								user.setProvince_name(userInfo
										.getProvince_name());
								user.setCity_name(userInfo.getCity_name());
								user.setDistrict_name(userInfo
										.getDistrict_name());
								user.setWeb_token(userInfo.getWeb_token());
								user.setWeb_time(userInfo.getWeb_time());
								user.setStatus(userInfo.getStatus());
								user.setSex(userInfo.getSex());
								user.setBirthday(userInfo.getBirthday());
								user.setIsorganization(userInfo
										.getIsorganization());
								user.setVideotoken(userInfo.getVideotoken());
								user.setHead(userInfo.getHead());
							}
						}
						if (delegate != null) {
							delegate.launchData(user,
									USER_LOGIC_ACTION.LOGIN, "");
						}
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);

						if (delegate != null) {
							delegate.launchDataError(errInfo);
						}

					}
				} catch (JSONException e) {
					onFailure(e);
				}
			}

		});
	}

	public void doXjsModifyPassWordByCode(Map<String, String> map) {
		// Sends the map as GET query parameters. On code 200 it reports MODIFY_PASSWORD with the
		// Integer code as data, not null as doModifyPassword does.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		GetBuilder build = OkHttpUtils.get().url("https://mobile.newsportal.example/v3/api/querySendDetailsFinpwd");

		build.params(map).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;

			@Override
			public void onError(Call request, Exception e, int id) {
				onFailure(e);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					if (mCode == 200) {
						if (delegate != null) {
							// mCode is boxed, so the listener receives Integer 200 as the data
							// object.
							delegate.launchData(mCode,
									MODIFY_ACTION.MODIFY_PASSWORD, "");
						}
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);

						if (delegate != null) {
							delegate.launchDataError(errInfo);
						}
					}
				} catch (JSONException e) {
					onFailure(e);
				}
			}

		});
	}

	public void getUserCommentList(Map<String, String> map) {
		// Posts the map and turns the reply's comment list into Comment objects for the delegate,
		// together with the server's start record.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		PostFormBuilder build = OkHttpUtils
				.post()
				.url("http://203.0.113.10:9180/index.php?m=comment&c=index&a=public_app_android_user_list&commentid=1");

		build.params(map).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;
			int serverRecord;

			@Override
			public void onError(Call request, Exception e, int id) {
				onFailure(e);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);
					// The start record is read before the code is checked, so a reply without it
					// throws JSONException and is reported as a -1 failure, even when the server
					// returned an error code.
					serverRecord = jso.getInt(Constant.KEY_STARTRECORD);

					if (mCode == 0) {
						Gson gson = new Gson();
						// Gson parses the reply into UserCommentResDto, whose comment list holds
						// one string map per comment.
						UserCommentResDto obj = gson.fromJson(jso.toString(),
								UserCommentResDto.class);
						List<Map<String, String>> data = obj.getComment();

						List<Comment> comments = new ArrayList<Comment>();
						// Caps how many entries are converted. The check runs before the
						// increment, so entries are added while cardinal goes from 0 to 10; after
						// 11 entries cardinal is 11, and 11 > 10 stops the loop. At most 11
						// comments are reported.
						int cardinal = 0;
						for (Map<String, String> comment : data) {
							if (cardinal > 10) {
								break;
							}
							cardinal++;
							Comment commentBean = new Comment();
							commentBean.setDetailTitle(comment
									.get(("newsTitle")));
							commentBean.setColumnId(comment.get("columnId"));
							commentBean.setDetailId(comment.get("detailId"));
							commentBean.setCommentDescription(comment
									.get("commentDescription"));
							commentBean.setCommentTime(comment
									.get("updateTime"));
							commentBean.setCommentId(comment.get("commentId"));
							String ZanNum = comment
									.get("zanNum");
							// StringUtils.isNotEmpty is false for both null and "", so a missing
							// or empty zanNum gives a count of 0 instead of a parse attempt.
							if (StringUtils.isNotEmpty(ZanNum)) {
								commentBean.setZanNum(Integer.valueOf(comment
										.get("zanNum")));
							} else {
								commentBean.setZanNum(0);
							}
							commentBean.setPicUrl(comment
									.get("picUrl"));
							commentBean.setNewsUrl(comment
									.get("newsUrl"));
							// contentType has no empty check, so each entry must carry a numeric
							// contentType for Integer.valueOf to succeed.
							commentBean
									.setContentType(Integer.valueOf(comment
											.get("contentType")));
							comments.add(commentBean);
						}

						if (delegate != null) {
							// The start record read above is passed as the third argument so the
							// listener can page; the other calls here pass "" in that position.
							delegate.launchData(comments,
									USER_COMMENT_ACTION.LOADDATA, serverRecord);

						}
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);

						if (delegate != null) {
							delegate.launchDataError(errInfo);
						}
					}

				} catch (JSONException e) {
					onFailure(e);
				}
			}

		});
	}

	public void getUserLikeList(Map<String, String> map, String URL) {
		// Fetches the list from the URL given by the caller, using GET with the map as query
		// parameters and the app_key and app_secret headers. On code 0 it reports the NewsEntity
		// list from UserLikeResDto as LOADDATA.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		GetBuilder build = OkHttpUtils.get()
				.url(URL)
				.addHeader("app_key", "YOUR_CMS_APP_KEY")
				.addHeader("app_secret", "YOUR_CMS_APP_SECRET");
		build.params(map).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;
			int serverRecord;

			@Override
			public void onError(Call request, Exception e, int id) {
				// Failures go to onUserLikeFailure rather than onFailure, so the ErrorInfo carries
				// the LOADDATA flag.
				onUserLikeFailure(e);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					if (mCode == 0) {
						Gson gson = new Gson();
						UserLikeResDto obj = gson.fromJson(jso.toString(),
								UserLikeResDto.class);
						// The list is passed on as Gson produced it, with no conversion or limit,
						// unlike getUserCommentList.
						List<NewsEntity> data = obj.getData();

						if (delegate != null) {
							delegate.launchData(data,
									USER_LIKE_ACTION.LOADDATA, serverRecord);
						}
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);
						// Server errors get the same KEY_FLAG tag as local failures, so the
						// listener checks one place for LOADDATA whatever the failure source.
						Map<String, Object> userInfo = new HashMap<String, Object>();
						userInfo.put(Constant.KEY_FLAG,
								USER_LIKE_ACTION.LOADDATA);
						errInfo.setUserInfo(userInfo);

						if (delegate != null) {
							delegate.launchDataError(errInfo);
						}
					}
				} catch (JSONException e) {
					onUserLikeFailure(e);
				}
			}

		});
	}

	/**
	 * Works like onFailure with code -1, but adds KEY_FLAG set to LOADDATA and always reports to
	 * the delegate field. The log prefix names getUserLikeList.
	 */
	public void onUserLikeFailure(Throwable e) {
		ErrorInfo errInfo = new ErrorInfo();
		errInfo.setErrorCode(-1);
		errInfo.setErrorMsg(e.getLocalizedMessage());
		errInfo.setThrowable(e);
		Map<String, Object> userInfo = new HashMap<String, Object>();
		userInfo.put(Constant.KEY_FLAG, USER_LIKE_ACTION.LOADDATA);
		errInfo.setUserInfo(userInfo);
		if (delegate != null) {
			delegate.launchDataError(errInfo);
		}
		Log.i(TAG, "getUserLikeList: " + errInfo.toString());
	}

	public void cancelUserStore(Map<String, String> map, String URL) {
		// Posts the map to the caller's URL with the app_key and app_secret headers. On code 0 it
		// reports an empty string as data with CANCEL_STORE.
		if (map == null) {
			map = new HashMap<String, String>();
		}

		PostFormBuilder build = OkHttpUtils.post().url(URL)
				.addHeader("app_key", "YOUR_CMS_APP_KEY")
				.addHeader("app_secret", "YOUR_CMS_APP_SECRET");
		build.params(map).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;

			@Override
			public void onError(Call request, Exception e, int id) {
				onCancelUserStoreFailure(e);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					if (mCode == 0) {
						if (delegate != null) {
							// The data argument is "" rather than null; only the CANCEL_STORE
							// action carries meaning for the listener.
							delegate.launchData("",
									USER_LIKE_ACTION.CANCEL_STORE, "");
						}
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);
						// The CANCEL_STORE tag lets a listener also used for getUserLikeList tell
						// this failure from a list-load failure.
						Map<String, Object> userInfo = new HashMap<String, Object>();
						userInfo.put(Constant.KEY_FLAG,
								USER_LIKE_ACTION.CANCEL_STORE);
						errInfo.setUserInfo(userInfo);
						if (delegate != null) {
							delegate.launchDataError(errInfo);
						}
					}
				} catch (JSONException e) {
					onCancelUserStoreFailure(e);
				}
			}

		});
	}

	/**
	 * Same as onUserLikeFailure except that the flag is CANCEL_STORE and the log prefix names
	 * cancelUserStore.
	 */
	private void onCancelUserStoreFailure(Throwable e) {
		ErrorInfo errInfo = new ErrorInfo();
		errInfo.setErrorCode(-1);
		errInfo.setErrorMsg(e.getLocalizedMessage());
		errInfo.setThrowable(e);
		Map<String, Object> userInfo = new HashMap<String, Object>();
		userInfo.put(Constant.KEY_FLAG, USER_LIKE_ACTION.CANCEL_STORE);
		errInfo.setUserInfo(userInfo);
		if (delegate != null) {
			delegate.launchDataError(errInfo);
		}
		Log.i(TAG, "cancelUserStore: " + errInfo.toString());
	}

	public void doFindPassword(Map<String, String> map) {
		// Posts the map with the app_key and app_secret headers and reports FIND_PASSWORD with
		// null data on code 0. Other codes are passed on with the server's message.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		PostFormBuilder build = OkHttpUtils.post()
				.url("http://203.0.113.10:9182/crm/rest/crm/api/customer/retrievepwd")
				.addHeader("app_key", "YOUR_CRM_APP_KEY")
				.addHeader("app_secret", "YOUR_CRM_APP_SECRET");
		build.params(map).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;

			@Override
			public void onError(Call request, Exception e, int id) {
				onFailure(e);
			}

			@Override
			public void onResponse(String result, int id) {
				try {

					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					if (mCode == 0) {
						if (delegate != null) {
							delegate.launchData(null,
									USER_FIND_PASSWORD_ACTION.FIND_PASSWORD,
									"");
						}
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);

						if (delegate != null) {
							delegate.launchDataError(errInfo);
						}
					}
				} catch (JSONException e) {
					onFailure(e);
				}
			}

		});
	}

	public void doSendVerificationCode(Map<String, String> map) {
		// Posts the map with the app_key and app_secret headers and reports SEND_VERIFICATIONCODE
		// with null data on code 0. This success code differs from doXjsSendVerificationCode,
		// which expects 200.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		PostFormBuilder build = OkHttpUtils.post()
				.url("http://203.0.113.10:9182/crm/rest/crm/api/customer/verifycode")
				.addHeader("app_key", "YOUR_CRM_APP_KEY")
				.addHeader("app_secret", "YOUR_CRM_APP_SECRET");
		build.params(map).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;

			@Override
			public void onError(Call request, Exception e, int id) {
				onFailure(e);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					if (mCode == 0) {
						if (delegate != null) {
							delegate.launchData(
									null,
									USER_SEND_VERIFICATIONCODE_ACTION.SEND_VERIFICATIONCODE,
									"");
						}
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);

						if (delegate != null) {
							delegate.launchDataError(errInfo);
						}
					}
				} catch (JSONException e) {
					onFailure(e);
				}
			}

		});
	}

	public void doRegister(Map<String, String> map) {
		// Posts the map with the app_key and app_secret headers. Unlike the other methods, it
		// reads the code as a string and, on "0", passes the whole reply as a Map of String to
		// String. Its errors carry KEY_FLAG set to REGISTER.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		PostFormBuilder build = OkHttpUtils.post()
				.url("http://203.0.113.10:9182/crm/rest/crm/api/customer/signup/code")
				.addHeader("app_key", "YOUR_CRM_APP_KEY")
				.addHeader("app_secret", "YOUR_CRM_APP_SECRET");
		build.params(map).build().execute(new StringCallback() {
			// The code is kept as a string here, so the success test compares text and the error
			// branch parses it back into an int.
			String mCode = "-1";
			String mMsg = null;

			@Override
			public void onError(Call request, Exception e, int id) {
				onRegisterFailure(e);
			}

			@Override
			public void onResponse(String result, int id) {
				try {

					JSONObject jso = new JSONObject(result);

					// org.json's getString also returns non-string values as text, so a numeric 0
					// in the reply becomes "0" and still matches below.
					mCode = jso.getString(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					if (mCode.equals("0")) {
						Gson gson = new Gson();

						// The raw reply is read as a flat string map, which fits only when every
						// top-level value converts to a string; a nested object in the reply would
						// not fit this type.
						Map<String, String> zips = gson.fromJson(result,
								new TypeToken<Map<String, String>>() {
								}.getType());

						if (delegate != null) {
							delegate.launchData(zips,
									USER_REGISTER_ACTION.REGISTER, "");
						}
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						// The error code must be a numeric string, for example "1003" becomes
						// 1003; non-numeric text makes parseInt throw.
						errInfo.setErrorCode(Integer.parseInt(mCode));
						errInfo.setErrorMsg(mMsg);
						Map<String, Object> userInfo = new HashMap<String, Object>();
						userInfo.put(Constant.KEY_FLAG,
								USER_REGISTER_ACTION.REGISTER);
						errInfo.setUserInfo(userInfo);

						if (delegate != null) {
							delegate.launchDataError(errInfo);
						}
					}
				} catch (JSONException e) {
					onRegisterFailure(e);
				}
			}

		});
	}

	/**
	 * Reports code -1 with KEY_FLAG set to REGISTER to the delegate field, and logs with a
	 * doRegister prefix, so register failures are tagged the same way as doRegister's server
	 * errors.
	 */
	private void onRegisterFailure(Throwable e) {
		ErrorInfo errInfo = new ErrorInfo();
		errInfo.setErrorCode(-1);
		errInfo.setErrorMsg(e.getLocalizedMessage());
		errInfo.setThrowable(e);
		Map<String, Object> userInfo = new HashMap<String, Object>();
		userInfo.put(Constant.KEY_FLAG, USER_REGISTER_ACTION.REGISTER);
		errInfo.setUserInfo(userInfo);
		if (delegate != null) {
			delegate.launchDataError(errInfo);
		}
		Log.i(TAG, "doRegister: " + errInfo.toString());
	}

	public void doModifyPassword(Map<String, String> map) {
		// Posts the map with the app_key and app_secret headers and reports MODIFY_PASSWORD with
		// null data on code 0.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		PostFormBuilder build = OkHttpUtils.post()
				.url("http://203.0.113.10:9182/crm/rest/crm/api/customer/update/password")
				.addHeader("app_key", "YOUR_CRM_APP_KEY")
				.addHeader("app_secret", "YOUR_CRM_APP_SECRET");
		build.params(map).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;

			@Override
			public void onError(Call request, Exception e, int id) {
				onFailure(e);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					if (mCode == 0) {
						if (delegate != null) {
							delegate.launchData(null,
									MODIFY_ACTION.MODIFY_PASSWORD, "");
						}
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);

						if (delegate != null) {
							delegate.launchDataError(errInfo);
						}
					}
				} catch (JSONException e) {
					onFailure(e);
				}
			}

		});
	}

	public void doModifyUserInfo(Map<String, String> map) {
		// Posts the map with the app_key and app_secret headers and reports MODIFY_USERINFO with
		// null data on code 0; the reply body is not parsed further.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		PostFormBuilder build = OkHttpUtils.post()
				.url("http://203.0.113.10:9182/crm/rest/crm/api/customer/update")
				.addHeader("app_key", "YOUR_CRM_APP_KEY")
				.addHeader("app_secret", "YOUR_CRM_APP_SECRET");
		build.params(map).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;

			@Override
			public void onError(Call request, Exception e, int id) {
				onFailure(e);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					if (mCode == 0) {
						if (delegate != null) {
							delegate.launchData(null,
									MODIFY_ACTION.MODIFY_USERINFO, "");
						}
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);

						if (delegate != null) {
							delegate.launchDataError(errInfo);
						}

					}
				} catch (JSONException e) {
					onFailure(e);
				}
			}

		});
	}

	public void doInviteCode(Map<String, String> map) {
		// Posts the map with the app_key and app_secret headers and reports INVITECODE with null
		// data on code 0.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		PostFormBuilder build = OkHttpUtils.post()
				.url("http://203.0.113.10:9182/crm/rest/crm/api/customer/set/invitecodeby")
				.addHeader("app_key", "YOUR_CRM_APP_KEY")
				.addHeader("app_secret", "YOUR_CRM_APP_SECRET");
		build.params(map).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;

			@Override
			public void onError(Call request, Exception e, int id) {
				onFailure(e);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);
					if (mCode == 0) {
						if (delegate != null) {
							delegate.launchData(null, INVITECODE_ACTION.INVITECODE, "");
						}
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);

						if (delegate != null) {
							delegate.launchDataError(errInfo);
						}
					}
				} catch (JSONException e) {
					onFailure(e);
				}
			}

		});
	}

	// 三方登录
	public void loginThree(Map<String, String> map, final IListLaunch mDelegate) {
		// Reports to the mDelegate argument instead of the delegate field, so it can run alongside
		// field-based calls without sharing a listener. The entity is built from the reply with
		// the same rules as doLoginXjs.
		if (map == null) {
			map = new HashMap<>();
		}
		PostFormBuilder build = OkHttpUtils.post().url("https://mobile.newsportal.example/v3/api/login_three");

		build.params(map).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;

			@Override
			public void onError(Call request, Exception e, int id) {
				// The two-argument onFailure sends the -1 error to mDelegate, not to the field.
				onFailure(e, mDelegate);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					if (mCode == 200) {
						Gson gson = new Gson();
						UserXjsDto obj = gson.fromJson(jso.toString(), UserXjsDto.class);

						UserInfoXjsEntity user = new UserInfoXjsEntity();
						// As in doLoginXjs, the fields are copied only when both the token object
						// and user_info are present; otherwise an empty entity is reported.
						if (obj != null && obj.getData() != null) {
							if (obj.getData().getToken() != null
									&& obj.getData().getUser_info() != null) {
								UserInfoXjsNetEntity userInfo = obj.getData().getUser_info();

								String token = obj.getData().getToken().getToken();

								user.setUserId(userInfo.getId());
								user.setToken(token);
								user.setAppID(userInfo.getAppID());
								user.setName(userInfo.getName());
								user.setNickName(userInfo.getNickName());
								user.setMobile(userInfo.getMobile());
								user.setEmail(userInfo.getEmail());
								user.setMyCode(userInfo.getMyCode());
								user.setInviterID(userInfo.getInviterID());
								user.setScoreNow(userInfo.getScoreNow());
								user.setCode(userInfo.getCode());
								user.setReporterID(userInfo.getReporterID());
								user.setIsOpenReporterSpace(userInfo
										.getIsOpenReporterSpace());
								user.setReporterType(userInfo.getReporterType());
								user.setProvince(userInfo.getProvince());
								user.setCity(userInfo.getCity());
								user.setDistrict(userInfo.getDistrict());
								user.setAddress(userInfo.getAddress());
								user.setLevel_name(userInfo.getLevel_name());
								user.setQqName(userInfo.getQqName());
								user.setWechatName(userInfo.getWechatName());
								user.setWeiboName(userInfo.getWeiboName());

								user.setVip_expirationtime(userInfo
										.getVip_expirationtime());
								user.setIs_free(userInfo.getIs_free());
								user.setIs_vip(userInfo.getIs_vip());
								user.setProvince_name(userInfo
										.getProvince_name());
								user.setCity_name(userInfo.getCity_name());
								user.setDistrict_name(userInfo
										.getDistrict_name());
								user.setWeb_token(userInfo.getWeb_token());
								user.setWeb_time(userInfo.getWeb_time());
								user.setStatus(userInfo.getStatus());
								user.setSex(userInfo.getSex());
								user.setBirthday(userInfo.getBirthday());
								user.setIsorganization(userInfo
										.getIsorganization());
								user.setVideotoken(userInfo.getVideotoken());
								user.setHead(userInfo.getHead());
							}
						}
						if (mDelegate != null) {
							// Both the action and the extra argument are empty strings, so
							// mDelegate learns the meaning of the result from being the listener
							// passed to this call.
							mDelegate.launchData(user, "", "");
						}
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);
						if (mDelegate != null) {
							mDelegate.launchDataError(errInfo);
						}
					}
				} catch (JSONException e) {
					onFailure(e, mDelegate);
				}
			}

		});
	}

	/**
	 * Requests the update record with GET and the app_key and app_secret headers but no
	 * parameters. On code 200 it parses the whole reply into a VersionBean through
	 * JsonTools.gsonToObject.
	 */
	public void checkUpdate(final IListLaunch mDelegate) {

		GetBuilder build = OkHttpUtils.get()
				.url("https://mobile.newsportal.example/v3/api/check_update")
				.addHeader("app_key", "YOUR_CRM_APP_KEY")
				.addHeader("app_secret", "YOUR_CRM_APP_SECRET");

		build.params(null).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;

			@Override
			public void onError(Call request, Exception e, int id) {
				onFailure(e, mDelegate);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					if (mCode == 200) {

                        Gson gson = new Gson();


						VersionBean versionBean
								= JsonTools.gsonToObject(jso.toString(), VersionBean.class);

						// The success path calls mDelegate without a null check, so callers must
						// pass a listener; the error paths do check.
						mDelegate.launchData(versionBean, "", "");
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);
						if (mDelegate != null) {
							mDelegate.launchDataError(errInfo);
						}
					}
				} catch (JSONException e) {
					onFailure(e, mDelegate);
				}
			}

		});
	}

	/**
	 * Sends the phone number as the single phoneNumbers query parameter. On code 200 it reports an
	 * empty string with empty action and extra arguments.
	 */
	public void sendSms(String phoneNumber, final IListLaunch mDelegate) {

		Map<String, String> params = new HashMap<>();
		params.put("phoneNumbers", phoneNumber);

		GetBuilder build = OkHttpUtils.get()
				.url("https://mobile.newsportal.example/v3/api/sendSms")
				.addHeader("app_key", "YOUR_CRM_APP_KEY")
				.addHeader("app_secret", "YOUR_CRM_APP_SECRET");

		build.params(params).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;

			@Override
			public void onError(Call request, Exception e, int id) {
				onFailure(e, mDelegate);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					if (mCode == 200) {
						// As in checkUpdate, success calls mDelegate directly, so a non-null
						// listener is required.
						mDelegate.launchData("", "", "");
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);
						if (mDelegate != null) {
							mDelegate.launchDataError(errInfo);
						}
					}
				} catch (JSONException e) {
					onFailure(e, mDelegate);
				}
			}

		});
	}

	/**
	 * Sends the number, code, password and confirmation as the query keys phoneNumbers, code,
	 * password and confirm_password. It reports to the given listener and passes the server's
	 * message as data on code 200.
	 */
	public void changePassword(String phone_number, String code,
			String password, String confirm_password,
			final IListLaunch mDelegate) {

		Map<String, String> params = new HashMap<>();
		params.put("phoneNumbers", phone_number);
		params.put("code", code);
		params.put("password", password);
		params.put("confirm_password", confirm_password);

		GetBuilder build = OkHttpUtils.get()
				.url("https://mobile.newsportal.example/v3/api/querySendDetailsFinpwd")
				.addHeader("app_key", "YOUR_CRM_APP_KEY")
				.addHeader("app_secret", "YOUR_CRM_APP_SECRET");

		build.params(params).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;

			@Override
			public void onError(Call request, Exception e, int id) {
				onFailure(e, mDelegate);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					if (mCode == 200) {
						// The message from the reply becomes the data object, so the listener can
						// display the server's confirmation text.
						mDelegate.launchData(mMsg, "", "");
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);
						if (mDelegate != null) {
							mDelegate.launchDataError(errInfo);
						}
					}
				} catch (JSONException e) {
					onFailure(e, mDelegate);
				}
			}

		});
	}

	public void doXjsGetUserInfo(Map<String, String> map) {
		// Sends the map as GET query parameters. On code 200 it reports the data part of
		// UserInfoXjsDto as USER_INFO_GET; nothing is written to the local store.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		GetBuilder build = OkHttpUtils.get()
				.url("https://mobile.newsportal.example/v3/api/profile");

		build.params(map).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;

			@Override
			public void onError(Call request, Exception e, int id) {
				onFailure(e);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					if (mCode == 200) {
						Gson gson = new Gson();
						UserInfoXjsDto obj = gson.fromJson(jso.toString(),
								UserInfoXjsDto.class);

						if (delegate != null) {
							// Only obj.getData() is passed on, so the listener receives the
							// profile object without the code and message wrapper.
							delegate.launchData(obj.getData(),
									USER_INFO.USER_INFO_GET, "");
						}
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);
						if (delegate != null) {
							delegate.launchDataError(errInfo);
						}
					}

				} catch (JSONException e) {
					onFailure(e);
				}
			}

		});
	}

	public void doXjsChangeUserInfo(Map<String, String> map) {
		// Posts the map and reports the updated profile from UserInfoXjsDto as USER_INFO_CHANGE on
		// code 200; the stored UserInfoXjsEntity is not refreshed here.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		PostFormBuilder build = OkHttpUtils.post().url(
				"https://mobile.newsportal.example/v3/api/profileNew");

		build.params(map).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;

			@Override
			public void onError(Call request, Exception e, int id) {
				onFailure(e);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					if (mCode == 200) {
						Gson gson = new Gson();
						UserInfoXjsDto obj = gson.fromJson(jso.toString(),
								UserInfoXjsDto.class);

						if (delegate != null) {
							delegate.launchData(obj.getData(),
									USER_INFO.USER_INFO_CHANGE, "");
						}
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);
						if (delegate != null) {
							delegate.launchDataError(errInfo);
						}
					}

				} catch (JSONException e) {
					onFailure(e);
				}
			}

		});
	}

	public void doUpLoadUserIcon(File file, Map<String, String> map) {
		// Uploads the file as a multipart part named head, using the file's own name, together
		// with the map as form fields. On code 200 it reports the server's message as
		// USER_HEAD_UPLOAD.
		if (map == null) {
			map = new HashMap<String, String>();
		}
		PostFormBuilder build = OkHttpUtils.post()
				.addFile("head", file.getName(), file);
		build.params(map).url("https://mobile.newsportal.example/v3/api/avatar").build()
				.execute(new StringCallback() {
					int mCode = -1;
					String mMsg = null;

					@Override
					public void onError(Call call, Exception e, int id) {
						onFailure(e);
					}

					@Override
					public void onResponse(String result, int id) {
						try {
							JSONObject jso = new JSONObject(result);

							mCode = jso.getInt(Constant.KEY_CODE);
							mMsg = jso.getString(Constant.KEY_MSG);

							if (mCode == 200) {
								if (delegate != null) {
									// The server's message, not a parsed object, is the data given
									// to the listener.
									delegate.launchData(mMsg,
											USER_INFO.USER_HEAD_UPLOAD, "");
								}
							} else {
								ErrorInfo errInfo = new ErrorInfo();
								errInfo.setErrorCode(mCode);
								errInfo.setErrorMsg(mMsg);

								if (delegate != null) {
									delegate.launchDataError(errInfo);
								}
							}
						} catch (JSONException e) {
							onFailure(e);
						}
					}
				});
	}

	public void doXjsBindAccount(Map<String, String> map,
			final IListLaunch mDelegate) {
		if (map == null) {
			map = new HashMap<String, String>();
		}
		PostFormBuilder build = OkHttpUtils.post().url(
				"https://mobile.newsportal.example/v3/api/bind_account");

		build.params(map).build().execute(new StringCallback() {
			int mCode = -1;
			String mMsg = null;

			@Override
			public void onError(Call request, Exception e, int id) {
				onFailure(e, mDelegate);
			}

			@Override
			public void onResponse(String result, int id) {
				try {
					JSONObject jso = new JSONObject(result);

					mCode = jso.getInt(Constant.KEY_CODE);
					mMsg = jso.getString(Constant.KEY_MSG);

					if (mCode == 200) {
						Gson gson = new Gson();
						UserInfoXjsDto obj = gson.fromJson(jso.toString(),
								UserInfoXjsDto.class);

						if (mDelegate != null) {
							mDelegate.launchData(obj.getData(),
									USER_INFO.USER_BIND_ACCOUNT, "");
						}
					} else {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(mCode);
						errInfo.setErrorMsg(mMsg);

						if (mDelegate != null) {
							mDelegate.launchDataError(errInfo);
						}
					}
				} catch (JSONException e) {
					onFailure(e, mDelegate);
				}
			}

		});
	}
}
