/*
 * Keeps advertisement records in the local database. Entries are saved one at a time, read back
 * all together or filtered by a given entity's poster id, and cleared together. Every call goes
 * through the FinalDb handle that the constructor gets from CommonUtil.
 */
package com.neusoft.app.xjsdaily.phone.dao;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.neusoft.app.xjsdaily.phone.entity.AdEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class AdDao {

	private static String TAG = AdDao.class.getName();
	
	/** 本地数据库存取类 */
	private FinalDb db;

	private Context mContext;
	
	public  AdDao(Context context){
		mContext=context;
		db= CommonUtil.getLocalDb(mContext);
	}
	
	/**
	 * 获取广告信息  从本地
	 * 
	 * @return
	 */
	public List<AdEntity> getAd(AdEntity Info) {
		Log.i(TAG, "从本地获取记录 getAd");
		// The argument's poster id is matched against the adId column. quote wraps the value in
		// single quotes and doubles any inner quotes, so a null id becomes the literal 'null'.
		List<AdEntity> list = db.findAllByWhere(AdEntity.class, "adId = " + quote(Info.getPosterId()));
		return list;
	}

	private static String quote(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	public List<AdEntity> getAd() {
		Log.i(TAG, "从本地获取记录 getAd");
		List<AdEntity> list = db.findAllByWhere(AdEntity.class, "");
		return list;
	}
	
	/**
	 * 添加广告信息到本地
	 * 
	 * @param Info
	 */
	public void addAd(AdEntity Info) {
		db.beginTransaction();
		{
			db.save(Info);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * 删除广告信息：记录
	 * 
	 */
	public void deleteAd() {
		db.beginTransaction();
		{
			db.deleteByWhere(AdEntity.class, "");

		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
}
