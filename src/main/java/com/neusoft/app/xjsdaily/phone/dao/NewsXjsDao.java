/*
 * Caches news columns (ColumnXjsEntity) and saved search presets (SearchCustomEntity) in the local
 * database. The column save methods rewrite orderId from list position, and the user/other split
 * also sets the recommend flag, so the getColumnList queries return columns in that order. The
 * top, columntype and full listings sort by apporder instead. A search preset's customFlag of '1'
 * marks the one in use, and setSearchCustom moves that flag inside a single transaction. Each
 * write opens its own transaction on the FinalDb handle taken in the constructor.
 */
package com.neusoft.app.xjsdaily.phone.dao;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.SearchCustomEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class NewsXjsDao {

	private static String TAG = NewsDao.class.getName();

	/** 本地数据库存取类 */
	private FinalDb db;

	private Context mContext;
	
	public NewsXjsDao(Context context){
		mContext=context;
		db=CommonUtil.getLocalDb(mContext);
	}
	
	/**
	 * 保存用户选择栏目信息
	 * 
	 * @param list
	 */
	public void saveUserColumn(List<ColumnXjsEntity> list) {
		Log.i(TAG, "保存用户选择栏目信息 saveUserColumn");
		db.beginTransaction();
		{
			for (int i = 0; i < list.size(); i++) {
				ColumnXjsEntity column = list.get(i);
				// The list index becomes orderId and recommend is set to 1, which marks these as
				// the user's chosen columns in display order. For three columns the orderIds are
				// 0, 1 and 2.
				column.setOrderId(i);
				column.setRecommend(1);
				// 保存
				db.save(column);
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * 保存剩余的栏目信息
	 * 
	 * @param list
	 * @param size
	 */
	public void saveOtherColumn(List<ColumnXjsEntity> list, int size) {
		Log.i(TAG, "保存剩余的栏目信息 saveOtherColumn");
		db.beginTransaction();
		{
			for (int i = 0; i < list.size(); i++) {
				ColumnXjsEntity column = list.get(i);
				// Offsetting by size continues the numbering after the chosen columns. With size 3
				// and two remaining columns the orderIds are 3 and 4, and recommend 0 keeps these
				// rows out of getColumnList(1).
				column.setOrderId(i + size);
				column.setRecommend(0);
				// 保存
				db.save(column);
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * 保存栏目信息
	 * 
	 * @param list
	 */
	public void saveColumn(List<ColumnXjsEntity> list) {
		Log.i(TAG, "保存栏目信息 saveColumn");
		db.beginTransaction();
		{
			for (int i = 0; i < list.size(); i++) {
				ColumnXjsEntity column = list.get(i);
				// Only orderId is rewritten here; the recommend value already on each entity is
				// saved unchanged.
				column.setOrderId(i);
				// 保存
				db.save(column);
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * 保存栏目信息
	 * 
	 * @param list
	 */
	public void saveColumnUpdate(List<ColumnXjsEntity> list) {
		Log.i(TAG, "保存栏目信息 saveColumn");
		db.beginTransaction();
		{
			for (int i = 0; i < list.size(); i++) {
				// Entities are saved as given, keeping whatever orderId and recommend they already
				// carry.
				ColumnXjsEntity column = list.get(i);
				// 保存
				db.save(column);
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * 获取栏目信息
	 * 
	 * @return
	 */
	public List<ColumnXjsEntity> getColumnList(int check) {
		Log.i(TAG, "从本地获取栏目信息 getColumnList");
		List<ColumnXjsEntity> list = db.findAllByWhere(ColumnXjsEntity.class,
				" recommend = '" + check + "'", "orderId , staticColumn desc");
		return list;
	}
	
	/**
	 * 获取栏目信息
	 * 
	 * @return
	 */
	public List<ColumnXjsEntity> getTopColumnList(String top) {
		Log.i(TAG, "从本地获取栏目信息 getColumnList");
		List<ColumnXjsEntity> list = db.findAllByWhere(ColumnXjsEntity.class,
				" top = " + quote(top), "apporder");
		return list;
	}
	
	/**
	 * 获取栏目信息
	 * 
	 * @return
	 */
	public List<ColumnXjsEntity> getColumnListByType(String columnType) {
		Log.i(TAG, "从本地获取栏目信息 getColumnList");
		List<ColumnXjsEntity> list = db.findAllByWhere(ColumnXjsEntity.class,
				" columntype = " + quote(columnType), "apporder");
		return list;
	}
	
	/**
	 * 获取栏目信息
	 * 
	 * @return
	 */
	public List<ColumnXjsEntity> getColumnList(int check,String columnType) {
		Log.i(TAG, "从本地获取栏目信息 getColumnList");
		List<ColumnXjsEntity> list = db.findAllByWhere(ColumnXjsEntity.class,
				" recommend = '" + check + "' and columntype=" + quote(columnType), "orderId , staticColumn desc");
		return list;
	}
	
	/**
	 * 获取栏目信息
	 * 
	 * @return
	 */
	public List<ColumnXjsEntity> getAllColumnList() {
		Log.i(TAG, "从本地获取所有的栏目信息 getAllColumnList");
		List<ColumnXjsEntity> list = db.findAllByWhere(ColumnXjsEntity.class,
				"1=1", "orderId,apporder");
		return list;
	}

	/**
	 * 删除栏目
	 * 
	 * @param id
	 */
	public void deleteColumn(String id) {
		Log.i(TAG, "删除某个栏目 deleteColumn");
		db.beginTransaction();
		{
			db.deleteByWhere(ColumnXjsEntity.class, " id = " + quote(id));
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * 删除栏目信息
	 * 
	 */
	public void deleteAllColumn() {
		Log.i(TAG, "删除所有栏目信息 deleteAllColumn");
		db.beginTransaction();
		{
			db.deleteAll(ColumnXjsEntity.class);
			// Resets the AUTOINCREMENT counter for 'columnxjs' in sqlite_sequence within the
			// delete's transaction, so ids restart from 1 after a full clear.
			db.execSQL("update sqlite_sequence set seq = '0' where name= 'columnxjs'");
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * 获取所有的自定义列表 从本地
	 * 
	 * @return
	 */
	public List<SearchCustomEntity> getAllSearchCustomList() {
		List<SearchCustomEntity> list = db.findAllByWhere(SearchCustomEntity.class,
				"1=1", "id desc");
		return list;
	}
	
	/**
	 * 根据标识获取自定义列表 从本地
	 * 
	 * @return
	 */
	public List<SearchCustomEntity> getSearchCustomListByFlag(int flag) {
		List<SearchCustomEntity> list = db.findAllByWhere(SearchCustomEntity.class,
				"customFlag= "+ "'" +flag + "' ", "id desc");
		return list;
	}
	
	/**
	 * 删除自定义列表根据标识
	 * 
	 * @param flag
	 */
	public void deleteSearchCustomByFlag(int flag) {
		db.beginTransaction();
		{
			db.deleteByWhere(SearchCustomEntity.class, " customFlag = '" + flag + "'");

		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * 删除自定义列表根据id
	 * 
	 * @param id
	 */
	public void deleteSearchCustomById(int id) {
		db.beginTransaction();
		{
			db.deleteByWhere(SearchCustomEntity.class, " id = '" + id + "'");

		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * 保存自定义项
	 * 
	 * @param entity
	 */
	public void saveSearchCustom(SearchCustomEntity entity) {
		db.beginTransaction();
		{

			db.save(entity);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * 查询将某个自定义设置为正在使用
	 * 
	 * @param id
	 */
	public void setSearchCustom(int id) {
		db.beginTransaction();
		{
			// Clearing every customFlag to '0' and then setting '1' on the chosen id, both in one
			// transaction, leaves that id as the only flagged row. An id that matches no row
			// leaves no row flagged.
			String sql="update seachcustomxjs set customFlag = '0' ";
			db.execSQL(sql);
			
			String sql2="update seachcustomxjs set customFlag = '1' where id="+"'"+id+"'";
			db.execSQL(sql2);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * 将所有标识为未使用
	 * 
	 */
	public void setSearchCustomUn() {
		db.beginTransaction();
		{
			String sql="update seachcustomxjs set customFlag = '0' ";
			db.execSQL(sql);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	private static String quote(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
}
