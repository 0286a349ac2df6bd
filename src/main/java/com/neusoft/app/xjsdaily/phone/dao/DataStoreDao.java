/*
 * Acts as a key/value store over DataStoreEntity rows in the local database. saveData(key, value)
 * replaces every row under a key with one new row, getData reads the first matching value, and
 * removeData deletes all rows for the key. Null or empty keys are ignored.
 */
package com.neusoft.app.xjsdaily.phone.dao;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;

import com.neusoft.app.xjsdaily.phone.entity.DataStoreEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class DataStoreDao {
	private static String TAG = DataStoreDao.class.getName();
	/** 本地数据库存取类 */
	private FinalDb db;
	private Context mContext;
	
	public DataStoreDao (Context context){
		// 使用Application上下文，避免持有Activity
		if (context != null && context instanceof Activity) {  
			mContext = context.getApplicationContext();  
		} else {  
			mContext = context;  
		} 		
		db = CommonUtil.getLocalDb(mContext);
	}
	public void saveData(DataStoreEntity o){
		// Unlike the key/value overload, this does not remove earlier rows with the same key, so
		// getData may return either the old value or the new one.
		if (o != null && o.getKey() != null && !"".equals(o.getKey())){
			db.save(o);
		}
	}
	public void saveData(String key, String value){
		if (key != null && !"".equals(key)){
			// Deleting every existing row first leaves the key with a single row, so getData's
			// first match is this value.
			List<DataStoreEntity> list=db.findAllByWhere(DataStoreEntity.class, "key = " + quote(key));
			if (list!=null && list.size()>0){
				for (DataStoreEntity entity:list) {
					db.delete(entity);
				}
			}
			DataStoreEntity dsEntity=new DataStoreEntity();
			dsEntity.setKey(key);
			dsEntity.setValue(value);
			db.save(dsEntity);
		}
	}
	public String getData(String key){
		if (key != null && !"".equals(key)){
			List<DataStoreEntity> list=db.findAllByWhere(DataStoreEntity.class , "key = " + quote(key));
			if(list != null &&  list.size()>=1){
				return list.get(0).getValue();
			}
		}
		// An empty string is returned both for a blank key and for a missing row, so callers
		// cannot tell a stored empty value from an absent one.
		return "";
	}
	public void removeData(String key){
		if (key != null && !"".equals(key)){
			List<DataStoreEntity> list=db.findAllByWhere(DataStoreEntity.class , "key = " + quote(key));
	        for(int i=0;i<list.size();i++){
	        	db.delete(list.get(i));
	        }
		}
	}

	private static String quote(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
}
