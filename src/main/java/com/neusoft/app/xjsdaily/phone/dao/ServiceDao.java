/*
 * Caches service and topic content in the local database through one FinalDb handle. Service
 * columns are ColumnEntity rows with columnType '2', topic news pages are NewsEntity rows of type
 * Constant.TYPE_TOPICNEWS, topic details are TopicEntity rows, and image sets are ImageEntity rows
 * per news id. Each save method clears the old cache for its key and inserts the new rows in one
 * transaction, and the matching get method reads them back by the same key. For paged topic news,
 * an empty startRecord replaces the cache.
 */
package com.neusoft.app.xjsdaily.phone.dao;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.entity.ColumnEntity;
import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.TopicEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

import org.apache.commons.lang.StringUtils;

public class ServiceDao {
	//类名
	private static String TAG=ServiceDao.class.getName();
	
	//本地数据库操作管理类
	private FinalDb mFinalDB;
	
	private Context mContext;
	
	//初始化
	public ServiceDao(Context context){
		this.mContext=context;
		this.mFinalDB=CommonUtil.getLocalDb(mContext);		
	}
	
	
	/**
	 * 缓存服务列表信息
	 * @param dataList
	 */
	public <T> void saveServiceData(List<T> dataList) {
		Log.i(TAG, "保存服务数据 saveServiceColumn");
		mFinalDB.beginTransaction();
		//删除原有的服务栏目组
		mFinalDB.deleteByWhere(ColumnEntity.class,"columnType = '2'");
		//将新的服务信息存入
		for(T entity: dataList){
			mFinalDB.save(entity);	
		}
		mFinalDB.setTransactionSuccessful();
		mFinalDB.endTransaction();	
	}
	
	/**
	 * 获取对应栏目及服务信息
	 * @return
	 */
	public List<ColumnEntity> getServiceColumn(){
		Log.i(TAG, "从本地获取服务栏目信息 getServiceColumn");
		List<ColumnEntity> list = mFinalDB.findAllByWhere(ColumnEntity.class,
				"columnType = '2'","columnId");
		return list;
	}
	
	/**
	 * 从本地获取专题 一览
	 * @param topicId
	 * @param startRecord
	 * @param recordLimit
	 * @return
	 */
	public List<NewsEntity> getTopicList(String topicId, String startRecord,int recordLimit){
		Log.i(TAG, "从本地获取专题一览  getTopicList");
		List<NewsEntity> list = mFinalDB.findAllByWhere(NewsEntity.class, 
				"columnId = " + quote(topicId) + " and newsType= '"+Constant.TYPE_TOPICNEWS+"' " 
		        + "and startRecord = " + quote(startRecord), "id LIMIT " + recordLimit);
		return list;
	}
	
	/**
	 * 缓存专题一览数据
	 * @param newsList
	 * @param startRecord
	 * @param nextRecord
	 */
	public void saveTopicList(List<NewsEntity> newsList, String startRecord, String nextRecord){
		Log.i(TAG, "保存专题一览数据  saveTopicList");
		mFinalDB.beginTransaction();

		// An empty startRecord means a first page, so the cached topic news for the column is
		// deleted first, using the first entity's columnId. An empty list throws at that point;
		// the exception is logged and nothing is saved.
		if (StringUtils.equals(startRecord, "")) {// 删除本地缓存
			try {
				mFinalDB.deleteByWhere(NewsEntity.class,"columnId = " 
						+ quote(newsList.get(0).getColumnId()) + " and newsType= '"+Constant.TYPE_TOPICNEWS +"'");
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
		
		for (NewsEntity news : newsList) {
			news.setStartRecord(startRecord);
			news.setNextRecord(nextRecord);
			mFinalDB.save(news);
		}
		mFinalDB.setTransactionSuccessful();
		mFinalDB.endTransaction();		
	}
	
	/**
	 * 获取专题信息
	 * @param topicId
	 * @return
	 */
	public List<TopicEntity> getTopicInfo(String topicId){
		Log.i(TAG, "从本地获取专题信息 getTopicInfo");
		List<TopicEntity> list=mFinalDB.findAllByWhere(TopicEntity.class,"topicId = "
		        + quote(topicId) , "id");
		return list;
	}
	
	/**
	 * 保存专题信息
	 * @param info
	 * @param startRecord
	 */
	public void saveTopicInfo(TopicEntity info, String startRecord){
		Log.i(TAG, "保存专题信息 saveTopicInfo");
		mFinalDB.beginTransaction();
		// The topic row is replaced only for a first page. For later pages the info is saved again
		// without deleting the earlier row, and getTopicInfo returns all rows ordered by id.
		if (StringUtils.equals(startRecord, "")){
			try {
				mFinalDB.deleteByWhere(TopicEntity.class,"topicId = " 
						+ quote(info.getTopicId()));
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
		mFinalDB.save(info);
		mFinalDB.setTransactionSuccessful();
		mFinalDB.endTransaction();			
	}
	
	/**
	 * 从本地获取图集
	 * @param newsId
	 * @return
	 */
	public List<ImageEntity> getImageList(String newsId){
		Log.i(TAG, "从本地获取图集  getImageList");
		List<ImageEntity> list=mFinalDB.findAllByWhere(ImageEntity.class,
				"newsId = " + quote(newsId), "setOrder");
		return list;
	}
	
	/**
	 * 缓存图集到本地
	 * @param imageList
	 * @param newsId
	 * @param newsTitle
	 */
	public void saveImageList(List<ImageEntity> imageList,
			String newsId,String newsTitle){
		Log.i(TAG, "保存图集到本地  saveImageList");
		mFinalDB.beginTransaction();
		{
			try {
				// Unlike the paged caches, the old image set for the news id is always deleted.
				// Each image is then stamped with newsId and newsTitle so getImageList can find
				// it, ordered by setOrder.
				mFinalDB.deleteByWhere(ImageEntity.class,"newsId = " + quote(newsId));
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			
			for (ImageEntity image : imageList) {
				image.setNewsId(newsId);
				image.setNewsTitle(newsTitle);
				mFinalDB.save(image);
			}
		}
		mFinalDB.setTransactionSuccessful();
		mFinalDB.endTransaction();	
	}

	private static String quote(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
}
