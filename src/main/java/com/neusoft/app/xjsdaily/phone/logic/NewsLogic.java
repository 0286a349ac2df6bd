/*
 * Fetches news columns, article lists, searches, subscriptions, likes and article details from
 * remote endpoints and hands each parsed result to one NewsLogicHandler, keyed by a NewsLoadStatus
 * value. Each request method builds a parameter map and URL and passes them to one of three
 * senders: a GET sender that adds the logged-in user's token, stores the raw response in shared
 * preferences under a per-status key and then calls parseNewsResult; a plain POST sender for
 * likes; and a POST sender with fixed headers for details and subscriptions. On a network or parse
 * error, onFailure replays the stored response for that status on the main thread, falls back to
 * the local database, or reports onLoadDataError. Fields such as mChannelId and mColumnId are set
 * by request methods and read later when responses arrive, and the handler must be set before any
 * response is handled.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bean.ImagePageBean;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.commons.CrashApplication;
import com.neusoft.app.xjsdaily.phone.dao.NewsDao;
import com.neusoft.app.xjsdaily.phone.dao.NewsXjsDao;
import com.neusoft.app.xjsdaily.phone.dto.ActivityXjsDto;
import com.neusoft.app.xjsdaily.phone.dto.BaseDto;
import com.neusoft.app.xjsdaily.phone.dto.ColumnDto;
import com.neusoft.app.xjsdaily.phone.dto.ColumnNewXjsDto;
import com.neusoft.app.xjsdaily.phone.dto.ColumnXjsDto;
import com.neusoft.app.xjsdaily.phone.dto.DigitalNewsDto;
import com.neusoft.app.xjsdaily.phone.dto.NewsDto2;
import com.neusoft.app.xjsdaily.phone.dto.NewsDtoDetail;
import com.neusoft.app.xjsdaily.phone.dto.NewsJHHTopDto;
import com.neusoft.app.xjsdaily.phone.dto.NewsXJSJHHListDto;
import com.neusoft.app.xjsdaily.phone.dto.NewsXjsDto;
import com.neusoft.app.xjsdaily.phone.dto.NewsXjsSearchDto;
import com.neusoft.app.xjsdaily.phone.dto.NewsXjsZqDto;
import com.neusoft.app.xjsdaily.phone.dto.RegionInfoXjsDto;
import com.neusoft.app.xjsdaily.phone.dto.SubjectMoreListXjsDto;
import com.neusoft.app.xjsdaily.phone.dto.SubscribeCategoryDto;
import com.neusoft.app.xjsdaily.phone.dto.SubscribeColumnDto;
import com.neusoft.app.xjsdaily.phone.dto.SupportCommentSearchDto;
import com.neusoft.app.xjsdaily.phone.dto.SupportDto;
import com.neusoft.app.xjsdaily.phone.entity.ColumnEntity;
import com.neusoft.app.xjsdaily.phone.entity.ColumnEntity2;
import com.neusoft.app.xjsdaily.phone.entity.ColumnSecondEntity;
import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.ColumnXjsNetEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.ReadRecordEntity;
import com.neusoft.app.xjsdaily.phone.entity.SearchCustomEntity;
import com.neusoft.app.xjsdaily.phone.entity.SubscribeCategoryEntity;
import com.neusoft.app.xjsdaily.phone.entity.SubscribeColumnEntity;
import com.neusoft.app.xjsdaily.phone.fragments.NewsColumnFragment;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-request state (current channel, column, page length) that response parsing reads back,
 * so one instance's calls and their asynchronous responses share these fields.
 */
public class NewsLogic {
    private static String TAG = NewsLogic.class.getName();
    private Context mContext;
    /**
     * Receives every result and error; each parse branch and onFailure call it without a null
     * check, so setmLogicHandler must run before a request completes.
     */
    private NewsLogicHandler mLogicHandler;
    //数据库Dao
    private NewsDao mNewsDao;
    /**
     * Used for the gateway column list: resetColumnList rewrites it and the column-news and
     * custom-search lookups read from it.
     */
    private NewsXjsDao mNewsXjsDao;
    // 当前栏目
    private ColumnEntity mColumn;
    private ColumnXjsEntity mColumn2;
    private ColumnSecondEntity.DataBean.SecondMenuBean mColumn3;
    //开始页
    private String mStartRecrod;
    //页面长度
    private int mLen;

    //频道id
    private String mChannelId;

    /**
     * Set by getSubscribeCategoryList and read when that response is parsed or when onFailure
     * falls back to saved categories for this channel and column.
     */
    private String mColumnId;

    // 列表加载部分
    private int mLastCount;// 上次加载数量
    /**
     * Forwarded as the last argument of onLoadDataFinish for most list statuses; nothing in this
     * class assigns it.
     */
    private String mLastStoryId;// 上次的ID

    /**
     * Written only through setmIsLiveNotice below.
     */
    private boolean mIsLiveNotice = false; // 是否是直播通知：true->是直播通知，false->非直播通知；
    private int type=-1;

    public void setmIsLiveNotice(boolean mIsLiveNotice) {
        this.mIsLiveNotice = mIsLiveNotice;
    }

    /**
     * 网络状态
     */
    public enum NewsLoadStatus {
        /**
         * Each constant picks a branch in parseNewsResult, and for the statuses the GET sender
         * caches, the shared-preference key is a string literal equal to the constant's name.
         */
        StatusLoadColumn, //获取栏目
        StatusSaveColumnOrder, //保存栏目排序
        StatusLoadHotList, //获取热点新闻列表
        StatusLoadTopList, //获取置顶新闻
        StatusLoadList, //获取列表
        StatusLoadZQList, //获取领导专区
        StatusNewNewsNum, //新闻数量
        StatusSearchNews, //新闻查询
        StatusSearchDigitalNews, //数字版新闻查询
        StatusRelationNews, //相关新闻
        StatusLoadSubColumnList, //获取子栏目的文章
        StatusLoadDetail, //获取新闻详情
        StatusNewsExist, //检查该新闻是否存在
        StatusNewsSupport,   //新闻点赞
        StatusNewsSupportCommentSearch, //新闻点赞评论查询
        StatusSubscribeColumn, //获取订阅栏目
        StatusSubscribeCategory, //获取订阅类别
        StatusSubscribe, //订阅
        StatusUnsubscribe, //取消订阅
        StatusLoadSubscribeList, //获取订阅列表
        StatusLoadMySubscribeList, //获取我的订阅列表
        StatusImagePageList,  //获取新闻图集
        StatusLoadColumnNew,
        StatusLoadColumnCityDetail,
        StatusLoadXjsAllCityDetail,
        StatusLoadXjsJHHTOPLIST,//JHH置顶列表
        StatusLoadXjsJHHNEWSLIST,//JHH推荐新闻列表
        StatusActivityList, //活动列表
        StatusActivitySUBJECTMORELIST,//根据ID查询专题二级列表
    }

    /**
     * Both DAOs are built from the same context, so the context must be usable for database access
     * when this object is created.
     */
    public NewsLogic(Context context) {
        mContext = context;
        mNewsDao = new NewsDao(mContext);
        mNewsXjsDao = new NewsXjsDao(mContext);
    }

    /**
     * Stores the type and asks for the full column list with no extra parameters; the
     * StatusLoadColumn parse merges the result with saved column order through resetColumnList.
     */
    public void getNewsColumnListXjs(int type) {
        this.type=type;
        getNetJsonData("https://gateway.newsportal.example/v3/api/columns", new HashMap<String, String>(), NewsLoadStatus.StatusLoadColumn);
    }

