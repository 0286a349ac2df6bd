/*
 * Caches report-list pages as NewsEntity rows of type Constant.TYPE_NEWS, keyed by column id.
 * addReport tags each row with the page's startRecord and nextRecord, so getReportList can return
 * one cached page by its startRecord.
 */
package com.neusoft.app.xjsdaily.phone.dao;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.entity.ColumnEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

import org.apache.commons.lang.StringUtils;

/**
 * 爆料一览Dao
 * 用来操作本地数据库，将爆料一览信息插入本地或从本地查询
 *
 */
public class ReportDao {
	
	private static String TAG = ReportDao.class.getName();

	/** 本地数据库存取类 */
	private FinalDb db;

	private Context mContext;
	
	public ReportDao(Context context){
		mContext=context;
		db=CommonUtil.getLocalDb(mContext);
	}
	
	/**
	 * 缓存爆料一览列表
	 * 
	 * @param newsList
	 * @param startRecord
	 * @param nextRecord
	 */
	public void addReport(List<NewsEntity> newsList, String startRecord, String nextRecord) {
		Log.i(TAG, "缓存爆料 addReport");
		db.beginTransaction();

		// An empty startRecord marks the first page, so the column's older cached rows of this
		// type are dropped before saving. StringUtils.equals treats null as unequal to "", so a
		// null startRecord keeps the old rows. An empty list makes get(0) throw; the exception is
		// caught and logged, and nothing is saved.
		if (StringUtils.equals(startRecord, "")) {// 删除本地对应栏目缓存
			try {
				db.deleteByWhere(NewsEntity.class,
						"columnId = " + quote(newsList.get(0).getColumnId()) + " and newsType= '"+Constant.TYPE_NEWS +"'");
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
		for (NewsEntity news : newsList) {
			news.setStartRecord(startRecord);
			news.setNextRecord(nextRecord);
			db.save(news);
		}

		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * 从本地获取爆料一览数据
	 * 
	 * @param startRecord
	 * @param recordLimit
	 * @return
	 */
	public List<NewsEntity> getReportList(ColumnEntity column, String startRecord,
			int recordLimit) {
		Log.i(TAG, "从本地获取爆料一览 getReportList");
		List<NewsEntity> list = db.findAllByWhere(NewsEntity.class, 
				"columnId = " + quote(column.getColumnId()) + " "+" and newsType= '"+Constant.TYPE_NEWS+"' " 
		        + " and startRecord=" + quote(startRecord), "id LIMIT " + recordLimit);
		return list;
	}

	private static String quote(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
}
