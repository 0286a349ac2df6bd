/*
 * Loads a single advertisement. getAd sends the device id, with app_key and app_secret headers, as
 * a GET to the advert endpoint for one fixed channel, and the JSON body is mapped with Gson onto
 * an AdDto. A zero code delivers the ad, wrapped in a one-element list, through onLoadDataFinish;
 * every other outcome goes through onFailure to onLoadDataError. setmLogicHandler must be called
 * before getAd, since the callback paths call the handler without a null check.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.dao.AdDao;
import com.neusoft.app.xjsdaily.phone.dto.AdDto;
import com.neusoft.app.xjsdaily.phone.entity.AdEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 功能描述：广告Logic
 */
public class AdLogic {
    public interface AdLogicHandler {
        <T> void onLoadDataFinish(Object result,  int errorCode, String errorMsg);
        void onLoadDataError(int errorCode, String errorMsg);
    }

    private static String TAG = AdLogic.class.getName();
    private Context mContext;
    private AdLogicHandler mLogicHandler;
	private AdDao mAdDao;

    public AdLogic(Context context) {
        mContext = context;
		mAdDao = new AdDao(context);
    }

	/*
	* 功能描述：获取广告
	*/
	public void getAd() {
		// 设置参数
		Map<String, String> params = new HashMap<String, String>();
		String uuid = CommonUtil.getMachineId(mContext);
		params.put(Constant.KEY_UDID, uuid);

		AdEntity ad = new AdEntity();
		// The {channelId} placeholder in the path is replaced with a fixed id before the request
		// is built.
		getNetJsonData("http://203.0.113.10:9180/rest/site/api/{channelId}/story/advert/uri".replace("{channelId}", "5b165687a010550e5ddc0e6a"), params, ad);
	}

    /**
     *功能描述：请求网络JSON类型的数据
     */
    private <T> void getNetJsonData(String url, Map<String, String> params, final T t) {
		GetBuilder builder = OkHttpUtils.get();

		builder.
				addHeader("app_key", "YOUR_APP_KEY").
				addHeader("app_secret", "YOUR_APP_SECRET").
				url(url).
				params(params).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				String errorMsg = mContext.getResources().getString(R.string.common_msg_network_fail);
				onFailure(-1, errorMsg, null);
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					// 构建Gson类的实例
					Gson gson = new Gson();
					AdDto adDto = null;
					if(!TextUtils.isEmpty(response)) {
						// 将json字符串转换为对应的Bean实例
						adDto = gson.fromJson(response, new TypeToken<AdDto>() {
						}.getType());
					} else {
						// An empty body falls back to a default AdDto, so the outcome then depends
						// on that class's default code.
						adDto = new AdDto();
					}

					int errorCode = adDto.getCode();
					String errorMsg = adDto.getMsg();

					if (errorCode == 0) {// 成功
						AdEntity ad = adDto.getData();

						// The handler always receives a List: a list of size one holding the ad,
						// or holding null if the DTO had no data.
						List<AdEntity> adList = new ArrayList<AdEntity>();
						adList.add(ad);
						mLogicHandler.onLoadDataFinish(adList, errorCode, errorMsg);
					} else {// 错误
						onFailure(errorCode, errorMsg, null);
					}
				} catch (Exception e) {
					String errorMsg = mContext.getResources().getString(R.string.common_msg_network_fail);
					onFailure(-1, errorMsg, null);
					Log.i(TAG, "Json类型转换错误。");
				}
			}
		});
    }

	/**
	 * Routes to onLoadDataFinish when a result is supplied and otherwise to onLoadDataError. Every
	 * caller in this class passes null, so these calls always reach onLoadDataError.
	 */
	private void onFailure(int errorCode, String errorMsg, Object result) {
		if(result != null) {
			mLogicHandler.onLoadDataFinish(result, errorCode, errorMsg);
		} else {
			mLogicHandler.onLoadDataError(errorCode, errorMsg);
		}
	}

    public void setmLogicHandler(AdLogicHandler LogicHandler) {
        this.mLogicHandler = LogicHandler;
    }
}
