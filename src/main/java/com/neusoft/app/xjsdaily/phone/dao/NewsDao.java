/*
 * Caches news lists, reading history and column and subscription settings in the app's local
 * FinalDb database, and reads them back. Most news savers run one transaction: they delete the
 * rows that match the first entity's columnId and a news type, then save every entity. Some savers
 * flatten each thumbnail list into two parallel comma-joined strings, and the getters split those
 * strings back into ThumbnailEntity objects. Column and subscription savers set orderId from the
 * list position, so getters ordered by orderId return the saved order. Strings from callers reach
 * where clauses only through sqlValue, and the only state the methods share is the db handle.
 */
package com.neusoft.app.xjsdaily.phone.dao;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.entity.ColumnEntity;
import com.neusoft.app.xjsdaily.phone.entity.ColumnEntity2;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.ReadRecordEntity;
import com.neusoft.app.xjsdaily.phone.entity.SubscribeCategoryEntity;
import com.neusoft.app.xjsdaily.phone.entity.SubscribeColumnEntity;
import com.neusoft.app.xjsdaily.phone.entity.ThumbnailEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.apache.commons.lang.StringUtils;

/**
 * 新闻dao
 */
public class NewsDao {
    /**
     * Log tag for every Log call in this class, equal to the class's fully qualified name.
     */
    private static String TAG = NewsDao.class.getName();
    /**
     * Handle returned by CommonUtil.getLocalDb. The constructor sets it once, and every method
     * reads, writes and runs its transactions through it.
     */
    private FinalDb db;
    private Context mContext;

    /**
     * 初始化数据库
     * 
     * @param context
     */
    public NewsDao(Context context) {
        this.mContext = context;
        // The context is used only to obtain the database handle. All later work goes through db.
        db = CommonUtil.getLocalDb(mContext);
    }

