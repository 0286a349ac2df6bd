/*
 * Loads a digital paper's article index for a date, caches it in the local FinalDb, and uses the
 * cache when the fetch gives nothing. getOriginalMuluList records selectDate and a paper key tip
 * chosen from the URL, then starts the inherited request. Parsing and both database queries read
 * these two fields, so they refer to whichever request was started last. loadDataFinished saves a
 * non-empty result, or swaps in cached rows, before handing the list to the handler.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.content.Context;

import com.neusoft.app.xjsdaily.phone.callback.IOriginalMuluHandler;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.entity.OriginalMuluEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DigitalMuluLogic extends AbsLogic {

	private String selectDate;
	private String tip;
	private List<OriginalMuluEntity> dataList;
	private IOriginalMuluHandler mLogicHandler;
	private FinalDb db;

	public DigitalMuluLogic(Context mContext) {
		db = CommonUtil.getLocalDb(mContext);
		this.mContext = mContext;
	}

	public void getOriginalMuluList(String url, String date) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(Constant.KEY_UDID, CommonUtil.getMachineId(mContext));
		params.put("date", date);
		params.put(Constant.KEY_STARTRECORD, "0");
		// Start record 0 with length 1000 asks for the list from the beginning in one batch.
		params.put(Constant.KEY_LEN, "1000");
		selectDate = date;
		// If the URL matches neither edition, tip keeps its previous value, which is null on a new
		// instance.
		if (url.contains("https://epaper.example/daily/publish/Handler")) {
			tip = "bjrb";
		} else if (url
				.contains("https://epaper.example/evening/publish/Handler")) {
			tip = "bjwb";
		}
		getNetJsonData(url, params);
	}

	@Override
	public Object analyscJsonData(JSONObject jsonObject, String mTip)
			throws JSONException {
		JSONArray jsonArray = jsonObject.getJSONArray("news");
		List<OriginalMuluEntity> list = new ArrayList<OriginalMuluEntity>();
		if (jsonArray == null) {
			return list;
		} else {
			for (int i = 0; i < jsonArray.length(); i++) {
				// Every listed key must be present in each entry, or JSONException leaves this
				// method. ODATE comes from the requested date, not from the JSON, and TIP comes
				// from the mTip argument.
				JSONObject json = (JSONObject) jsonArray.get(i);
				OriginalMuluEntity entity = new OriginalMuluEntity();
				entity.setImageUrl(json.getString("imageUrl"));
				entity.setNewURL(json.getString("NewURL"));
				entity.setNID(json.getInt("NID"));
				entity.setPNAME(json.getString("PNAME"));
				entity.setPNAMEID(json.getString("PNAMEID"));
				entity.setTitle(json.getString("title"));
				entity.setODATE(selectDate);
				entity.setTIP(mTip);
				list.add(entity);
			}
			return list;
		}
	}

	@Override
	public void loadDataFinished(int requestType, int resultCode, Object obj,
			String errorMsg) {
		// A null or empty result is replaced by cached rows, which may themselves be null. A
		// non-empty result overwrites the cache for this date and paper before it is passed on.
		dataList = (List<OriginalMuluEntity>) (obj);
		if (obj == null || dataList.size() == 0) {
			dataList = getOriginalMuluList();
		} else {
			saveOriginalMuluList(dataList);
		}
		mLogicHandler.onLoadDataFinish(resultCode, dataList, errorMsg);

	}

	public void saveOriginalMuluList(List<OriginalMuluEntity> dataArray) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("ODATE = '").append(selectDate).append("'").append(" AND ")
			.append("TIP = '").append(tip).append("'");
		// Rows for the same ODATE and TIP are deleted before the new ones are saved, so fetching
		// the same day again does not duplicate entries.
		db.deleteByWhere(OriginalMuluEntity.class, buffer.toString());
		db.beginTransaction();
		for (OriginalMuluEntity originalMuluDto : dataArray) {
			db.save(originalMuluDto);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	public List<OriginalMuluEntity> getOriginalMuluList() {
		List<OriginalMuluEntity> listArray = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append("ODATE = '").append(selectDate).append("'").append(" AND ")
			.append("TIP = '").append(tip).append("'");
		listArray = db.findAllByWhere(OriginalMuluEntity.class, buffer.toString(), "NID");
		// Example: if nothing is cached for the requested date but rows for tip "bjrb" exist under
		// two earlier dates, the single-row lookup returns a row from the later date. All of that
		// date's rows are then returned, ordered by NID.
		if (listArray == null || listArray.size() == 0) {
			// fall back to the most recent cached date for this paper
			StringBuffer buffer1 = new StringBuffer();
			buffer1.append("TIP = '").append(tip).append("'");
			List<OriginalMuluEntity> vListArray = db.findAllByWhere(OriginalMuluEntity.class,
					buffer1.toString(), "ODATE DESC, NID LIMIT 1 ");
			if (vListArray != null && vListArray.size() != 0) {
				StringBuffer buffer2 = new StringBuffer();
				buffer2.append("ODATE = '").append(vListArray.get(0).getODATE()).append("'").append(" AND ")
					.append("TIP = '").append(tip).append("'");
				listArray = db.findAllByWhere(OriginalMuluEntity.class,
						buffer2.toString(), "NID");
			}
		}
		return listArray;
	}

	public void setmLogicHandler(IOriginalMuluHandler mLogicHandler) {
		this.mLogicHandler = mLogicHandler;
	}




}
