/*
 * Stores the reading history as MyHistoryDataEntity rows in the local database. Entries are saved
 * one at a time and listed per storeDateTime value, highest id first. They can be removed singly
 * by id, by news id, or all together. Each write runs inside its own begin, mark-successful and
 * end sequence on the shared FinalDb handle.
 */
package com.neusoft.app.xjsdaily.phone.dao;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.neusoft.app.xjsdaily.phone.entity.MyHistoryDataEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class MyHistoryXjsDao {
	private static String TAG = MyHistoryXjsDao.class.getName();

	/** 本地数据库存取类 */
	private FinalDb db;

	private Context mContext;
	
	public MyHistoryXjsDao(Context context){
		mContext=context;
		db=CommonUtil.getLocalDb(mContext);	
	}

	/**
	 * 删除单条历史
	 * 
	 * @param id
	 */
	public void deleteHistory(String id) {
		Log.i(TAG, "删除单条历 deleteHistory");
		db.beginTransaction();
		{
			db.deleteByWhere(MyHistoryDataEntity.class, " id = " + quote(id));
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * 删除相同新闻ID的历史
	 * 
	 * @param newsId
	 */
	public void deleteHistoryByNewsId(String newsId) {
		Log.i(TAG, "删除相同新闻ID的历史 deleteHistoryByNewsId");
		db.beginTransaction();
		{
			// This filters on the newId column, so every history entry that shares the news id is
			// removed in one statement.
			db.deleteByWhere(MyHistoryDataEntity.class, " newId = " + quote(newsId));
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * 删除所有的历史
	 */
	public void deleteAllHistory() {
		Log.i(TAG, "删除所有历史数据 deleteAllHistory");
		db.beginTransaction();
		{
			db.deleteAll(MyHistoryDataEntity.class);
			// Resets SQLite's AUTOINCREMENT counter in sqlite_sequence for 'myhistorydata', so ids
			// start again from 1 after a full clear. It runs in the same transaction as the
			// delete.
			db.execSQL("update sqlite_sequence set seq = '0' where name= 'myhistorydata'");
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * 保存单条历史数据信息
	 * 
	 * @param myHistoryEntity
	 */
	public void saveOneHistory(MyHistoryDataEntity myHistoryEntity) {
		Log.i(TAG, "保存单条历史数据信息 saveOneHistory");
		db.beginTransaction();
			db.save(myHistoryEntity);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * 获取对应日期的历史记录
	 * 
	 * @return
	 */
	public List<MyHistoryDataEntity> getMyHistoryListByDate(String storeDateTime) {
		Log.i(TAG, "从本地获取历史信息 getMyHistoryListByDate");
		List<MyHistoryDataEntity> list = 
				db.findAllByWhere(MyHistoryDataEntity.class, " storeDateTime = " + quote(storeDateTime), "id desc");
		return list;
	}

	private static String quote(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

}
