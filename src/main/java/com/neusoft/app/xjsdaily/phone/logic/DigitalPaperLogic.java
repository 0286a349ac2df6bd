/*
 * Loads a digital paper's pages for a date, caching them in the local FinalDb with a fallback to
 * the newest cached date. It also fetches the news list for one item. The two request types go
 * through the inherited getNetJsonData and postNetJsonData helpers and are told apart in
 * loadDataFinished by REQUEST_ORIGINAL_LIST and REQUEST_NEWS_INFO. Page lists use the fields
 * selectDate and tip, which getOriginalList(url, date) sets before requesting; they key both the
 * saved rows and the cache queries. News info is parsed straight from the JSON object and is never
 * cached.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.content.Context;

import com.neusoft.app.xjsdaily.phone.callback.IOriginalHandler;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.entity.DigitalPaperNewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.OriginalEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;
import com.neusoft.app.xjsdaily.phone.utils.LocalCacheUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DigitalPaperLogic extends AbsLogic {

	/**
	 * These request-type codes are passed to the fetch helpers, and loadDataFinished compares
	 * against them to pick the branch.
	 */
	public static final int REQUEST_ORIGINAL_LIST = 1;
	public static final int REQUEST_NEWS_INFO = 2;
	private String selectDate;
	private String tip;
	private IOriginalHandler mLogicHandler;
	private FinalDb db;

	public DigitalPaperLogic(Context mContext) {
		db = CommonUtil.getLocalDb(mContext);
		this.mContext = mContext;
	}

	public void getOriginalList(String url, String date) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(Constant.KEY_UDID, CommonUtil.getMachineId(mContext));
		params.put("date", date);
		selectDate = date;
		if (url.contains("https://epaper.example/daily/publish/Handler")) {
			tip = "bjrb";
		} else if (url
				.contains("https://epaper.example/evening/publish/Handler")) {
			// As in the index logic, tip stays unchanged when the URL matches neither edition.
			tip = "bjwb";
		}
		getNetJsonData(url, params, REQUEST_ORIGINAL_LIST);
	}

	@Override
	public Object analyscJsonData(JSONObject jsonObject, String mTip)
			throws JSONException {
		JSONArray jsonArray = jsonObject.getJSONArray("columns");
		List<OriginalEntity> list = new ArrayList<OriginalEntity>();
		if (jsonArray == null) {
			return list;
		} else {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = (JSONObject) jsonArray.get(i);
				OriginalEntity entity = new OriginalEntity();
				entity.setImageNavigationPublishPath(json
						.getString("imageNavigationPublishPath"));
				entity.setImagePublishPath(json.getString("imagePublishPath"));
				entity.setPdfPublishPath(json.getString("pdfPublishPath"));
				// pdfName is the last slash-separated segment of the PDF path. For example,
				// "x/y/p01.pdf" gives "p01.pdf", stored locally as the cache directory for mTip
				// plus "/p01.pdf". A path with no slash is used whole.
				String pdfName = json.getString("pdfPublishPath").split("/")[json
						.getString("pdfPublishPath").split("/").length - 1];
				entity.setLocalPdfPublishPath(LocalCacheUtil
						.getCacheImgDir(mContext, mTip) + "/" + pdfName);
				entity.setHtmlPublishPath(json.getString("htmlPublishPath"));
				// ORIGINAL_PLATE_ORDER is kept as a string and is the sort column for the cache
				// queries in getOriginalList.
				entity.setORIGINAL_PLATE_ORDER(json
						.getString("ORIGINAL_PLATE_ORDER"));
				entity.setODATE(selectDate);
				entity.setPID(json.getString("PID"));
				entity.setOID(json.getString("OID"));
				entity.setPNAME(json.getString("PNAME"));
				entity.setNAVIGATION_IMAGE_NAME(json.getString("NAVIGATION_IMAGE_NAME"));
				entity.setTIP(mTip);
				list.add(entity);
			}
			return list;
		}
	}

	@Override
	public void loadDataFinished(int requestType, int resultCode, Object obj,
			String errorMsg) {
		if (requestType == REQUEST_ORIGINAL_LIST) {
			List<OriginalEntity> dataList = (List<OriginalEntity>) (obj);
			// A null or empty page list falls back to the cache. A non-empty list replaces the
			// cached rows for this date and paper first.
			if (obj == null || dataList.size() == 0) {
				dataList = getOriginalList();
			} else {
				saveOriginalList(dataList);
			}
			mLogicHandler.onLoadDataFinish(requestType, resultCode, dataList,
					errorMsg);
		} else if (requestType == REQUEST_NEWS_INFO) {
			// Here obj is cast to JSONObject and parsed directly. A null from
			// parseNewsInfoJsonData is passed to the handler unchanged.
			List<DigitalPaperNewsEntity> dataList = parseNewsInfoJsonData((JSONObject) obj);
			mLogicHandler.onLoadDataFinish(requestType, resultCode, dataList,
					errorMsg);
		}
	}

	public List<DigitalPaperNewsEntity> parseNewsInfoJsonData(
			JSONObject jsonObject) {
		// Any failure, such as a missing key, a wrong type or a null jsonObject, returns null
		// instead of a partial list.
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("news");
			List<DigitalPaperNewsEntity> list = new ArrayList<DigitalPaperNewsEntity>();
			if (jsonArray == null) {
				return list;
			} else {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = (JSONObject) jsonArray.get(i);
					DigitalPaperNewsEntity entity = new DigitalPaperNewsEntity();
					entity.setNewsId(json.getString("id"));
					entity.setTitle(json.getString("title"));
					entity.setNewsUrl(json.getString("newsUrl"));
					entity.setSummary(json.getString("summary"));
					entity.setPicUrl(json.getString("picUrl"));
					entity.setCommentCount(json.getInt("commentCount"));
					list.add(entity);
				}
				return list;
			}
		} catch (Exception e) {
			return null;
		}
	}

	public void saveOriginalList(List<OriginalEntity> dataArray) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("ODATE = '").append(selectDate).append("'").append(" AND ")
			.append("TIP = '").append(tip).append("'");
		// Existing rows for the same date and paper are removed before saving, so re-fetching a
		// day does not duplicate pages.
		db.deleteByWhere(OriginalEntity.class, buffer.toString());
		db.beginTransaction();
		for (OriginalEntity entity : dataArray) {
			db.save(entity);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	public List<OriginalEntity> getOriginalList() {
		List<OriginalEntity> listArray = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append("ODATE = '").append(selectDate).append("'").append(" AND ")
			.append("TIP = '").append(tip).append("'");
		listArray = db.findAllByWhere(OriginalEntity.class, buffer.toString(), "ORIGINAL_PLATE_ORDER");
		// Example: with no rows for the requested date, the single-row query ordered by ODATE DESC
		// finds the newest cached date for this tip. All pages of that date are then returned,
		// ordered by ORIGINAL_PLATE_ORDER.
		if (listArray == null || listArray.size() == 0) {
			// fall back to the most recent cached date for this paper
			StringBuffer buffer1 = new StringBuffer();
			buffer1.append("TIP = '").append(tip).append("'");
			List<OriginalEntity> vListArray = db.findAllByWhere(OriginalEntity.class,
					buffer1.toString(), "ODATE DESC, ORIGINAL_PLATE_ORDER LIMIT 1 ");
			if (vListArray != null && vListArray.size() != 0) {
				StringBuffer buffer2 = new StringBuffer();
				buffer2.append("ODATE = '").append(vListArray.get(0).getODATE()).append("'").append(" AND ")
					.append("TIP = '").append(tip).append("'");
				listArray = db.findAllByWhere(OriginalEntity.class,
						buffer2.toString(), "ORIGINAL_PLATE_ORDER");
			}
		}
		return listArray;
	}
	
	/**
	 * This request does not read or change selectDate or tip. The device id is sent under the same
	 * KEY_UDID key that the page-list request uses.
	 */
	public void getNewsInfo(Context context, String url, String newsId,
			String deviceId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(Constant.KEY_UDID, deviceId);
		params.put("newsId", newsId);
		params.put("terminalType", "Iphone");
		postNetJsonData(url, params, REQUEST_NEWS_INFO);
	}

	public void setmLogicHandler(IOriginalHandler mLogicHandler) {
		this.mLogicHandler = mLogicHandler;
	}


}