    /**
     * Reads the static region code at call time, so changing that value afterwards does not affect
     * a request already sent.
     */
    public void getNewsColumnListXjsNew() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("region_code", CrashApplication.currentRegionCode);
        getNetJsonData("https://gateway.newsportal.example/v3/api/column_list", param, NewsLoadStatus.StatusLoadColumnNew);
    }
    /**
     * Shares endpoint and status with the method above, so both write the same cache key and the
     * later response overwrites the earlier one.
     */
    public void getNewsColumnListXjsNewByRegionCode(String regionCode) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("region_code", regionCode);
        getNetJsonData("https://gateway.newsportal.example/v3/api/column_list", param, NewsLoadStatus.StatusLoadColumnNew);
    }
    /**
     * The parent column id is sent as a query parameter and the reply is parsed as
     * ColumnNewXjsDto, with an empty list delivered when the code is not 200.
     */
    public void getNewsColumnListXjsNewCityDetail(String parent_id) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("parent_id", parent_id);
        getNetJsonData("https://gateway.newsportal.example/v3/api/get_children_column", param, NewsLoadStatus.StatusLoadColumnCityDetail);
    }
    /**
     * The region code is substituted into the URL template and also put into the parameter map.
     */
    public void getXjsAllCityDetailByRegionCode(String region_code) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("region_code", region_code);
        String url="https://gateway.newsportal.example/v3/api/area_info?region_code={region_code}".replace("{region_code}",region_code);
        getNetJsonData(url, param, NewsLoadStatus.StatusLoadXjsAllCityDetail);
    }

    /**
     * mChannelId is stored so the parse can replace this channel's saved subscription columns and
     * so onFailure can read them back when offline.
     */
    public void getSubscribeColumnList(String channelId) {
        mChannelId = channelId;
        // 请求参数
        HashMap<String, String> param = new HashMap<String, String>();
        // 设置访问路径
        String url = "http://203.0.113.10:9180/rest/site/api/category/columns/{channelId}/list".replace("{channelId}", channelId);
        getNetJsonData(url, param, NewsLoadStatus.StatusSubscribeColumn);
    }

    /**
     * Both ids are stored before sending because the parse deletes saved categories by this
     * channel and column pair before saving the new ones.
     */
    public void getSubscribeCategoryList(String channelId, String columnId, String userId) {
        mChannelId = channelId;
        mColumnId = columnId;
        // 请求参数
        HashMap<String, String> param = new HashMap<String, String>();
        // 设置访问路径
        String url = "http://203.0.113.10:9180/rest/site/api/category/{columnId}/list/{userId}.json".replace("{columnId}", columnId).replace("{userId}", userId);
        getNetJsonData(url, param, NewsLoadStatus.StatusSubscribeCategory);
    }

    public void subscribeCategory(String categoryId, String userId) {
        // 请求参数
        HashMap<String, String> param = new HashMap<String, String>();
        // Both placeholders are filled by plain string replacement, so ids are inserted into the
        // path as given.
        String url = "http://203.0.113.10:9180/rest/site/api/category/subscribe/{userId}/{categoryId}".replace("{categoryId}", categoryId)
        .replace("{userId}",userId);
        // Sent through the header-carrying POST sender; its StatusSubscribe branch parses a
        // BaseDto and reports its code and message.
        postNetJsonData(url, param, NewsLoadStatus.StatusSubscribe);
    }

    /*
     * 取消订阅
     * */
    public void unSubscribeCategory(String categoryId, String userId) {
        // 请求参数
        HashMap<String, String> param = new HashMap<String, String>();
        String url = "http://203.0.113.10:9180/rest/site/api/category/unsubscribe/{userId}/{categoryId}".replace("{categoryId}", categoryId)
                .replace("{userId}", userId);
        // Same path shape as subscribeCategory; the StatusUnsubscribe branch parses a BaseDto in
        // the same way.
        postNetJsonData(url, param, NewsLoadStatus.StatusUnsubscribe);
    }

    // 点赞
    public void commitNewsSupport(String uid, String articleid, String version) {
        // Sends a like through the POST sender that only parses like responses; time is the
        // current epoch milliseconds as a decimal string.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("uid", uid);
        param.put("articleid", articleid);
        param.put("version", version);
        param.put("time", String.valueOf(System.currentTimeMillis()));
        param.put("token", "");
        getNetJsonData("http://203.0.113.10/comment/rest/articlelike/add", param, new SupportDto(), NewsLoadStatus.StatusNewsSupport);

    }

    /*
    * 更新某一篇新闻的点赞数*/
    public void commitNewsSupportLive(String uid, String articleid, String version, int likecnt) {
        // Same parameters as commitNewsSupport plus the new count as text, for example 12 becomes
        // "12"; it reports under StatusNewsSupport, so the handler cannot tell it apart from a
        // plain like.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("uid", uid);
        param.put("articleid", articleid);
        param.put("version", version);
        param.put("time", String.valueOf(System.currentTimeMillis()));
        param.put("token", "");
        param.put("likecnt", String.valueOf(likecnt));
        getNetJsonData("http://203.0.113.10/comment/rest/articlelike/update/likecnt", param, new SupportDto(), NewsLoadStatus.StatusNewsSupport);

    }

    // 点赞查询
    public void newsSupportCommentSearch(String uid, String articleid, String version) {
        // Parsed as SupportCommentSearchDto; the handler gets the DTO together with the code and
        // description from its message block.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("uid", uid);
        param.put("articleid", articleid);
        param.put("version", version);
        param.put("time", String.valueOf(System.currentTimeMillis()));
        param.put("token", "");
        getNetJsonData("http://203.0.113.10/comment/rest/articlelike/likes/count", param, new SupportDto(), NewsLoadStatus.StatusNewsSupportCommentSearch);

    }

    /**
     * 获取新闻列表
     *
     * @param column 当前栏目
     * @param page   页码
     */
    public synchronized void getXjsNewsList(ColumnXjsEntity column, int page) {
        // Stores the column and sends its id and page number; the response is cached under a key
        // derived from NewsColumnFragment.location, not from this column.
        mColumn2 = column;
        // 请求参数
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("column_id", column.getColumnid());
        param.put("page", String.valueOf(page));
        getNetJsonData("https://gateway.newsportal.example/v3/api/articles", param, NewsLoadStatus.StatusLoadList);
    }

    /**
     * 获取新闻列表--二级栏目
     *
     * @param column 当前二级栏目
     * @param page   页码
     */
    public synchronized void getXjsNewsList(ColumnSecondEntity.DataBean.SecondMenuBean column, int page) {
        // Overload for second-level menus; it shares endpoint and status with the method above, so
        // responses from both go through the same StatusLoadList branch and cache key.
        mColumn3 = column;
        // 请求参数
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("column_id", column.getId());
        param.put("page", String.valueOf(page));
        getNetJsonData("https://gateway.newsportal.example/v3/api/articles", param, NewsLoadStatus.StatusLoadList);
    }

    /**
     * 获取领导专区列表
     *
     * @param column 当前二级栏目
     */
    public synchronized void getXjsNewsZQList(ColumnSecondEntity.DataBean.SecondMenuBean column) {
        // Sends no parameters apart from the token the GET sender may add; the parse picks one
        // region's leaders out of the returned list.
        mColumn3 = column;
        // 请求参数
        HashMap<String, String> param = new HashMap<String, String>();
        getNetJsonData("https://gateway.newsportal.example/v3/api/leaders_city", param, NewsLoadStatus.StatusLoadZQList);
    }
    /**
     * 获取活动列表
     *
     * @param page 页码
     */
    public void getXjsActivityList(int page) {
        // 请求参数
        HashMap<String, String> param = new HashMap<String, String>();
        // The page number is sent as a decimal string, for example page 2 becomes "2".
        param.put("page", String.valueOf(page));
        getNetJsonData("https://gateway.newsportal.example/v3/api/activitys", param, NewsLoadStatus.StatusActivityList);
    }
    /**
     * 获取搜索列表
     *
     * @param keyword 搜索关键字
     * @param page    页码
     */
    public void getXjsSearchNewsList(String keyword, int page) {
        // 请求参数
        HashMap<String, String> param = new HashMap<String, String>();
        // Shares StatusSearchNews with getSearchNewsList, so both write the same cache key and are
        // parsed as NewsXjsSearchDto.
        param.put("keyword", keyword);
        param.put("page", String.valueOf(page));
        getNetJsonData("https://gateway.newsportal.example/v3/api/search", param, NewsLoadStatus.StatusSearchNews);
    }

    public void getXjsJHHTopList(){
        // No parameters beyond the optional token; the parse delivers the data list only when the
        // code is 200.
        HashMap<String, String> param = new HashMap<String, String>();
        getNetJsonData("https://gateway.newsportal.example/v3/api/jhh/articles/top", param, NewsLoadStatus.StatusLoadXjsJHHTOPLIST);
    }

    public void getXjsJHHNewsList(int page){
        HashMap<String, String> param = new HashMap<String, String>();
        // The parse takes the articles inside the data block and delivers an empty list when the
        // code is not 200 or data is missing.
        param.put("page", String.valueOf(page));
        getNetJsonData("https://gateway.newsportal.example/v3/api/jhh/articles/recommend", param, NewsLoadStatus.StatusLoadXjsJHHNEWSLIST);
    }

    /*
    * 查询专题二级页--更多
    * */
    public void getSubjectMoreList(String id, int page) {
        // 请求参数
        HashMap<String, String> param = new HashMap<String, String>();
        // The id and page go into the parameter map and are also substituted into the path and its
        // query string.
        param.put("id", id);
        param.put("page", String.valueOf(page));
        // 设置访问路径
        String url = "https://gateway.newsportal.example/v3/api/articles/{id}?page={page}&preview=0".replace("{id}", id)
                .replace("{page}", String.valueOf(page));
        getNetJsonData(url, param, NewsLoadStatus.StatusActivitySUBJECTMORELIST);

    }

    /**
     * 获取订阅新闻列表
     *
     * @param subscribeCategoryEntity 订阅类别（频道ID、栏目ID、类别ID）
     * @param lastStoryId             最后一条新闻
     */
    public void getSubscribeNewsList(SubscribeCategoryEntity subscribeCategoryEntity, String lastStoryId) {

        // 请求参数
        HashMap<String, String> param = new HashMap<String, String>();
        // TextUtils.isEmpty also accepts null, so a missing id becomes an empty path segment, e.g.
        // ".../list/.json".
        lastStoryId = TextUtils.isEmpty(lastStoryId) ? "" : lastStoryId;
        // 设置访问路径
        String url = "http://203.0.113.10:9180/rest/site/api/category/story/{channelId}/{columnId}/{categoryId}/list/{lastStoryId}.json".replace("{columnId}", subscribeCategoryEntity.getColumnId())
                .replace("{channelId}", subscribeCategoryEntity.getChannelId())
                .replace("{categoryId}", subscribeCategoryEntity.getUuid())
                .replace("{lastStoryId}", lastStoryId);
        // Parsed as NewsDto2, where code 0 means success and the data list is passed on as is.
        getNetJsonData(url, param, NewsLoadStatus.StatusLoadSubscribeList);

    }


    /**
     * 获取我的订阅新闻列表
     *
     * @param mColumn 当前选择的栏目
     * @param userId  用户ID
     * @param lastStoryId 最后一条新闻ID
     */
    public void getMySubscribeNewsList(ColumnEntity2 mColumn, String userId, String lastStoryId) {
        // 请求参数
        HashMap<String, String> param = new HashMap<String, String>();
        // Same normalization as in getSubscribeNewsList; the channel comes from the given column,
        // not from mChannelId.
        lastStoryId = TextUtils.isEmpty(lastStoryId) ? "" : lastStoryId;
        String url = "http://203.0.113.10:9180/rest/site/api/category/story/Subscribed/{channelId}/{userId}/list/{lastStoryId}.json".replace("{channelId}", mColumn.getChannelId())
                .replace("{userId}", userId).replace("{lastStoryId}", lastStoryId);
        getNetJsonData(url, param, NewsLoadStatus.StatusLoadMySubscribeList);
    }

    /**
     * 获取新闻详情
     *
     * @param storyId 新闻ID
     */
    public void getNewsDetail(String channelId, String storyId) {
        // mChannelId keeps the caller's value, while the substitution below only changes the id
        // used in the path.
        mChannelId = channelId;
        // 请求参数
        HashMap<String, String> param = new HashMap<String, String>();
        // 处理路径
        if ("5b165687a010550e5ddc0e6b".equals(channelId)) {
            // One specific channel id is swapped for another only when building the request path.
            channelId = "5b165687a010550e5ddc0e6a";
        }
        String url = "http://203.0.113.10:9180/api/site/{channelId}/story/{storyId}/storyInfo/get".replace("{channelId}", channelId)
                .replace("{storyId}", storyId);

        // Posted with the fixed headers; a response code of 1001 makes the handler receive the raw
        // data string instead of a parsed detail.
        postNetJsonData(url, param, NewsLoadStatus.StatusLoadDetail);
    }

    /**
     * 判断该新闻是否存在
     *
     * @param storyId 新闻ID
     */
    public void isNewsExist(String channelId, String storyId) {
        // 请求参数
        HashMap<String, String> param = new HashMap<String, String>();
        // 处理路径
        if ("5b165687a010550e5ddc0e6b".equals(channelId)) {
            // Same substitution as in getNewsDetail, but this method leaves mChannelId unchanged.
            channelId = "5b165687a010550e5ddc0e6a";
        }
        String url = "http://203.0.113.10:9180/rest/site/api/{channelId}/story/{storyId}/content/check".replace("{channelId}", channelId)
                .replace("{storyId}", storyId);

        // The response is read with JSONObject, so the handler gets data as a string and the code
        // as an int.
        getNetJsonData(url, param, NewsLoadStatus.StatusNewsExist);
    }

    /**
     * 获取相关新闻列表
     *
     * @param storyId 新闻ID
     */
    public void getRelationNewsList(String channelId, String columnId, String storyId, String keywords) {
        // mChannelId is stored so each related news item can be stamped with it during parsing.
        mChannelId = channelId;
        // 请求参数
        Map<String, String> param = new HashMap<String, String>();
        // The device id is sent under the shared UDID key.
        param.put(Constant.KEY_UDID, CommonUtil.getMachineId(mContext)); // 设备id
        String url = "http://203.0.113.10:9180/rest/site/api/{channelId}/story/relation/list/{columnId}/{storyId}/{keywords}.json".replace("{channelId}", channelId).replace("{columnId}",
                columnId).replace("{storyId}", storyId).replace("{keywords}", keywords);
        getNetJsonData(url, param, NewsLoadStatus.StatusRelationNews);
    }

    /**
     * 获取栏目列表--头条
     *
     * @param column      当前栏目
     * @param lastStoryId 最后一条新闻
     * @param len         获取页面的长度
     */
    public void getTopNewsList2(ColumnXjsEntity column, String lastStoryId, int len) {
        // Stores the column and page length; the parse stamps items with whatever mChannelId the
        // last request method set, since this method does not set it.
        mColumn2 = column;
        mLen = len;
        // 请求参数
        Map<String, String> param = new HashMap<String, String>();
        param.put(Constant.KEY_UDID, CommonUtil.getMachineId(mContext)); // 设备id
        param.put("lastStoryId", lastStoryId);
        param.put("count", mLen + "");
        // Order tag 2 goes with this top-news request, while getSubColumnNewsList2 sends 3.
        param.put("orderTag", "2");
        param.put("excludeStoryIds", "");
        // 设置访问路径
        String url = "http://203.0.113.10:9180/rest/site/api/{channelId}/story/{columnId}/list/c/{count}/ls/{lastStoryId}/lc/{lastCount}.json".replace("{columnId}", column.getColumnid())
                .replace("{channelId}", "");
        // The parse accepts code 0, marks every item as top news and saves the batch through
        // addTopNews2.
        getNetJsonData(url, param, NewsLoadStatus.StatusLoadTopList);
    }
    /**
     * 获取子栏目列表
     *
     * @param column      当前栏目
     * @param lastStoryId 最后一条新闻
     * @param len         获取页面的长度
     */
    public void getSubColumnNewsList2(ColumnXjsEntity column, String lastStoryId, int len) {
        // Same request shape as getTopNewsList2 except the order tag; its parse branch also marks
        // items as top news and saves them.
        mColumn2 = column;
        mLen = len;
        // 请求参数
        Map<String, String> param = new HashMap<String, String>();
        param.put(Constant.KEY_UDID, CommonUtil.getMachineId(mContext)); // 设备id
        param.put("lastStoryId", lastStoryId);
        param.put("count", mLen + "");
        param.put("orderTag", "3");
        param.put("excludeStoryIds", "");
        // 设置访问路径
        String url = "http://203.0.113.10:9180/rest/site/api/{channelId}/story/{columnId}/list/c/{count}/ls/{lastStoryId}/lc/{lastCount}.json".replace("{columnId}", column.getColumnid())
                .replace("{channelId}", "");
        // Cached under the key StatusLoadSubColumnList, separate from the top-list cache.
        getNetJsonData(url, param, NewsLoadStatus.StatusLoadSubColumnList);
    }

    /**
     * 搜索新闻列表
     *
     * @param keywords  搜索关键字
     * @param len       获取页面的长度
     */
    public void getSearchNewsList(String keywords, int startRecord, int len, String channelId) {
        // mLen and the original channel id are stored; startRecord is sent as the page number and
        // mLen as the page size.
        mLen = len;
        mChannelId = channelId;
        // 请求参数
        Map<String, String> param = new HashMap<String, String>();
        param.put(Constant.KEY_UDID, CommonUtil.getMachineId(mContext)); // 设备id
        param.put("keywords", keywords);
        param.put(Constant.KEY_PAGE_NUMBER, "" + startRecord);
        param.put(Constant.KEY_PAGE_SIZE, "" + mLen);
        param.put(Constant.KEY_APP, "1");
        // The inline conditional applies the same single channel-id substitution used by
        // getNewsDetail.
        String url = "http://203.0.113.10:9180/rest/site/api/{channelId}/story/list".replace("{channelId}", "5b165687a010550e5ddc0e6b".equals(channelId) ? "5b165687a010550e5ddc0e6a" : channelId);
        getNetJsonData(url, param, NewsLoadStatus.StatusSearchNews);
    }

    /**
     * 搜索数字版新闻列表
     *
     * @param url     数字版服务地址
     * @param keyword 搜索关键字
     * @param len     获取页面的长度
     */
    public void getSearchDigitalNewsList(String url, String keyword, int startRecord, int len) {
        // Only mLen is stored; the caller supplies the service base address.
        mLen = len;
        // 请求参数
        Map<String, String> param = new HashMap<String, String>();
        param.put(Constant.KEY_UDID, CommonUtil.getMachineId(mContext)); // 设备id
        param.put("keyword", keyword);
        param.put(Constant.KEY_STARTRECORD, "" + startRecord);
        param.put(Constant.KEY_LEN, "" + mLen);
        param.put(Constant.KEY_APP, "1");
        // 设置访问路径
        url = url + "/APIPhoneFullSearchNewsList.ashx";
        getNetJsonData(url, param, NewsLoadStatus.StatusSearchDigitalNews);
    }

    /**
     * POST sender for the like calls only; its responses are not cached, so on error onFailure
     * finds no stored text and reports onLoadDataError with code -1.
     */
    private <T> void getNetJsonData(String url, Map<String, String> params, T data, final NewsLoadStatus mCurrentStatus) {

        OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                onFailure(mCurrentStatus);
            }

            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public void onResponse(String response, int id) {
                //分页用的内容id
                String anArray = "";
                try {
                    int code = 0;
                    String msg = "";
                    SupportDto supportDto = null;
                    SupportCommentSearchDto supportCommentSearchDto = null;
                    Gson gson = new Gson();
                    // Only the two like statuses are parsed; an empty body gives a freshly built
                    // DTO before the message block is read.
                    if (mCurrentStatus == NewsLoadStatus.StatusNewsSupport) {
                        if (!TextUtils.isEmpty(response)) {
                            supportDto = gson.fromJson(response, new TypeToken<SupportDto>() {
                            }.getType());
                        } else {
                            supportDto = new SupportDto();
                        }
                        code = supportDto.getMsg__().getCode();
                        msg = supportDto.getMsg__().getDesc();
                    } else if (mCurrentStatus == NewsLoadStatus.StatusNewsSupportCommentSearch) {
                        if (!TextUtils.isEmpty(response)) {
                            supportCommentSearchDto = gson.fromJson(response, new TypeToken<SupportCommentSearchDto>() {
                            }.getType());
                        } else {
                            supportCommentSearchDto = new SupportCommentSearchDto();
                        }
                        code = supportCommentSearchDto.getMsg__().getCode();
                        msg = supportCommentSearchDto.getMsg__().getDesc();
                    }
                    // Reports the DTO that matches the status together with the code and
                    // description taken from its message block.
                    switch (mCurrentStatus) {
                        case StatusNewsSupport:
                            mLogicHandler.onLoadDataFinish(mCurrentStatus, supportDto, code, msg, anArray);
                            break;
                        case StatusNewsSupportCommentSearch:
                            mLogicHandler.onLoadDataFinish(mCurrentStatus, supportCommentSearchDto, code, msg, anArray);
                            break;
                    }
                } catch (Exception e) {
                    // Any parse or handler exception is routed to the offline path.
                    onFailure(mCurrentStatus);
                    Log.i(TAG, "Json类型转换错误。");
                }
            }

        });

    }

    /**
     * GET sender shared by most request methods: it attaches the token, caches the raw response
     * per status and then parses it.
     */
    private <T> void getNetJsonData(String url, Map<String, String> params, final NewsLoadStatus mCurrentStatus) {
       // The token is added only for a logged-in user, and only then is a null map replaced by a
       // new one; otherwise params are passed on unchanged.
       if(UserLogic.isXjsLogin(mContext)) {
           String token=UserLogic.getXjsLoginUserInfo(mContext).getToken();
           if(params==null)
           {
               params=new HashMap<String,String>();
           }
           params.put("token",token);
       }

        // The tab index is captured when the request is sent, so the list cache key refers to the
        // tab that was current then, not when the response arrives.
        final int location = NewsColumnFragment.location;
        OkHttpUtils.get().url(url).params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                onFailure(mCurrentStatus);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Each cached status stores the whole response string under its own key so
                    // onFailure can replay it; statuses outside this chain are parsed but not
                    // stored.
                    if (mCurrentStatus.equals(NewsLoadStatus.StatusLoadColumn)) {
                        SharedPreferenceTools.setString(mContext,"StatusLoadColumn",response);
                    }else if (mCurrentStatus.equals(NewsLoadStatus.StatusLoadColumnNew)) {
                        SharedPreferenceTools.setString(mContext,"StatusLoadColumnNew",response);
                    }  else if (mCurrentStatus.equals(NewsLoadStatus.StatusLoadColumnCityDetail)) {
                        SharedPreferenceTools.setString(mContext,"StatusLoadColumnCityDetail",response);
                    } else if (mCurrentStatus.equals(NewsLoadStatus.StatusLoadXjsAllCityDetail)) {
                        SharedPreferenceTools.setString(mContext,"StatusLoadXjsAllCityDetail",response);
                    } else if (mCurrentStatus.equals(NewsLoadStatus.StatusSubscribeColumn)) {
                        SharedPreferenceTools.setString(mContext,"StatusSubscribeColumn",response);
                    } else if (mCurrentStatus.equals(NewsLoadStatus.StatusSubscribeCategory)) {
                        SharedPreferenceTools.setString(mContext,"StatusSubscribeCategory",response);
                    } else if (mCurrentStatus.equals(NewsLoadStatus.StatusLoadList)||mCurrentStatus.equals(NewsLoadStatus.StatusLoadZQList)) {
                        // List responses are stored per column: the key is "NewsColumnFragment"
                        // plus the id of the entry at the captured index, e.g. index 2 with id 15
                        // gives "NewsColumnFragment15".
                        NewsXjsDao mNewsXjsDao=new NewsXjsDao(mContext);
                        List<ColumnXjsEntity> entities=mNewsXjsDao.getColumnList(1, "column");
                        // With no saved columns or an index past the end, the method returns
                        // before parsing, so the handler receives no callback.
                        if(entities==null || location >= entities.size()){
                            return;
                        }
                        SharedPreferenceTools.setString(mContext,"NewsColumnFragment"+entities.get(location).getId()
                                ,response);
                    } else if (mCurrentStatus.equals(NewsLoadStatus.StatusActivityList)) {
                        SharedPreferenceTools.setString(mContext,"StatusActivityList",response);
                    }else if(mCurrentStatus.equals(NewsLoadStatus.StatusSearchNews)){
                        SharedPreferenceTools.setString(mContext,"StatusSearchNews",response);
                    } else if(mCurrentStatus.equals(NewsLoadStatus.StatusLoadXjsJHHTOPLIST)){
                        SharedPreferenceTools.setString(mContext,"StatusLoadXjsJHHTOPLIST",response);
                    } else if(mCurrentStatus.equals(NewsLoadStatus.StatusLoadXjsJHHNEWSLIST)){
                        SharedPreferenceTools.setString(mContext,"StatusLoadXjsJHHNEWSLIST",response);
                    } else if(mCurrentStatus.equals(NewsLoadStatus.StatusActivitySUBJECTMORELIST)){
                        SharedPreferenceTools.setString(mContext,"StatusActivitySUBJECTMORELIST",response);
                    } else if (mCurrentStatus.equals(NewsLoadStatus.StatusLoadSubscribeList)) {
                        SharedPreferenceTools.setString(mContext,"StatusLoadSubscribeList",response);
                    } else if (mCurrentStatus.equals(NewsLoadStatus.StatusLoadMySubscribeList)) {
                        SharedPreferenceTools.setString(mContext,"StatusLoadMySubscribeList",response);
                    } else if (mCurrentStatus.equals(NewsLoadStatus.StatusNewsExist)) {
                        SharedPreferenceTools.setString(mContext,"StatusNewsExist",response);
                    } else if (mCurrentStatus.equals(NewsLoadStatus.StatusRelationNews)) {
                        SharedPreferenceTools.setString(mContext,"StatusRelationNews",response);
                    }else if (mCurrentStatus.equals(NewsLoadStatus.StatusLoadTopList)) {
                        SharedPreferenceTools.setString(mContext,"StatusLoadTopList",response);
                    }else if (mCurrentStatus.equals(NewsLoadStatus.StatusLoadSubColumnList)) {
                        SharedPreferenceTools.setString(mContext,"StatusLoadSubColumnList",response);
                    }else if (mCurrentStatus.equals(NewsLoadStatus.StatusSearchDigitalNews)) {
                        SharedPreferenceTools.setString(mContext,"StatusSearchDigitalNews",response);
                    }else if (mCurrentStatus.equals(NewsLoadStatus.StatusImagePageList)) {
                        SharedPreferenceTools.setString(mContext,"StatusImagePageList",response);
                    }
                    // Caching happens before parsing, so if parsing throws, onFailure reads back
                    // this same response.
                    parseNewsResult(mCurrentStatus, response, true);
                } catch (Exception e) {
                    onFailure(mCurrentStatus);
                    Log.i(TAG, "Json类型转换错误。");
                }
            }

        });

    }

    /**
     * Maps a raw response to handler calls according to the status; it is also called from
     * onFailure with cached text, and a JSONException can come only from the JSONObject branches.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> void parseNewsResult(NewsLoadStatus mCurrentStatus, String resultString, boolean isUpdateCache) throws JSONException {
        // 处理结果
        List<NewsEntity> list = new ArrayList<NewsEntity>();

        // code and msg are declared in the first case and reused in later cases, since the whole
        // switch body is one scope.
        Gson gson = new Gson();
        switch (mCurrentStatus) {
            case StatusLoadColumn:

                // For an empty body a freshly built DTO is used, and its code decides which branch
                // follows.
                com.neusoft.app.xjsdaily.phone.dto.ColumnXjsDto dto;
                if (!TextUtils.isEmpty(resultString)) {
                    dto = JsonTools.gsonToObject(resultString, com.neusoft.app.xjsdaily.phone.dto.ColumnXjsDto.class);
                } else {
                    dto = new com.neusoft.app.xjsdaily.phone.dto.ColumnXjsDto();
                }
                int code = dto.getCode();
                String msg = dto.getMsg();
                List<ColumnXjsEntity> user_columns = new ArrayList<ColumnXjsEntity>();
                // On 200 the plain column list and the column-news list are tagged with their type
                // and joined, plain columns first.
                if (code == 200) {
                    List<ColumnXjsNetEntity> columns = new ArrayList<>();
                    List<ColumnXjsNetEntity> columns1 =  dto.getData().getColumn();
                    List<ColumnXjsNetEntity> columns2 = dto.getData().getColumnNews();

                    if (columns1 != null) {
                        for (ColumnXjsNetEntity columnEntity : columns1) {
                            columnEntity.setColumntype("column");
                        }
                        if (columns1.size() > 0) {
                            columns.addAll(columns1);
                        }
                    }
                    if (columns2 != null) {
                        for (ColumnXjsNetEntity columnEntity : columns2) {
                            columnEntity.setColumntype("columnNews");
                        }
                        if (columns2.size() > 0) {
                            columns.addAll(columns2);
                        }
                    }
                    // If both lists are empty even with code 200, control falls through to
                    // onLoadDataError with the server's code and message.
                    if (columns.size() != 0) {
                        // resetColumnList rewrites the saved columns, so this branch changes the
                        // database as well as reporting.
                        List<ColumnXjsEntity> columnEntities = resetColumnList(columns);
                        mLogicHandler.onLoadDataFinish(mCurrentStatus, columnEntities, code, msg, "");
                        break;
                    }
                }
                mLogicHandler.onLoadDataError(mCurrentStatus, code, msg);
                break;
            // Unlike StatusLoadColumn, a non-200 code still reports through onLoadDataFinish, with
            // an empty list.
            case StatusLoadColumnCityDetail:
                ColumnNewXjsDto columns;
                if (!TextUtils.isEmpty(resultString)) {
                    columns = gson.fromJson(resultString, new TypeToken<ColumnNewXjsDto>() {
                    }.getType());
                } else {
                    columns = new ColumnNewXjsDto();
                }
                // Reuses the code and msg variables declared in the StatusLoadColumn case.
                code = columns.getCode();
                msg = columns.getMsg();

                List<ColumnXjsNetEntity> columnEntitiesCityDetaiL = new ArrayList<>();
                if (code == 200) {
                    columnEntitiesCityDetaiL = columns.getData();
                }

                mLogicHandler.onLoadDataFinish(mCurrentStatus, columnEntitiesCityDetaiL, code, msg, "");
                break;
            // Network entries are copied field by field into database-style entities without
            // saving them.
            case StatusLoadColumnNew:
                ColumnNewXjsDto columnsNew;
                if (!TextUtils.isEmpty(resultString)) {
                    columnsNew = JsonTools.gsonToObject(resultString, ColumnNewXjsDto.class);
                } else {
                    columnsNew = new ColumnNewXjsDto();
                }
                code = columnsNew.getCode();
                msg = columnsNew.getMsg();

                List<ColumnXjsNetEntity> columnEntitiesNew = new ArrayList<>();
                List<ColumnXjsEntity> optimizationColumnEntitiesNew = new ArrayList<>();
                if (code == 200) {
                    columnEntitiesNew = columnsNew.getData();
                }
                // With a non-200 code the loop is skipped, but a custom search entry can still be
                // appended below.
                if (columnEntitiesNew != null && columnEntitiesNew.size() > 0) {
                    for (ColumnXjsNetEntity column : columnEntitiesNew) {
                        ColumnXjsEntity columnEntity = new ColumnXjsEntity();
                        columnEntity.setColumnid(column.getId());
                        columnEntity.setColumnorder(column.getOrder());
                        columnEntity.setApporder(column.getApporder());
                        columnEntity.setStatus(column.getStatus());
                        columnEntity.setTitle(column.getTitle());
                        columnEntity.setTop(column.getTop());
                        columnEntity.setCanBeHide(column.getCanBeHide());
                        columnEntity.setCanBeMove(column.getCanBeMove());
                        columnEntity.setHide(column.getHide());
                        columnEntity.setOption(column.getOption());
                        columnEntity.setExtField(column.getExtField());
                        columnEntity.setType(column.getType());
                        columnEntity.setCanaddads(column.getCanaddads());
                        columnEntity.setSysDeleteFlag(column.getSysDeleteFlag());
                        columnEntity.setColumntype(column.getColumntype());
                        columnEntity.setRecommend(column.getRecommend());
                        columnEntity.setOrderId(column.getOrderId());
                        columnEntity.setStaticColumn(column.getStaticColumn());
                        columnEntity.setRegion_code(column.getRegion_code());
                        optimizationColumnEntitiesNew.add(columnEntity);
                    }
                }
                // If a custom search entry with flag 1 exists, the first one is added as a pseudo
                // column with id -1 and column id "-1".
                List<SearchCustomEntity> searchCustomListByFlag = mNewsXjsDao.getSearchCustomListByFlag(1);
                if (searchCustomListByFlag != null && searchCustomListByFlag.size() > 0) {
                    SearchCustomEntity searchCustomEntity = searchCustomListByFlag.get(0);
                    ColumnXjsEntity searchColumn = new ColumnXjsEntity();
                    searchColumn.setId(-1);
                    searchColumn.setTitle(searchCustomEntity.getColumnName());
                    searchColumn.setColumnid("-1");
                    optimizationColumnEntitiesNew.add(searchColumn);
                }
                mLogicHandler.onLoadDataFinish(mCurrentStatus, optimizationColumnEntitiesNew, code, msg, "");
                break;
            // Passes the region data list only on code 200, otherwise an empty list.
            case StatusLoadXjsAllCityDetail:
                RegionInfoXjsDto mData;
                if (!TextUtils.isEmpty(resultString)) {
                    mData = gson.fromJson(resultString, new TypeToken<RegionInfoXjsDto>() {
                    }.getType());
                } else {
                    mData = new RegionInfoXjsDto();
                }
                code = mData.getCode();
                msg = mData.getMsg();
                List mlist = new ArrayList<>();
                if (code == 200) {
                    mlist = mData.getData();
                }
                mLogicHandler.onLoadDataFinish(mCurrentStatus, mlist, code, msg, "");
                break;
            case StatusLoadTopList: //获取置顶信息
                com.neusoft.app.xjsdaily.phone.dto.NewsDto2 ndto2;
                if (!TextUtils.isEmpty(resultString)) {
                    ndto2 = gson.fromJson(resultString, new TypeToken<com.neusoft.app.xjsdaily.phone.dto.NewsDto2>() {
                    }.getType());
                } else {
                    ndto2 = new com.neusoft.app.xjsdaily.phone.dto.NewsDto2();
                }
                code = ndto2.getCode();
                msg = ndto2.getMsg();
                // These older endpoints use 0 for success, unlike the 200 used by the gateway
                // branches.
                if (code == 0) {
                    list = ndto2.getData();
                    // 给每条新闻添加类型
                    for (NewsEntity news : list) {
                        news.setNewsType(Constant.TYPE_TOPNEWS);
                        // Each item is stamped with the current mChannelId, the value left by the
                        // most recent request method that set it.
                        news.setChannelId(mChannelId);
                    }
                    // 置顶也要保存到数据库中
                    mNewsDao.addTopNews2(list);
                }
                mLogicHandler.onLoadDataFinish(mCurrentStatus, list, code, msg,
                        mLastStoryId);
                break;
            // Handled the same way as StatusLoadTopList, including marking items as top news and
            // saving them.
            case StatusLoadSubColumnList: //获取子栏目文章
                NewsDto2 ndto22;
                if (!TextUtils.isEmpty(resultString)) {
                    ndto22 = gson.fromJson(resultString, new TypeToken<NewsDto2>() {
                    }.getType());
                } else {
                    ndto22 = new NewsDto2();
                }
                code = ndto22.getCode();
                msg = ndto22.getMsg();
                if (code == 0) {
                    list = ndto22.getData();
                    // 给每条新闻添加类型
                    for (NewsEntity news : list) {
                        news.setNewsType(Constant.TYPE_TOPNEWS);
                        news.setChannelId(mChannelId);
                    }
                    // 也要保存到数据库中
                    mNewsDao.addTopNews2(list);
                }
                mLogicHandler.onLoadDataFinish(mCurrentStatus, list, code, msg,
                        mLastStoryId);
                break;
            // The data object is passed untyped, and it is null when the code is not 200.
            case StatusLoadList:
                NewsXjsDto nXjsdto;
                if (!TextUtils.isEmpty(resultString)) {
                    nXjsdto = gson.fromJson(resultString, new TypeToken<NewsXjsDto>() {
                    }.getType());
                } else {
                    nXjsdto = new NewsXjsDto();
                }
                code = nXjsdto.getCode();
                msg = nXjsdto.getMsg();
                Object newsDtoDetailList = null;
                if (code == 200) {
                    newsDtoDetailList = nXjsdto.getData();
                }

                mLogicHandler.onLoadDataFinish(mCurrentStatus, newsDtoDetailList, code, msg,
                        mLastStoryId);
                break;
            // Shares the list cache key with StatusLoadList but parses as the leader-area DTO.
            case StatusLoadZQList:
                NewsXjsZqDto nXjsZQdto;
                if (!TextUtils.isEmpty(resultString)) {
                    nXjsZQdto = gson.fromJson(resultString, new TypeToken<NewsXjsZqDto>() {
                    }.getType());
                } else {
                    nXjsZQdto = new NewsXjsZqDto();
                }
                code = nXjsZQdto.getCode();
                msg = nXjsZQdto.getMsg();
                Object newsDtoDetailList2 = null;
                if (code == 200) {
                    List<NewsXjsZqDto.DataBean> datas = nXjsZQdto.getData();
                    for (NewsXjsZqDto.DataBean item : datas) {
                        // The first region whose name equals the fixed name supplies the leaders;
                        // with no match, null is delivered with code 200.
                        if (item.getName().equals("恩施市")) {
                            newsDtoDetailList2 = item.getLeaders();
                            break;
                        }
                    }
                }

                mLogicHandler.onLoadDataFinish(mCurrentStatus, newsDtoDetailList2, code, msg,
                        mLastStoryId);
                break;
            // Passes the activity data on code 200, otherwise null.
            case StatusActivityList:
                ActivityXjsDto nAXjsdto;
                if (!TextUtils.isEmpty(resultString)) {
                    nAXjsdto = gson.fromJson(resultString, new TypeToken<ActivityXjsDto>() {
                    }.getType());
                } else {
                    nAXjsdto = new ActivityXjsDto();
                }
                code = nAXjsdto.getCode();
                msg = nAXjsdto.getMsg();
                Object entitieList = null;
                if (code == 200) {
                    entitieList = nAXjsdto.getData();
                }
                mLogicHandler.onLoadDataFinish(mCurrentStatus, entitieList, code, msg,
                        mLastStoryId);
                break;
            // Parsed as NewsXjsSearchDto for both search request methods that use this status.
            case StatusSearchNews:
                NewsXjsSearchDto sXjsdto;
                if (!TextUtils.isEmpty(resultString)) {
                    sXjsdto = gson.fromJson(resultString, new TypeToken<NewsXjsSearchDto>() {
                    }.getType());
                } else {
                    sXjsdto = new NewsXjsSearchDto();
                }
                code = sXjsdto.getCode();
                msg = sXjsdto.getMsg();
                Object newsEntities = null;
                if (code == 200) {
                    newsEntities = sXjsdto.getData();
                }

                mLogicHandler.onLoadDataFinish(mCurrentStatus, newsEntities, code, msg,
                        mLastStoryId);
                break;
            // Passes the top list on code 200, otherwise an empty list.
            case StatusLoadXjsJHHTOPLIST:
                NewsJHHTopDto topXjsdto;
                if (!TextUtils.isEmpty(resultString)) {
                    topXjsdto = gson.fromJson(resultString, new TypeToken<NewsJHHTopDto>() {
                    }.getType());
                } else {
                    topXjsdto = new NewsJHHTopDto();
                }
                code = topXjsdto.getCode();
                msg = topXjsdto.getMsg();
                List JHHTop = new ArrayList<>();
                if (code == 200) {
                    JHHTop = topXjsdto.getData();
                }
                mLogicHandler.onLoadDataFinish(mCurrentStatus, JHHTop, code, msg,
                        mLastStoryId);
                break;
            case StatusLoadXjsJHHNEWSLIST:
                NewsXJSJHHListDto listXjsdto;
                if (!TextUtils.isEmpty(resultString)) {
                    listXjsdto = gson.fromJson(resultString, new TypeToken<NewsXJSJHHListDto>() {
                    }.getType());
                } else {
                    listXjsdto = new NewsXJSJHHListDto();
                }
                code = listXjsdto.getCode();
                msg = listXjsdto.getMsg();
                List JHHList = new ArrayList<>();
                // Requires code 200 and a data block before taking its articles; otherwise the
                // handler gets an empty list.
                if (code == 200 && listXjsdto != null && listXjsdto.getData() != null) {
                    JHHList = listXjsdto.getData().getArticles();
                }
                mLogicHandler.onLoadDataFinish(mCurrentStatus, JHHList, code, msg,
                        mLastStoryId);
                break;
            case StatusActivitySUBJECTMORELIST:
                SubjectMoreListXjsDto subjectMoreListXjsDto;
                if (!TextUtils.isEmpty(resultString)) {
                    subjectMoreListXjsDto = gson.fromJson(resultString, new TypeToken<SubjectMoreListXjsDto>() {
                    }.getType());
                } else {
                    subjectMoreListXjsDto = new SubjectMoreListXjsDto();
                }
                code = subjectMoreListXjsDto.getCode();
                msg = subjectMoreListXjsDto.getMsg();
                Object activitysubjectMoreListXjsList = null;
                // Delivers the data block only when the code is 200 and data is present, otherwise
                // null.
                if (code == 200 && subjectMoreListXjsDto != null && subjectMoreListXjsDto.getData() != null) {
                    activitysubjectMoreListXjsList = subjectMoreListXjsDto.getData();
                }
                mLogicHandler.onLoadDataFinish(mCurrentStatus, activitysubjectMoreListXjsList, code, msg,
                        mLastStoryId);
                break;
            // On code 0 each related item gets the channel id stored by getRelationNewsList.
            case StatusRelationNews: //获取相关新闻信息
                com.neusoft.app.xjsdaily.phone.dto.NewsDto2 ndto3;
                if (!TextUtils.isEmpty(resultString)) {
                    ndto3 = gson.fromJson(resultString, new TypeToken<com.neusoft.app.xjsdaily.phone.dto.NewsDto2>() {
                    }.getType());
                } else {
                    ndto3 = new com.neusoft.app.xjsdaily.phone.dto.NewsDto2();
                }
                code = ndto3.getCode();
                msg = ndto3.getMsg();
                if (code == 0) {
                    list = ndto3.getData();
                    if (list != null && list.size() > 0) {
                        // 给每条新闻添加频道ID
                        for (NewsEntity news : list) {
                            news.setChannelId(mChannelId);
                        }
                    }
                }
                mLogicHandler.onLoadDataFinish(mCurrentStatus, list, code, msg, "");
                break;
            // Code 0 means success; the news list is read from the news field rather than from
            // data.
            case StatusSearchDigitalNews: //数字版新闻查询
                DigitalNewsDto digitalnewsdto;
                if (!TextUtils.isEmpty(resultString)) {
                    digitalnewsdto = gson.fromJson(resultString, new TypeToken<DigitalNewsDto>() {
                    }.getType());
                } else {
                    digitalnewsdto = new DigitalNewsDto();
                }
                code = digitalnewsdto.getCode();
                msg = digitalnewsdto.getMsg();
                if (code == 0) {
                    list = digitalnewsdto.getNews();
                }

                mLogicHandler.onLoadDataFinish(mCurrentStatus, list, code, msg, "");
                break;
            // Reads data and code as ints with JSONObject; a missing field throws, and the
            // caller's catch sends the status to onFailure.
            case StatusNewNewsNum: //新闻数量
                JSONObject obj = new JSONObject(resultString);
                mLogicHandler.onLoadDataFinish(mCurrentStatus, obj.getInt("data"),
                        obj.getInt(Constant.KEY_CODE), "", "");
                break;
            // The data field is passed as a string, together with the integer code.
            case StatusNewsExist: //检查新闻是否存在
                JSONObject obj2 = new JSONObject(resultString);
                mLogicHandler.onLoadDataFinish(mCurrentStatus, obj2.getString("data"),
                        obj2.getInt(Constant.KEY_CODE), "", "");
                break;
            case StatusSubscribeColumn: //获取订阅栏目
                SubscribeColumnDto subscribeColumnDto;
                if (!TextUtils.isEmpty(resultString)) {
                    subscribeColumnDto = gson.fromJson(resultString, new TypeToken<SubscribeColumnDto>() {
                    }.getType());
                } else {
                    subscribeColumnDto = new SubscribeColumnDto();
                }
                code = subscribeColumnDto.getCode();
                msg = subscribeColumnDto.getMessage();
                List<SubscribeColumnEntity> subscribeColumnList = new ArrayList<SubscribeColumnEntity>();
                if (code == 0) {

                    subscribeColumnList = subscribeColumnDto.getData();

                    // Deleting before saving replaces this channel's saved subscription columns
                    // instead of adding to them.
                    mNewsDao.deleteSubscribeColumn(mChannelId);
                    mNewsDao.saveSubscribeColumn(subscribeColumnList);
                }

                mLogicHandler.onLoadDataFinish(mCurrentStatus, subscribeColumnList, code, msg, "");
                break;
            case StatusSubscribeCategory: //获取订阅类别
                SubscribeCategoryDto subscribeCategoryDto;
                if (!TextUtils.isEmpty(resultString)) {
                    subscribeCategoryDto = gson.fromJson(resultString, new TypeToken<SubscribeCategoryDto>() {
                    }.getType());
                } else {
                    subscribeCategoryDto = new SubscribeCategoryDto();
                }
                code = subscribeCategoryDto.getCode();
                msg = subscribeCategoryDto.getMessage();
                List<SubscribeCategoryEntity> cateList = new ArrayList<SubscribeCategoryEntity>();
                if (code == 0) {
                    cateList = subscribeCategoryDto.getData();

                    // Saved categories are replaced per channel and column, using the ids set by
                    // getSubscribeCategoryList.
                    mNewsDao.deleteSubscribeCategory(mChannelId, mColumnId);
                    mNewsDao.saveSubscribeCategory(cateList);

                }
                mLogicHandler.onLoadDataFinish(mCurrentStatus, cateList, code, msg, "");
                break;
            // Both subscription list statuses share one NewsDto2 parse, with 0 as the success
            // code.
            case StatusLoadSubscribeList: //获取订阅列表
            case StatusLoadMySubscribeList: //获取我的订阅列表
                com.neusoft.app.xjsdaily.phone.dto.NewsDto2 ndto5;
                if (!TextUtils.isEmpty(resultString)) {
                    ndto5 = gson.fromJson(resultString, new TypeToken<com.neusoft.app.xjsdaily.phone.dto.NewsDto2>() {
                    }.getType());
                } else {
                    ndto5 = new com.neusoft.app.xjsdaily.phone.dto.NewsDto2();
                }
                code = ndto5.getCode();
                msg = ndto5.getMsg();
                if (code == 0) {
                    list = ndto5.getData();
                }

                mLogicHandler.onLoadDataFinish(mCurrentStatus, list, code, msg, "");
                break;
            // The whole bean is passed, together with its own code and message, without checking
            // for success.
            case StatusImagePageList:
                ImagePageBean imageBeanDto;
                if (!TextUtils.isEmpty(resultString)) {
                    imageBeanDto = gson.fromJson(resultString, new TypeToken<ImagePageBean>() {
                    }.getType());
                } else {
                    imageBeanDto = new ImagePageBean();
                }
                mLogicHandler.onLoadDataFinish(mCurrentStatus, imageBeanDto, imageBeanDto.getCode(), imageBeanDto.getMsg(), "");
                break;
            default:
                break;
        }
    }

    /**
     * POST sender with fixed app headers, used for detail, subscribe and unsubscribe; its
     * responses are not cached.
     */
    private <T> void postNetJsonData(String url, Map<String, String> params, final NewsLoadStatus mCurrentStatus) {
        OkHttpUtils.post()
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onFailure(mCurrentStatus);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new Gson();
                            //分页用的内容id
                            String anArray = "";
                            int code;
                            String msg;
                            String message;
                            switch (mCurrentStatus) {
                                case StatusLoadDetail: //新闻详情
                                    // The body is parsed with JSONObject first, so an empty or
                                    // non-JSON body throws here, and the later empty check only
                                    // sees non-empty text.
                                    JSONObject jsonobj = new JSONObject(response);
                                    // Code 1001 sends the raw data string to the handler; every
                                    // other code goes through the NewsDtoDetail parse.
                                    if (jsonobj.getInt(Constant.KEY_CODE) == 1001) {
                                        mLogicHandler.onLoadDataFinish(mCurrentStatus,
                                                jsonobj.getString("data"), jsonobj.getInt(Constant.KEY_CODE),
                                                "", "");
                                    } else {
                                        NewsDtoDetail ndtodetail;
                                        if (!TextUtils.isEmpty(response)) {
                                            ndtodetail = gson.fromJson(response, new TypeToken<NewsDtoDetail>() {
                                            }.getType());
                                        } else {
                                            ndtodetail = new NewsDtoDetail();
                                        }
                                        code = ndtodetail.getCode();
                                        msg = ndtodetail.getMsg();
                                        mLogicHandler.onLoadDataFinish(mCurrentStatus, ndtodetail.getData(), code, msg, "");
                                    }
                                    break;
                                // Reports the parsed column DTO with its code and message field.
                                case StatusSaveColumnOrder: //保存栏目排序
                                    ColumnDto saveColumnOrderInfo1;
                                    if (!TextUtils.isEmpty(response)) {
                                        saveColumnOrderInfo1 = gson.fromJson(response, new TypeToken<ColumnDto>() {
                                        }.getType());
                                    } else {
                                        saveColumnOrderInfo1 = new ColumnDto();
                                    }
                                    code = saveColumnOrderInfo1.getCode();
                                    message = saveColumnOrderInfo1.getMessage();
                                    mLogicHandler.onLoadDataFinish(mCurrentStatus, saveColumnOrderInfo1, code, message, anArray);
                                    break;
                                case StatusSubscribe:
                                    BaseDto subscribeDto;
                                    if (!TextUtils.isEmpty(response)) {
                                        subscribeDto = JsonTools.gsonToObject(response, BaseDto.class);
                                    } else {
                                        subscribeDto = new BaseDto();
                                    }
                                    code = subscribeDto.getCode();
                                    msg = subscribeDto.getMsg();
                                    mLogicHandler.onLoadDataFinish(mCurrentStatus, subscribeDto, code, msg, anArray);
                                    break;
                                case StatusUnsubscribe:
                                    BaseDto unsubscribeDto;
                                    if (!TextUtils.isEmpty(response)) {
                                        unsubscribeDto = JsonTools.gsonToObject(response, BaseDto.class);
                                    } else {
                                        unsubscribeDto = new BaseDto();
                                    }
                                    code = unsubscribeDto.getCode();
                                    msg = unsubscribeDto.getMsg();
                                    mLogicHandler.onLoadDataFinish(mCurrentStatus, unsubscribeDto, code, msg, anArray);
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            // A second try keeps an exception thrown from onFailure or the handler
                            // inside this callback.
                            try {
                                onFailure(mCurrentStatus);
                                Log.i(TAG, "Json类型转换错误。");
                            } catch (Exception ex) {
                                ex.getStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 网络连接失败，获取离线数据，新闻内容为离线
     *
     * @param mCurrentStatus 当前请求状态
     */
    public synchronized void onFailure(final NewsLoadStatus mCurrentStatus) {
        // Offline path for every sender: it looks up the response cached for this status and
        // replays it, or falls back to the database, or reports an error.
        String resultString = "";
        if (mCurrentStatus.equals(NewsLoadStatus.StatusLoadColumn)) {
            resultString = SharedPreferenceTools.getString(mContext,"StatusLoadColumn");
        }else if (mCurrentStatus.equals(NewsLoadStatus.StatusLoadColumnNew)) {
            resultString = SharedPreferenceTools.getString(mContext,"StatusLoadColumnNew");
        }else if (mCurrentStatus.equals(NewsLoadStatus.StatusLoadColumnCityDetail)) {
            resultString = SharedPreferenceTools.getString(mContext,"StatusLoadColumnCityDetail");
        } else if (mCurrentStatus.equals(NewsLoadStatus.StatusLoadXjsAllCityDetail)) {
            resultString = SharedPreferenceTools.getString(mContext,"StatusLoadXjsAllCityDetail");
        } else if (mCurrentStatus.equals(NewsLoadStatus.StatusSubscribeColumn)) {
            resultString = SharedPreferenceTools.getString(mContext,"StatusSubscribeColumn");
        } else if (mCurrentStatus.equals(NewsLoadStatus.StatusSubscribeCategory)) {
            resultString = SharedPreferenceTools.getString(mContext,"StatusSubscribeCategory");
        } else if (mCurrentStatus.equals(NewsLoadStatus.StatusLoadList)||mCurrentStatus.equals(NewsLoadStatus.StatusLoadZQList)) {
            // Unlike the GET sender, this reads the tab index at failure time, so it can pick a
            // different column than the one requested.
            NewsXjsDao mNewsXjsDao = new NewsXjsDao(mContext);
            List<ColumnXjsEntity> entities=mNewsXjsDao.getColumnList(1, "column");
            // Returns without any handler call when there are no saved columns or the index is out
            // of range.
            if(entities==null || NewsColumnFragment.location >= entities.size()){
                return;
            }
            resultString = SharedPreferenceTools.getString(mContext,"NewsColumnFragment"+entities.get(NewsColumnFragment.location).getId());
        } else if (mCurrentStatus.equals(NewsLoadStatus.StatusActivityList)) {
            resultString = SharedPreferenceTools.getString(mContext,"StatusActivityList");
        }else if (mCurrentStatus.equals(NewsLoadStatus.StatusSearchNews)) {
            resultString = SharedPreferenceTools.getString(mContext,"StatusSearchNews");
        }else if (mCurrentStatus.equals(NewsLoadStatus.StatusLoadXjsJHHTOPLIST)) {
            resultString = SharedPreferenceTools.getString(mContext,"StatusLoadXjsJHHTOPLIST");
        }else if (mCurrentStatus.equals(NewsLoadStatus.StatusLoadXjsJHHNEWSLIST)) {
            resultString = SharedPreferenceTools.getString(mContext,"StatusLoadXjsJHHNEWSLIST");
        }else if (mCurrentStatus.equals(NewsLoadStatus.StatusActivitySUBJECTMORELIST)) {
            resultString = SharedPreferenceTools.getString(mContext,"StatusActivitySUBJECTMORELIST");
        }else if (mCurrentStatus.equals(NewsLoadStatus.StatusLoadSubscribeList)) {
            resultString = SharedPreferenceTools.getString(mContext,"StatusLoadSubscribeList");
        }else if (mCurrentStatus.equals(NewsLoadStatus.StatusLoadMySubscribeList)) {
            resultString = SharedPreferenceTools.getString(mContext,"StatusLoadMySubscribeList");
        } else if (mCurrentStatus.equals(NewsLoadStatus.StatusNewsExist)) {  //检查新闻是否存在
            resultString = SharedPreferenceTools.getString(mContext,"StatusNewsExist");
        } else if (mCurrentStatus.equals(NewsLoadStatus.StatusRelationNews)) {
            resultString = SharedPreferenceTools.getString(mContext,"StatusRelationNews");
        }  else if (mCurrentStatus.equals(NewsLoadStatus.StatusLoadTopList)) {
            resultString = SharedPreferenceTools.getString(mContext,"StatusLoadTopList");
        } else if (mCurrentStatus.equals(NewsLoadStatus.StatusLoadSubColumnList)) {
            resultString = SharedPreferenceTools.getString(mContext,"StatusLoadSubColumnList");
        }else if (mCurrentStatus.equals(NewsLoadStatus.StatusSearchDigitalNews)) {
            resultString = SharedPreferenceTools.getString(mContext,"StatusSearchDigitalNews");
        }else if (mCurrentStatus.equals(NewsLoadStatus.StatusImagePageList)) {
            resultString = SharedPreferenceTools.getString(mContext,"StatusImagePageList");
        }
        String msg;
        // Every offline result is reported with code -1 and the network-failure message.
        int code = -1;
        if (TextUtils.isEmpty(resultString)) {
            msg = mContext.getResources().getString(R.string.common_msg_network_fail);
            List<ColumnEntity2> result = null;
            switch (mCurrentStatus) {
                // Column loading falls back to the saved columns for mChannelId; if there are any,
                // they are reported as finished and the method returns.
                case StatusLoadColumn:
                    result = mNewsDao.getAllColumnList2ByChannelId(mChannelId);
                    if (result == null || result.size() <= 0) {
                        break;
                    }
                    mLogicHandler.onLoadDataFinish(mCurrentStatus, result, code, msg, "");
                    return;

                case StatusSubscribeColumn:
                    // Delivers the subscription columns saved for mChannelId by an earlier
                    // successful load.
                    List<SubscribeColumnEntity> subscribeColumns = mNewsDao.getSubscribeColumn(mChannelId);
                    mLogicHandler.onLoadDataFinish(NewsLoadStatus.StatusSubscribeColumn, subscribeColumns, code, msg, "");
                    break;
                case StatusSubscribeCategory:
                    // Delivers the categories saved for the current channel and column ids.
                    List<SubscribeCategoryEntity> subscribeCategories = mNewsDao.getSubscribeCategory(mChannelId, mColumnId);
                    mLogicHandler.onLoadDataFinish(NewsLoadStatus.StatusSubscribeCategory, subscribeCategories, code, msg, "");
                    break;
                default:
                    break;
            }

            // Reached for every status whose fallback did not return early.
            mLogicHandler.onLoadDataError(mCurrentStatus, code, msg);

            Log.i(TAG, "网络连接失败");
        } else {
            // Cached text is parsed on the main looper, so handler calls from this path run on the
            // main thread; parse exceptions are only printed.
            final String finalResultString = resultString;
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    try {
                        parseNewsResult(mCurrentStatus, finalResultString, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Merges server columns with saved order, rewrites the column table and returns the saved
     * column-news entries plus an optional search column.
     */
    @SuppressWarnings("deprecation")
    protected List<ColumnXjsEntity> resetColumnList(List<ColumnXjsNetEntity> mColumns) {
        // A null result from the DAO is replaced by an empty list so the size checks below are
        // safe.
        List<ColumnXjsEntity> list = mNewsXjsDao.getAllColumnList();
        if (list==null||list.size()==0) {
            list=new ArrayList<>();
        }

        //数据库有保存的栏目信息，以保存的排序为准
        if(list.size()>0){
            // Each server column first gets its position as orderId, e.g. the third column gets 2.
            int i = 0;
            for (ColumnXjsNetEntity col : mColumns) {
                col.setOrderId(i);
                i += 1;
            }
            // A saved column with the same column id overrides that position with its saved
            // orderId; if several match, the last one wins.
            for (ColumnXjsEntity columnXjsEntity : list) {
                for (ColumnXjsNetEntity columnXjsNetEntity : mColumns){
                    if(columnXjsEntity.getColumnid().equals(columnXjsNetEntity.getId())) {
                        columnXjsNetEntity.setOrderId(columnXjsEntity.getOrderId());
                    }
                }
            }
            for (ColumnXjsNetEntity col : mColumns) {
                // canBeMove "1" sets both recommend and staticColumn to 1, but recommend is then
                // overwritten from top, so canBeMove "1" with top "0" ends with recommend 0 and
                // staticColumn 1.
                if ("1".equals(col.getCanBeMove())) {
                    col.setRecommend(1);
                    col.setStaticColumn(1);
                } else {
                    col.setRecommend(0);
                    col.setStaticColumn(0);
                }

                if ("1".equals(col.getTop())) {
                    col.setRecommend(1);
                } else {
                    col.setRecommend(0);
                }
            }
        }else {
            // Without saved columns, server order alone sets orderId, and the same flag rules
            // apply.
            int i=0;
            for (ColumnXjsNetEntity col : mColumns) {
                col.setOrderId(i);
                i += 1;
                if ("1".equals(col.getCanBeMove())) {
                    col.setRecommend(1);
                    col.setStaticColumn(1);
                } else {
                    col.setRecommend(0);
                    col.setStaticColumn(0);
                }

                if ("1".equals(col.getTop())) {
                    col.setRecommend(1);
                } else {
                    col.setRecommend(0);
                }
            }

        }

        //清空列表，按网络栏目重建
        list.clear();
        // The list is rebuilt from the server columns so the saved table ends up matching the
        // server set.
        for (ColumnXjsNetEntity column : mColumns) {
            ColumnXjsEntity entity=new ColumnXjsEntity();
            entity.setColumnid(column.getId());
            entity.setColumnorder(column.getOrder());
            entity.setApporder(column.getApporder());
            entity.setStatus(column.getStatus());
            entity.setTitle(column.getTitle());
            entity.setTop((column.getTop()));
            entity.setCanBeHide(column.getCanBeHide());
            entity.setCanBeMove(column.getCanBeMove());
            entity.setHide(column.getHide());
            entity.setOption(column.getOption());
            entity.setExtField(column.getExtField());
            entity.setType(column.getType());
            entity.setCanaddads(column.getCanaddads());
            entity.setSysDeleteFlag(column.getSysDeleteFlag());
            entity.setColumntype(column.getColumntype());
            entity.setRecommend(column.getRecommend());
            entity.setOrderId(column.getOrderId());
            entity.setStaticColumn(column.getStaticColumn());
            list.add(entity);
        }
        // Deleting before saving removes columns the server no longer returns.
        mNewsXjsDao.deleteAllColumn();
        mNewsXjsDao.saveColumnUpdate(list);
        // The merged list is cleared before the column-news entries are read back from the
        // database.
        list.clear();

        //最后以数据库保存的为准，再取出来
        List<ColumnXjsEntity> lists = mNewsXjsDao.getColumnListByType("columnNews");
        // The first custom search entry with flag 1 is added last as a pseudo column with id -1.
        List<SearchCustomEntity> searchCustomListByFlag = mNewsXjsDao.getSearchCustomListByFlag(1);
        if(searchCustomListByFlag!=null&&searchCustomListByFlag.size()>0){
            SearchCustomEntity searchCustomEntity = searchCustomListByFlag.get(0);
            ColumnXjsEntity searchColumn = new ColumnXjsEntity();
            searchColumn.setId(-1);
            searchColumn.setTitle(searchCustomEntity.getColumnName());
            searchColumn.setColumnid("-1");
            lists.add(searchColumn);
        }
        return lists;
    }

    /**
     * Must be called before any request completes, since every result path calls the handler.
     */
    public void setmLogicHandler(NewsLogicHandler mLogicHandler) {
        this.mLogicHandler = mLogicHandler;
    }

    /**
     * Delegates straight to the DAO.
     */
    public void saveReadRecord(NewsEntity news) {
        mNewsDao.addReadRecord(news);
    }

    /**
     * Records a read by story id and news type.
     */
    public void saveReadRecordNew(String storyId, String newsType) {
        mNewsDao.addReadRecordNew(storyId, newsType);
    }

    /**
     * Updates the stored content of a read record.
     */
    public void updateReadRecord(String newsId, String newsContent) {
        mNewsDao.updateReadRecord(newsId, newsContent);
    }

    /**
     * 获取某条新闻的阅读记录，如果没有则为未读，如果有则为已读
     *
     * @param news
     * @return
     */
    public boolean getReadRecord(NewsEntity news) {
        // Returns true when the DAO finds at least one read record for the news item; null or
        // empty means unread.
        List<ReadRecordEntity> result = mNewsDao.getReadRecord(news);
        if (result != null && result.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取某条新闻的阅读记录，如果没有则为未读，如果有则为已读
     *
     * @param storyId
     * @return
     */
    public boolean getReadRecordNew(String storyId) {
        // Same test as getReadRecord, but by story id only.
        List<ReadRecordEntity> result = mNewsDao.getReadRecordNew(storyId);
        if (result != null && result.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Delegates deletion by the stored read time.
     */
    public void deleteRecordNew(String readTime) {
        mNewsDao.deleteReadRecordNew(readTime);
    }

    /**
     * 获取所有的阅读记录
     *
     * @param news
     * @return
     */
    public List<ReadRecordEntity> getReadRecordList(NewsEntity news) {
        // Returns the DAO result unchanged, so it may be null or empty.
        return mNewsDao.getReadRecord(news);
    }

    public List<ColumnEntity2> getUserALLColumn(String channelId) {
        // Returns an empty list instead of null when no columns are saved for the channel.
        List<ColumnEntity2> allColumnList2ByChannelId = mNewsDao.getAllColumnList2ByChannelId(channelId);
        if (allColumnList2ByChannelId != null && allColumnList2ByChannelId.size() > 0) {
            return allColumnList2ByChannelId;
        } else
            return new ArrayList<ColumnEntity2>();
    }

    public List<ColumnEntity2> getOtherColumn2(String channelId) {
        // Asks the DAO for the channel's columns with the first argument 0 and returns an empty
        // list instead of null.
        List<ColumnEntity2> columnList2 = mNewsDao.getColumnList2(0, channelId);
        if (columnList2 != null && columnList2.size() > 0) {
            return columnList2;
        } else
            return new ArrayList<ColumnEntity2>();
    }

    /**
     * Deletes saved columns of the given type.
     */
    public void deleteAllColumn(String columnType) {
        mNewsDao.deleteAllColumn(columnType);
    }

    /**
     * Delegates to the DAO's overload that takes no type.
     */
    public void deleteAllColumn() {
        mNewsDao.deleteAllColumn();
    }

    /**
     * Deletes all saved columns for one channel.
     */
    public void deleteColumnByChannelId(String channelId) {
        mNewsDao.deleteColumnByChannelId(channelId);
    }

    /**
     * Passes the list to the DAO unchanged.
     */
    public void saveUserColumn(List<ColumnEntity> column) {
        mNewsDao.saveUserColumn(column);

    }

    /**
     * Passes the list to the DAO unchanged.
     */
    public void saveUserColumn2(List<ColumnEntity2> column) {
        mNewsDao.saveUserColumn2(column);
    }

    /**
     * The offset is passed to the DAO together with the list.
     */
    public void saveOtherColumn(List<ColumnEntity> column, int offset) {
        mNewsDao.saveOtherColumn(column, offset);
    }

    /**
     * The offset is passed to the DAO together with the list.
     */
    public void saveOtherColumn2(List<ColumnEntity2> column, int offset) {
        mNewsDao.saveOtherColumn2(column, offset);
    }

    /**
     * Builds a subscription pseudo column with a fixed uuid, bound to the current mChannelId and
     * with recommend and fixed both 0.
     */
    private ColumnEntity2 makeSubscribeEntity() {
        ColumnEntity2 subscribe = new ColumnEntity2();
        subscribe.setUuid("news_subscribe_id");
        subscribe.setName("订阅");
        subscribe.setChannelId(mChannelId);
        subscribe.setRecommend(0);
        subscribe.setFixed(0);
        return subscribe;
    }

    /*
    * 图片集新闻*/
    public void getImagePageDetail(String articleid) {
        // The article id is appended to the path; the map is null unless the GET sender adds a
        // token.
        String url = "https://gateway.newsportal.example/v3/api/articles/" + articleid;
        getNetJsonData(url, null, NewsLoadStatus.StatusImagePageList);
    }
    /**
     * Sends a fixed article-list URL but reports it as StatusImagePageList, so it is parsed as an
     * image page.
     */
    public void test(){
        String url1="https://preview-gateway.example/v3/api/articles?column_id=ce9d6364012b42919b69521327e92036&hide_top=0&page=1";
        getNetJsonData(url1, null, NewsLoadStatus.StatusImagePageList);
    }
    /**
     * Callback contract: data's runtime type depends on the status, and code is the server's code
     * or -1 for offline results.
     */
    public interface NewsLogicHandler {
        /**
         * The last argument is empty for most branches and mLastStoryId for several list branches.
         */
        public <T> void onLoadDataFinish(NewsLoadStatus mCurrentStatus, Object data, int code, String msg, String mLastStoryId);

        /**
         * Called when a request yields nothing usable, with the server's code or -1 offline.
         */
        public void onLoadDataError(NewsLoadStatus mCurrentStatus, int code, String msg);
    }

}