    /**
     * Turns any value into a quoted SQL string literal. String.valueOf comes first, then
     * DatabaseUtils.sqlEscapeString, which wraps the text in single quotes and doubles any quote
     * inside it, so it's becomes 'it''s'. A null value becomes the text null and so the literal
     * 'null', not SQL NULL. The result is meant to be placed directly after an operator such as =
     * or < in a where clause.
     */
    private static String sqlValue(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 保存新闻简略信息addNews
     * 
     * @param list
     *            新闻数据
     * @param startRecord
     *            开始页码
     * @param nextRecord
     *            下一页码
     */
    public void addNews(List<NewsEntity> list, String startRecord,
            String nextRecord) {
        Log.i(TAG, "保存新闻一览数据 addNews");
        // The delete and all the saves below commit together as one transaction.
        db.beginTransaction();
        // Only a first page, with startRecord equal to "", clears the column's cached news list,
        // and later pages are appended. StringUtils.equals is null-safe, so a null startRecord
        // counts as a later page and deletes nothing.
        if (StringUtils.equals(startRecord, "")) {
            try {
                // The column to clear comes from the first entity, so the list is expected to hold
                // news of a single column. On an empty list, get(0) throws
                // IndexOutOfBoundsException, the catch only logs it, and the loop below then saves
                // nothing.
                db.deleteByWhere(NewsEntity.class, "columnId = "
                        + sqlValue((list.get(0)).getColumnId())
                        + " and newsType= '"
                        + Constant.TYPE_NEWS + "'");
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        // Every saved row carries the paging markers of the request that fetched it, whether or
        // not the delete ran.
        for (NewsEntity entity : list) {
            entity.setStartRecord(startRecord);
            entity.setNextRecord(nextRecord);
            db.save(entity);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 保存新闻简略信息addNews
     * 
     * @param list
     *            新闻数据
     * @param clearFlag
     *            是否先删除该栏目已有的新闻数据
     */
    public void addNews2(List<NewsEntity> list, boolean clearFlag) {
        Log.i(TAG, "保存新闻一览数据 addNews");
        db.beginTransaction();
        // clearFlag takes the place of addNews's startRecord test. True replaces the column's
        // TYPE_NEWS rows, and false appends to them. Unlike addNews, no paging markers are set
        // here.
        if (clearFlag) {
            try {
                db.deleteByWhere(NewsEntity.class, "columnId = "
                        + sqlValue((list.get(0)).getColumnId())
                        + " and newsType= '"
                        + Constant.TYPE_NEWS + "'");
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        for (NewsEntity newsEntity : list) {
            List<ThumbnailEntity> thumbnails = newsEntity.getThumbnails();
            // An entity with a null or empty thumbnail list keeps whatever pictures and
            // picturesType it already holds.
            if (thumbnails != null && thumbnails.size() != 0) {
                String picturesStr = "";
                String picturesTypeStr = "";
                // Builds two parallel comma-joined strings. Thumbnails (a.jpg, 1) and (b.jpg, 2)
                // give pictures "a.jpg,b.jpg" and picturesType "1,2". The i-th entry of each
                // string belongs to the same thumbnail, which the getters rely on when they split
                // them.
                for (int i = 0; i < thumbnails.size(); i++) {
                    if (i == 0) {
                        picturesStr = thumbnails.get(i).getThumbnailUrl();
                        picturesTypeStr = "" + thumbnails.get(i).getType();
                    }
                    else {
                        picturesStr = picturesStr
                                + ","
                                + thumbnails.get(i).getThumbnailUrl();
                        picturesTypeStr = picturesTypeStr
                                + ","
                                + thumbnails.get(i).getType();
                    }
                }
                newsEntity.setPictures(picturesStr);
                newsEntity.setPicturesType(picturesTypeStr);
            }
            db.save(newsEntity);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 保存热点新闻信息
     * 
     * @param list
     */
    public <T> void addHotNews(List<NewsEntity> list) {
        Log.i(TAG, "保存热点新闻数据 addNews");
        db.beginTransaction();
        // Hot news of a column are always replaced as a whole, because the delete runs without any
        // condition. Empty input is handled as in addNews, through get(0) and the catch.
        // Thumbnails are not flattened here, so pictures and picturesType are saved exactly as
        // each entity already holds them.
        try {
            db.deleteByWhere(NewsEntity.class, "columnId = "
                    + sqlValue((list.get(0)).getColumnId())
                    + " and newsType= '"
                    + Constant.TYPE_HOTNEWS
                    + "' ");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        for (NewsEntity newsEntity : list) {
            db.save(newsEntity);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    // 保存其他栏目的新闻数据
    public <T> void addOtherNews(List<NewsEntity> list, String newsType) {
        db.beginTransaction();
        try {
            // Follows the same replace-then-save steps as addHotNews, keyed by the caller's
            // newsType. That type is quoted through sqlValue because it comes from the caller
            // rather than from Constant.
            db.deleteByWhere(NewsEntity.class, "columnId = "
                    + sqlValue((list.get(0)).getColumnId())
                    + " and newsType= "
                    + sqlValue(newsType)
                    + " ");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        for (NewsEntity newsEntity : list) {
            List<ThumbnailEntity> thumbnails = newsEntity.getThumbnails();
            // Only a null list is skipped here. An empty list therefore sets pictures to "", which
            // the getters treat as having no thumbnails.
            if (thumbnails != null) {
                String picturesStr = "";
                String picturesTypeStr = "";
                for (int i = 0; i < thumbnails.size(); i++) {
                    if (i == 0) {
                        picturesStr = thumbnails.get(i).getThumbnailUrl();
                        picturesTypeStr = "" + thumbnails.get(i).getType();
                    }
                    else {
                        picturesStr = picturesStr
                                + ","
                                + thumbnails.get(i).getThumbnailUrl();
                        picturesTypeStr = picturesTypeStr
                                + ","
                                + thumbnails.get(i).getType();
                    }
                }
                newsEntity.setPictures(picturesStr);
                newsEntity.setPicturesType(picturesTypeStr);
            }
            db.save(newsEntity);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    // 保存热点新闻数据
    public <T> void addHotNews2(List<NewsEntity> list) {
        Log.i(TAG, "保存热点新闻数据 addNews");
        db.beginTransaction();
        try {
            // Replaces all TYPE_HOTNEWS rows of the first entity's column. Unlike addHotNews, it
            // also flattens thumbnails the way addOtherNews does.
            db.deleteByWhere(NewsEntity.class, "columnId = "
                    + sqlValue((list.get(0)).getColumnId())
                    + " and newsType= '"
                    + Constant.TYPE_HOTNEWS
                    + "' ");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        for (NewsEntity newsEntity : list) {
            List<ThumbnailEntity> thumbnails = newsEntity.getThumbnails();
            if (thumbnails != null) {
                String picturesStr = "";
                String picturesTypeStr = "";
                for (int i = 0; i < thumbnails.size(); i++) {
                    if (i == 0) {
                        picturesStr = thumbnails.get(i).getThumbnailUrl();
                        picturesTypeStr = "" + thumbnails.get(i).getType();
                    }
                    else {
                        picturesStr = picturesStr
                                + ","
                                + thumbnails.get(i).getThumbnailUrl();
                        picturesTypeStr = picturesTypeStr
                                + ","
                                + thumbnails.get(i).getType();
                    }
                }
                newsEntity.setPictures(picturesStr);
                newsEntity.setPicturesType(picturesTypeStr);
            }
            db.save(newsEntity);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    // 保存头条新闻数据
    public <T> void addTopNews2(List<NewsEntity> list) {
        Log.i(TAG, "保存热点新闻数据 addNews");
        db.beginTransaction();
        try {
            // Follows the same replace, flatten and save steps as addHotNews2, keyed by
            // TYPE_TOPNEWS, whose rows getTopNews reads back.
            db.deleteByWhere(NewsEntity.class, "columnId = "
                    + sqlValue((list.get(0)).getColumnId())
                    + " and newsType= '"
                    + Constant.TYPE_TOPNEWS
                    + "' ");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        for (NewsEntity newsEntity : list) {
            List<ThumbnailEntity> thumbnails = newsEntity.getThumbnails();
            if (thumbnails != null) {
                String picturesStr = "";
                String picturesTypeStr = "";
                for (int i = 0; i < thumbnails.size(); i++) {
                    if (i == 0) {
                        picturesStr = thumbnails.get(i).getThumbnailUrl();
                        picturesTypeStr = "" + thumbnails.get(i).getType();
                    }
                    else {
                        picturesStr = picturesStr
                                + ","
                                + thumbnails.get(i).getThumbnailUrl();
                        picturesTypeStr = picturesTypeStr
                                + ","
                                + thumbnails.get(i).getType();
                    }
                }
                newsEntity.setPictures(picturesStr);
                newsEntity.setPicturesType(picturesTypeStr);
            }
            db.save(newsEntity);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 从本地获取新闻一览
     * 
     * @param column
     *            栏目
     * @param storyId
     *            新闻编号，只取小于该编号的新闻；为空时不限制
     * @param total
     *            显示新闻条数
     * @return
     */
    public List<NewsEntity> getNewsList(
            ColumnEntity2 column, String storyId, int total) {
        Log.i(TAG, "从本地获取新闻一览 getNewsList");
        String Wherestr = "";
        // storyId must not be null because equals is called on it, and "" means no upper bound.
        // Both branches of Wherestr begin with the quote that closes the newsType literal opened
        // in the main clause below.
        if (!storyId.equals("")) {
            // For storyId 100, the clause ends with newsType= '<type>'  and storyId <'100'.
            // Combined with the descending order, this fetches the page just older than that
            // story.
            Wherestr = "'  and storyId <" + sqlValue(storyId);
        }
        else {
            Wherestr = "'";
        }
        // The final where clause is columnId = '<uuid>'  and newsType= '<type>' with Wherestr
        // appended, so only TYPE_NEWS rows of this column are read.
        List<NewsEntity> list = db.findAllByWhere(
                NewsEntity.class,
                "columnId = "
                        + sqlValue(column.getUuid())
                        + "  and newsType= '"
                        + Constant.TYPE_NEWS
                        + Wherestr,
                " storyId desc LIMIT " + total
                );
        // Rebuilds the thumbnail list that the savers flattened. A row whose pictures is null or
        // "" keeps whatever thumbnails the loaded entity has.
        for (NewsEntity newsEntity : list) {
            if (newsEntity.getPictures() != null
                    && !newsEntity.getPictures().equals("")) {
                String pictures = newsEntity.getPictures();
                String picturesType = newsEntity.getPicturesType();
                // Both strings are split at commas and their entries paired by index.
                // "a.jpg,b.jpg" with "1,2" gives two thumbnails with types 1 and 2.
                // Integer.parseInt throws NumberFormatException on text that is not a number.
                String pictureArray[] = pictures.split(",");
                String pictureTypeArray[] = picturesType.split(",");
                List<ThumbnailEntity> thumbnails = new ArrayList<ThumbnailEntity>();
                for (int i = 0; i < pictureArray.length; i++) {
                    ThumbnailEntity thumbnail = new ThumbnailEntity();
                    thumbnail.setThumbnailUrl(pictureArray[i]);
                    if (pictureTypeArray[i] != null) {
                        thumbnail.setType(Integer.parseInt(pictureTypeArray[i]));
                    }
                    thumbnails.add(thumbnail);
                }
                newsEntity.setThumbnails(thumbnails);
            }
        }
        return list;
    }

    /**
     * Loads the column's cached TYPE_HOTNEWS rows ordered by id and restores their thumbnails as
     * getNewsList does. No paging or row limit applies.
     */
    public List<NewsEntity> getHotNews(ColumnEntity2 column) {
        Log.i(TAG, "从本地获取热点新闻信息 getHotNews");
        List<NewsEntity> list = db.findAllByWhere(
                NewsEntity.class,
                "newsType = '"
                        + Constant.TYPE_HOTNEWS
                        + "' and columnId = "
                        + sqlValue(column.getUuid()),
                "id"
                );
        for (NewsEntity newsEntity : list) {
            if (newsEntity.getPictures() != null
                    && !newsEntity.getPictures().equals("")) {
                String pictures = newsEntity.getPictures();
                String picturesType = newsEntity.getPicturesType();
                String pictureArray[] = pictures.split(",");
                String pictureTypeArray[] = picturesType.split(",");
                List<ThumbnailEntity> thumbnails = new ArrayList<ThumbnailEntity>();
                for (int i = 0; i < pictureArray.length; i++) {
                    ThumbnailEntity thumbnail = new ThumbnailEntity();
                    thumbnail.setThumbnailUrl(pictureArray[i]);
                    if (pictureTypeArray[i] != null) {
                        thumbnail.setType(Integer.parseInt(pictureTypeArray[i]));
                    }
                    thumbnails.add(thumbnail);
                }
                newsEntity.setThumbnails(thumbnails);
            }
        }
        return list;
    }

    /**
     * Performs the same load and thumbnail rebuild as getHotNews, for the column's TYPE_LIVENOTICE
     * rows.
     */
    public List<NewsEntity> getLiveNoticeNews(ColumnEntity2 column) {
        Log.i(TAG, "从本地获取直播预告新闻信息 getLiveNoticeNews");
        List<NewsEntity> list = db.findAllByWhere(
                NewsEntity.class,
                "newsType = '"
                        + Constant.TYPE_LIVENOTICE
                        + "' and columnId = "
                        + sqlValue(column.getUuid()),
                "id"
                );
        for (NewsEntity newsEntity : list) {
            if (newsEntity.getPictures() != null
                    && !newsEntity.getPictures().equals("")) {
                String pictures = newsEntity.getPictures();
                String picturesType = newsEntity.getPicturesType();
                String pictureArray[] = pictures.split(",");
                String pictureTypeArray[] = picturesType.split(",");
                List<ThumbnailEntity> thumbnails = new ArrayList<ThumbnailEntity>();
                for (int i = 0; i < pictureArray.length; i++) {
                    ThumbnailEntity thumbnail = new ThumbnailEntity();
                    thumbnail.setThumbnailUrl(pictureArray[i]);
                    if (pictureTypeArray[i] != null) {
                        thumbnail.setType(Integer.parseInt(pictureTypeArray[i]));
                    }
                    thumbnails.add(thumbnail);
                }
                newsEntity.setThumbnails(thumbnails);
            }
        }
        return list;
    }

    /**
     * Performs the same load and thumbnail rebuild as getHotNews, for the TYPE_TOPNEWS rows that
     * addTopNews2 stores.
     */
    public List<NewsEntity> getTopNews(ColumnEntity2 column) {
        Log.i(TAG, "从本地获取热点新闻信息 getTopNews");
        List<NewsEntity> list = db.findAllByWhere(
                NewsEntity.class,
                "newsType = '"
                        + Constant.TYPE_TOPNEWS
                        + "' and columnId = "
                        + sqlValue(column.getUuid()),
                "id"
                );
        for (NewsEntity newsEntity : list) {
            if (newsEntity.getPictures() != null
                    && !newsEntity.getPictures().equals("")) {
                String pictures = newsEntity.getPictures();
                String picturesType = newsEntity.getPicturesType();
                String pictureArray[] = pictures.split(",");
                String pictureTypeArray[] = picturesType.split(",");
                List<ThumbnailEntity> thumbnails = new ArrayList<ThumbnailEntity>();
                for (int i = 0; i < pictureArray.length; i++) {
                    ThumbnailEntity thumbnail = new ThumbnailEntity();
                    thumbnail.setThumbnailUrl(pictureArray[i]);
                    if (pictureTypeArray[i] != null) {
                        thumbnail.setType(Integer.parseInt(pictureTypeArray[i]));
                    }
                    thumbnails.add(thumbnail);
                }
                newsEntity.setThumbnails(thumbnails);
            }
        }
        return list;
    }

    /**
     * Performs the same load and thumbnail rebuild as getHotNews, for the column's TYPE_SUBNEWS
     * rows.
     */
    public List<NewsEntity> getSubNews(ColumnEntity2 column) {
        Log.i(TAG, "从本地获取热点新闻信息 getSubNews");
        List<NewsEntity> list = db.findAllByWhere(
                NewsEntity.class,
                "newsType = '"
                        + Constant.TYPE_SUBNEWS
                        + "' and columnId = "
                        + sqlValue(column.getUuid()),
                "id"
                );
        for (NewsEntity newsEntity : list) {
            if (newsEntity.getPictures() != null
                    && !newsEntity.getPictures().equals("")) {
                String pictures = newsEntity.getPictures();
                String picturesType = newsEntity.getPicturesType();
                String pictureArray[] = pictures.split(",");
                String pictureTypeArray[] = picturesType.split(",");
                List<ThumbnailEntity> thumbnails = new ArrayList<ThumbnailEntity>();
                for (int i = 0; i < pictureArray.length; i++) {
                    ThumbnailEntity thumbnail = new ThumbnailEntity();
                    thumbnail.setThumbnailUrl(pictureArray[i]);
                    if (pictureTypeArray[i] != null) {
                        thumbnail.setType(Integer.parseInt(pictureTypeArray[i]));
                    }
                    thumbnails.add(thumbnail);
                }
                newsEntity.setThumbnails(thumbnails);
            }
        }
        return list;
    }

    /**
     * 获取动态橫向滚动新闻数据
     * 
     * @param columnId
     * @return
     */
    public List<NewsEntity> getTransverseNews(String columnId) {
        Log.i(TAG, "从本地获取热点新闻信息 getTransverseNews");
        // Takes the column id as a plain string rather than a column entity. Otherwise it performs
        // the same query and thumbnail rebuild as getHotNews, for TYPE_TRANSVERSENEWS rows.
        List<NewsEntity> list = db.findAllByWhere(
                NewsEntity.class,
                "newsType = '"
                        + Constant.TYPE_TRANSVERSENEWS
                        + "' and columnId = "
                        + sqlValue(columnId),
                "id"
                );
        for (NewsEntity newsEntity : list) {
            if (newsEntity.getPictures() != null
                    && !newsEntity.getPictures().equals("")) {
                String pictures = newsEntity.getPictures();
                String picturesType = newsEntity.getPicturesType();
                String pictureArray[] = pictures.split(",");
                String pictureTypeArray[] = picturesType.split(",");
                List<ThumbnailEntity> thumbnails = new ArrayList<ThumbnailEntity>();
                for (int i = 0; i < pictureArray.length; i++) {
                    ThumbnailEntity thumbnail = new ThumbnailEntity();
                    thumbnail.setThumbnailUrl(pictureArray[i]);
                    if (pictureTypeArray[i] != null) {
                        thumbnail.setType(Integer.parseInt(pictureTypeArray[i]));
                    }
                    thumbnails.add(thumbnail);
                }
                newsEntity.setThumbnails(thumbnails);
            }
        }
        return list;
    }

    /**
     * 添加阅读记录
     * 
     * @param newsEntity
     */
    public void addReadRecord(NewsEntity newsEntity) {
        Log.i(TAG, "添加阅读记录 addReadRecord");
        // The lookup matches on storyId alone, so a story already recorded under any newsType is
        // not recorded again.
        List<ReadRecordEntity> list = this.getReadRecord(newsEntity);
        // A null result skips the insert just as a non-empty one does. Only a confirmed empty
        // result adds a record, so these methods write at most one record per storyId.
        if (list != null && list.size() == 0) {
            db.beginTransaction();
            ReadRecordEntity readRecordEntity = new ReadRecordEntity();
            readRecordEntity.setNewsId(newsEntity.getStoryId());
            readRecordEntity.setNewsType(newsEntity.getNewsType());
            // readTime stores the value of CommonUtil.getTodayDateNew, which deleteReadRecordNew
            // later compares against.
            readRecordEntity.setReadTime(CommonUtil.getTodayDateNew());
            db.save(readRecordEntity);
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * Performs the same de-duplicated insert as addReadRecord, built from a bare storyId and
     * newsType instead of an entity.
     */
    public void addReadRecordNew(String storyId, String newsType) {
        Log.i(TAG, "添加阅读记录 addReadRecord");
        List<ReadRecordEntity> list = this.getReadRecordNew(storyId);
        if (list != null && list.size() == 0) {
            db.beginTransaction();
            ReadRecordEntity readRecordEntity = new ReadRecordEntity();
            readRecordEntity.setNewsId(storyId);
            readRecordEntity.setNewsType(newsType);
            readRecordEntity.setReadTime(CommonUtil.getTodayDateNew());
            db.save(readRecordEntity);
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    public List<ReadRecordEntity> getReadRecordNew(String storyId) {
        Log.i(TAG, "从本地获取阅读记录 getReadRecord");
        // Returns every reading record whose newsId equals storyId. addReadRecordNew treats an
        // empty list as "not yet read".
        List<ReadRecordEntity> list = db.findAllByWhere(
                ReadRecordEntity.class,
                "newsId = " + sqlValue(storyId)
                );
        return list;
    }

    /**
     * Returns true when at least one reading record has this newsId, and a null result counts as
     * false.
     */
    public boolean getReadRecordNewFlag(String storyId) {
        List<ReadRecordEntity> list = db.findAllByWhere(
                ReadRecordEntity.class,
                "newsId = " + sqlValue(storyId)
                );
        if (list != null && list.size() > 0) {
            return true;
        }
        else {
            return false;
        }
    }

    public void deleteReadRecordNew(String readTime) {
        db.beginTransaction();
        // Deletes every record whose readTime is not equal to the argument, so only rows stamped
        // with exactly that value remain.
        db.deleteByWhere(ReadRecordEntity.class, " readTime <> "
                + sqlValue(readTime));
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    // 判断阅读记录是否存在
    public List<ReadRecordEntity> getReadRecord(NewsEntity newsEntity) {
        Log.i(TAG, "从本地获取阅读记录 getReadRecord");
        List<ReadRecordEntity> list = db.findAllByWhere(
                ReadRecordEntity.class,
                "newsId = " + sqlValue(newsEntity.getStoryId())
                );
        return list;
    }

    public void updateReadRecord(String newsId, String newsContent) {
        Log.i(TAG, "修改阅读记录 updateReadRecord");
        db.beginTransaction();
        // 修改
        ReadRecordEntity readRecordEntity = new ReadRecordEntity();
        readRecordEntity.setNewsContent(newsContent);
        db.update(readRecordEntity, "newsId = " + sqlValue(newsId));
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 保存用户选择的栏目信息
     * 
     * @param list
     */
    public void saveUserColumn(List<ColumnEntity> list) {
        Log.i(TAG, "保存用户选择栏目信息 saveUserColumn");
        db.beginTransaction();
        for (int i = 0; i < list.size(); i++) {
            ColumnEntity column = list.get(i);
            // The list position becomes orderId, starting at 0, and recommend 1 marks a
            // user-chosen column. getColumnList(1) reads these columns back in the same order.
            column.setOrderId(i);
            column.setRecommend(1);
            db.save(column);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 保存用户选择的栏目信息
     * 
     * @param list
     */
    public void saveUserColumn2(List<ColumnEntity2> list) {
        Log.i(TAG, "保存用户选择栏目信息 saveUserColumn");
        db.beginTransaction();
        for (int i = 0; i < list.size(); i++) {
            ColumnEntity2 column = list.get(i);
            // Works like saveUserColumn for ColumnEntity2 rows. channelId is saved as each entity
            // already holds it, which getColumnList2 filters on.
            column.setOrderId(i);
            column.setRecommend(1);
            db.save(column);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 保存剩余的栏目
     * 
     * @param list
     * @param offset
     *            保存栏目顺序号相对于0点位置的偏移量
     */
    public void saveOtherColumn(List<ColumnEntity> list, int offset) {
        Log.i(TAG, "保存剩余的栏目信息 saveOtherColumn");
        db.beginTransaction();
        for (int i = 0; i < list.size(); i++) {
            ColumnEntity column = list.get(i);
            // Numbering continues after the user columns. With 5 user columns passed as offset 5,
            // the remaining columns get orderId 5, 6, 7 and so on, and recommend 0 lets
            // getColumnList(0) fetch them.
            column.setOrderId(i + offset);
            column.setRecommend(0);
            db.save(column);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 保存剩余的栏目
     * 
     * @param list
     * @param offset
     *            保存栏目顺序号相对于0点位置的偏移量
     */
    public void saveOtherColumn2(List<ColumnEntity2> list, int offset) {
        Log.i(TAG, "保存剩余的栏目信息 saveOtherColumn");
        db.beginTransaction();
        for (int i = 0; i < list.size(); i++) {
            ColumnEntity2 column = list.get(i);
            // Continues the same numbering for ColumnEntity2 rows, which getColumnList2 reads back
            // with recommend 0.
            column.setOrderId(i + offset);
            column.setRecommend(0);
            db.save(column);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 保存栏目信息
     * 
     * @param list
     */
    public void saveColumn(List<ColumnEntity> list) {
        Log.i(TAG, "保存栏目信息 saveColumn");
        db.beginTransaction();
        for (int i = 0; i < list.size(); i++) {
            ColumnEntity column = list.get(i);
            // Only orderId is set here, so recommend and every other field are saved as the entity
            // already holds them.
            column.setOrderId(i);
            db.save(column);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 保存栏目信息
     * 
     * @param list
     */
    public void saveColumn2(List<ColumnEntity2> list) {
        Log.i(TAG, "保存栏目信息 saveColumn");
        db.beginTransaction();
        for (int i = 0; i < list.size(); i++) {
            ColumnEntity2 column = list.get(i);
            // Sets orderId from the list position, as saveColumn does, so getAllColumnList2 and
            // getAllColumnList2ByChannelId return the saved order.
            column.setOrderId(i);
            db.save(column);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 保存订阅栏目
     * 
     * @param list
     */
    public void saveSubscribeColumn(List<SubscribeColumnEntity> list) {
        Log.i(TAG, "保存订阅栏目信息 saveSubscribeColumn");
        db.beginTransaction();
        for (int i = 0; i < list.size(); i++) {
            SubscribeColumnEntity column = list.get(i);
            // orderId comes from the list position, so getSubscribeColumn returns the list in the
            // order it was saved.
            column.setOrderId(i);
            db.save(column);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 保存订阅栏目的分类信息
     * 
     * @param list
     */
    public void saveSubscribeCategory(List<SubscribeCategoryEntity> list) {
        Log.i(TAG, "保存订阅栏目的分类信息 saveSubscribeCategory");
        db.beginTransaction();
        for (int i = 0; i < list.size(); i++) {
            SubscribeCategoryEntity category = list.get(i);
            // orderId comes from the list position, so getSubscribeCategory returns categories in
            // the order they were saved.
            category.setOrderId(i);
            db.save(category);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 获取栏目信息
     * 
     * @param recommend
     *            0为不推荐 1为推荐
     * @return
     */
    public List<ColumnEntity> getColumnList(int recommend) {
        Log.i(TAG, "从本地获取栏目信息 getColumnList");
        // Besides matching recommend, only rows of columnType '1' are returned. The int recommend
        // is placed inside quotes, for example recommend = '1'.
        List<ColumnEntity> list = db.findAllByWhere(
                ColumnEntity.class,
                "columnType = '1' and recommend = '" + recommend + "'",
                "orderId"
                );
        return list;
    }

    /**
     * 获取栏目信息
     * 
     * @param recommend
     *            0为不推荐 1为推荐
     * @param channelId
     * @return
     */
    public List<ColumnEntity2> getColumnList2(int recommend, String channelId) {
        Log.i(TAG, "从本地获取栏目信息 getColumnList");
        // No columnType filter applies to ColumnEntity2, so rows must match both recommend and
        // channelId.
        List<ColumnEntity2> list = db.findAllByWhere(
                ColumnEntity2.class,
                "recommend = '"
                        + recommend
                        + "' and channelId = "
                        + sqlValue(channelId),
                "orderId"
                );
        return list;
    }

    /**
     * 获取所有栏目信息
     * 
     * @param columnType
     * @return
     */
    public List<ColumnEntity> getAllColumnList(String columnType) {
        Log.i(TAG, "从本地获取所有的栏目信息 getAllColumnList");
        // Unlike getColumnList, any columnType the caller passes can be read, and recommend is not
        // checked.
        List<ColumnEntity> list = db.findAllByWhere(
                ColumnEntity.class,
                "columnType = " + sqlValue(columnType) + " ",
                "orderId"
                );
        return list;
    }

    /**
     * 获取所有栏目信息
     * 
     * @return
     */
    public List<ColumnEntity2> getAllColumnList2() {
        Log.i(TAG, "从本地获取所有的栏目信息 getAllColumnList");
        // Without a where argument, every ColumnEntity2 row is returned, ordered by orderId.
        List<ColumnEntity2> list = db.findAllByWhere(
                ColumnEntity2.class,
                "orderId"
                );
        return list;
    }

    /**
     * 获取所有栏目信息
     * 
     * @param channelId
     * @return
     */
    public List<ColumnEntity2> getAllColumnList2ByChannelId(String channelId) {
        Log.i(TAG, "从本地获取所有的栏目信息 getAllColumnList");
        List<ColumnEntity2> list = db.findAllByWhere(
                ColumnEntity2.class,
                "channelId = " + sqlValue(channelId),
                "orderId"
                );
        return list;
    }

    /**
     * 获取订阅栏目信息
     * 
     * @return
     */
    public List<SubscribeColumnEntity> getSubscribeColumn(String channelId) {
        Log.i(TAG, "从本地获取订阅栏目信息 getSubscribeColumn");
        List<SubscribeColumnEntity> list = db.findAllByWhere(
                SubscribeColumnEntity.class,
                "channelId = " + sqlValue(channelId),
                "orderId"
                );
        return list;
    }

    /**
     * 获取订阅栏目的分类信息
     * 
     * @return
     */
    public List<SubscribeCategoryEntity> getSubscribeCategory(
            String channelId, String columnId) {
        Log.i(TAG, "从本地获取订阅栏目的分类信息 getSubscribeCategory");
        List<SubscribeCategoryEntity> list = db.findAllByWhere(
                SubscribeCategoryEntity.class,
                "channelId = "
                        + sqlValue(channelId)
                        + " And columnId = "
                        + sqlValue(columnId),
                "orderId"
                );
        return list;
    }

    /**
     * 删除栏目信息
     * 
     * @param columnId
     */
    public void deleteColumn(String columnId) {
        Log.i(TAG, "删除某个栏目 deleteColumn");
        db.beginTransaction();
        // Removes only rows of columnType '1' whose columnId matches.
        db.deleteByWhere(ColumnEntity.class, "columnType = '1' and columnId = + "
                + sqlValue(columnId));
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 删除栏目信息
     * 
     * @param columnType
     */
    public void deleteAllColumn(String columnType) {
        Log.i(TAG, "删除所有栏目信息 deleteAllColumn");
        db.beginTransaction();
        db.deleteByWhere(ColumnEntity.class, "columnType = "
                + sqlValue(columnType));
        // SQLite keeps AUTOINCREMENT counters in sqlite_sequence. Setting seq to 0 for the table
        // named column makes its next generated id start from 1 again, and this happens in the
        // same transaction as the delete.
        db.execSQL("update sqlite_sequence set seq = '0' where name= 'column'");
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 删除所有栏目信息
     */
    public void deleteAllColumn() {
        Log.i(TAG, "删除所有栏目信息 deleteAllColumn");
        db.beginTransaction();
        // Unlike the overload above, this empties the whole ColumnEntity2 table regardless of
        // channel or type and leaves sqlite_sequence untouched.
        db.deleteAll(ColumnEntity2.class);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 按channelId删除栏目信息
     */
    public void deleteColumnByChannelId(String channelId) {
        Log.i(TAG, "删除栏目信息(按channelId) deleteColumnByChannelId");
        db.beginTransaction();
        // Removes only this channel's ColumnEntity2 rows, so other channels' columns stay cached.
        db.deleteByWhere(ColumnEntity2.class, "channelId = "
                + sqlValue(channelId));
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 按channelId删除订阅栏目信息
     */
    public void deleteSubscribeColumn(String channelId) {
        Log.i(TAG, "删除订阅栏目 deleteSubscribeColumn");
        db.beginTransaction();
        // Removes the channel's subscription columns that getSubscribeColumn would return.
        db.deleteByWhere(SubscribeColumnEntity.class, "channelId = "
                + sqlValue(channelId));
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 按channelId和columnId删除订阅栏目的分类信息
     */
    public void deleteSubscribeCategory(String channelId, String columnId) {
        Log.i(TAG, "删除订阅栏目的分类 deleteSubscribeCategory");
        db.beginTransaction();
        // Both channelId and columnId must match, the same filter getSubscribeCategory uses, so
        // exactly the set that getter returns is removed.
        db.deleteByWhere(SubscribeCategoryEntity.class, "channelId = "
                + sqlValue(channelId)
                + " And columnId = "
                + sqlValue(columnId));
        db.setTransactionSuccessful();
        db.endTransaction();
    }
}
