package com.veldavan.sdk.transfer;

import android.content.Context;

import com.veldavan.sdk.collector.MobileInfoCollector;
import com.veldavan.sdk.connector.NetworkConnector;
import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.entity.AdslotEntity;
import com.veldavan.sdk.entity.AppDataEntity;
import com.veldavan.sdk.entity.BasicDataEntity;
import com.veldavan.sdk.entity.ExtDataEntity;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.entity.User;
import com.veldavan.sdk.handler.MobileInfoHandler;
import com.veldavan.sdk.handler.UserInfoHandler;
import com.veldavan.sdk.util.ADIDCache;
import com.veldavan.sdk.util.JsonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds one batched ad request for several slots and parses the reply into a list of ad entities.
 */
public class MultiADInfoPullTransfer{

	private List<BasicDataEntity> basicDataEntityList;
	private String adReqURL = FiadSDKConstant.BATCH_REQ_ADS_URL;
	private AppDataEntity appDataEntity = new AppDataEntity();
	private User user = new User();
	private ExtDataEntity extDataEntity = new ExtDataEntity();

	/**
	 * The result is kept in a field, so a null reply returns the previous call's list, or null on
	 * a new instance.
	 */
	public List<BasicDataEntity> transfer(Context context, String app_id,List<ImpressionEntity> impressionEntityList)
			throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			MobileInfoCollector mobileInfoCollector = new MobileInfoCollector(
					context);
			List<AdslotEntity> adslotEntityList = new ArrayList<AdslotEntity>();

			// A null or empty list still sends a request, with an empty impression array.
			if (impressionEntityList != null && impressionEntityList.size() > 0) {
				for (ImpressionEntity e : impressionEntityList) {
					AdslotEntity adslotEntity = new AdslotEntity();
					adslotEntity.setAdslot_id(e.getAdslot_id());
					adslotEntity.setAdslot_keywords(e.getAdslot_keywords());
					adslotEntity.setAdslot_type(e.getAdslot_type());

					String adslot_id = e.getAdslot_id();
					// Slots seen before send their comma-joined staged IDs from ADIDCache; unseen
					// slots send an empty string.
					if (ADIDCache.isHasKey(adslot_id)) {
						adslotEntity.setStaged_ids(ADIDCache.get(adslot_id));
					} else {
						adslotEntity.setStaged_ids("");
					}

					adslotEntityList.add(adslotEntity);
				}
			}

			/** impression **/
			String adSlotStr = JsonUtil.toJsonStr(adslotEntityList);

			params.put("impression", adSlotStr);

			/** app **/
			appDataEntity.setApp_id(app_id);

			params.put("app",
					MobileInfoHandler.updateAppInfo(appDataEntity,
							mobileInfoCollector));

			/** user **/
			this.user.setUser_id(UserInfoHandler.getUserID());
			params.put("user",
					MobileInfoHandler.updateUserInfo(this.user,
							mobileInfoCollector));

			/** device **/
			String deviceDynamic = MobileInfoHandler
					.createMobileDynamicInfoStr(mobileInfoCollector);
			params.put("device", deviceDynamic);

			/** EXT **/
			params.put("ext_data", JsonUtil.toJsonStr(extDataEntity));

			FiadSDKConstant.logv("params:" + params);
			
			String adInfoMultiStr = new NetworkConnector()
					.requestPostBySyn(adReqURL,params);
			FiadSDKConstant.logv("adReqURL:" + adReqURL);
			FiadSDKConstant.logi("adInfo:" + adInfoMultiStr);

			if(adInfoMultiStr!=null){
				Type adInfoEntityListType = new TypeToken<List<BasicDataEntity>>() {
				}.getType();
				Gson vdGson = JsonUtil.getInstance();
				basicDataEntityList = vdGson.fromJson(adInfoMultiStr,
						adInfoEntityListType);
			}

		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
			throw ex;
		} catch (JsonSyntaxException ejs) {
			ejs.printStackTrace();
			throw ejs;
		}
		return basicDataEntityList;
	}

}
