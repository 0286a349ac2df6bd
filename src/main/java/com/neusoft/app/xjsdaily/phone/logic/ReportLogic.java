/*
 * Handles two jobs: it fetches one page of list items exactly as the publish logic does, and it
 * runs a two-step statistics chain. In that chain, getUdid sends a GET for an identifier, and a
 * non-empty reply is then POSTed as a repost record together with the stored story URL. Both
 * requests carry app_key and app_secret headers. Repost replies are dropped without parsing.
 * Errors from all three statuses go through onFailure, which passes the status on to the handler.
 * Request values live in shared fields until their asynchronous replies arrive, so overlapping
 * calls overwrite one another.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.dao.NewsDao;
import com.neusoft.app.xjsdaily.phone.dto.NewsDto;
import com.neusoft.app.xjsdaily.phone.entity.ColumnEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ReportLogic {
    private String TAG = ReportLogic.class.getName();
    private ReportLogicHandler mLogicHandler;
    private Context mContext;

    /**
     * Assigned by getReportList; the code shown never reads it.
     */
    private ColumnEntity mColumn;
    /**
     * Start record of the last list request; it is echoed back on server errors so paging stays in
     * place.
     */
    private String mStartRecrod;
    private int mLen;
    /**
     * Set by getUdid and read only once the identifier reply arrives, where it is sent as the
     * referer.
     */
    private String mStoryUrl;

    // 数据访问对象
    private NewsDao mNewsDao;

	/**
     * 构造函数.
     *
     * @param context
     */
    public ReportLogic(Context context){
        this.mContext = context;
        // 初始化数据访问对象
        this.mNewsDao = new NewsDao(context);
    }

    /**
     * 设置 LogicHandler.
     *
     * @param handler
     */
    public void setLogicHandler(ReportLogicHandler handler){
        this.mLogicHandler = handler;
    }

    /**
     * 异步获取最新新闻信息.
     * 
     * @param column
     * @param startRecord
     * @param len
     */
    public void getReportList(ColumnEntity column, String startRecord, int len){
        // Overlapping list requests share these fields, so the last call wins.
        mColumn = column;
        mStartRecrod = startRecord;
        mLen = len;
        Map<String, String> map = new HashMap<String, String>();

        map.put(Constant.KEY_UDID, CommonUtil.getMachineId(mContext));
        map.put(Constant.KEY_STARTRECORD, startRecord);
        // The length is sent as a decimal string, for example 20 as "20".
        map.put(Constant.KEY_LEN, mLen + "");


        // GET_REPORT_LIST sends the reply to the list-parsing branch of getNetJsonData.
        getNetJsonData("http://203.0.113.10:9180/index.php?m=content&c=baoliao&a=public_app_android_baoliao_list",map, ReportLogicStatus.GET_REPORT_LIST);
    }

    /**
     * 异步获取udid.
     * 
     * @param storyUrl
     */
    public void getUdid(String storyUrl){
        // Stored because the URL is needed only after the first request returns.
        mStoryUrl = storyUrl;
        // The map stays empty, so the identifier GET carries no query parameters.
        Map<String, String> map = new HashMap<String, String>();

        // GET_UDID routes the reply to getNetJsonData2, which starts the second step of the chain.
        getNetJsonData2("http://203.0.113.10:9180/rest/site/statistic/udid",map, ReportLogicStatus.GET_UDID);
    }

    /**
     * 通过网络获取udid，成功后调用转发统计接口.
     *
     * @param url
     * @param map
     * @param <T> 数据类型
     */
    private <T> void getNetJsonData2(String url, Map<String, String> map,
                                    final ReportLogicStatus mCurrentStatus){
        // The same two headers are attached here and on the POST below.
        GetBuilder getBuilder = OkHttpUtils.get().addHeader("app_key","YOUR_APP_KEY").
                addHeader("app_secret","YOUR_APP_SECRET").url(url);
        getBuilder.params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ReportLogic.this.onFailure(mCurrentStatus, e);
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    switch(mCurrentStatus){
                        case GET_UDID:
                            // An empty reply ends the chain silently: no repost is sent and the
                            // handler hears nothing.
                            if(!TextUtils.isEmpty(response)){
                                Map<String, String> map = new HashMap<String, String>();

                                // The raw response body is used as the udid as it stands, without
                                // any JSON parsing.
                                map.put(Constant.KEY_UDID, response);
                                // visitId is the udid followed by the current milliseconds, so
                                // "ab" at 1700 gives "ab1700".
                                map.put("visitId", response + System.currentTimeMillis());
                                // This map is then POSTed with status POST_REPOST.
                                map.put("referer", mStoryUrl);

                                // 获取udid完成后，获取转发接口
                                getNetJsonData("http://203.0.113.10:9180/rest/site/statistic/collect/repost",map, ReportLogicStatus.POST_REPOST);

                            }
                            break;
                    }

                } catch (Exception e) {
                    // An exception while building the repost request is reported under GET_UDID.
                    ReportLogic.this.onFailure(mCurrentStatus, e);
                }
            }
        });
    }

    /**
     * 通过网络请求json数据，进行解析.
     *
     * @param url
     * @param map
     * @param <T> 数据类型
     */
    private <T> void getNetJsonData(String url, Map<String, String> map,
                                    final ReportLogicStatus mCurrentStatus){
        // Form POST used by both the list request and the repost record.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().addHeader("app_key","YOUR_APP_KEY").
            addHeader("app_secret","YOUR_APP_SECRET").url(url);
        postFormBuilder.params(map).build().execute(new StringCallback() {
            int code = -1;
            String msg = "";
            String serverRecord = "";
            List<NewsEntity> reportList = new ArrayList<NewsEntity>();

            @Override
            public void onError(Call call, Exception e, int id) {
                ReportLogic.this.onFailure(mCurrentStatus, e);
            }

            @Override
            public void onResponse(String response, int id) {
                // Repost replies are ignored before parsing, so a successful repost is never
                // reported; only transport errors reach onFailure through onError.
                switch(mCurrentStatus){
                    case POST_REPOST:
                        return;
                }
                try {
                    Gson gson = new Gson();
                    NewsDto newsDto = null;
                    // An empty reply becomes a blank NewsDto, so the getters run on an object
                    // rather than on null.
                    if(!TextUtils.isEmpty(response)){
                        newsDto = gson.fromJson(response, new TypeToken<NewsDto>() {
                        }.getType());
                    }else{
                        newsDto = new NewsDto();
                    }

                    code = newsDto.getCode();
                    msg = newsDto.getMsg();
                    serverRecord = newsDto.getStartRecord();
                    reportList = newsDto.getNews();

                    switch(mCurrentStatus){
                        case GET_REPORT_LIST:
                            // Code 0 means success; any other code is passed to the handler with
                            // the request's own start record.
                            if(code == 0){
                                // 更新最新数据
                                // 异步实现
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mNewsDao.addNews(reportList, mStartRecrod, serverRecord);
                                    }
                                }).start();

                                if(mLogicHandler != null){
                                    // The server's start record is returned so the caller can page
                                    // forward.
                                    mLogicHandler.onLoadDataFinish(ReportLogicStatus.GET_REPORT_LIST,
                                            reportList, code, msg, serverRecord);
                                }

                            }else{
                                // 返回服务器错误信息
                                if(mLogicHandler != null){
                                    mLogicHandler.onLoadDataFinish(ReportLogicStatus.GET_REPORT_LIST, reportList,
                                            code, msg, mStartRecrod);
                                }
                            }
                            break;
                    }

                } catch (Exception e) {
                    // Exceptions from parsing or from the handler call are reported as a network
                    // failure.
                    ReportLogic.this.onFailure(mCurrentStatus, e);
                }
            }
        });
    }

    /**
     * 在网络请求失败情况下进行处理.
     *
     * @param status
     * @param e
     */
    public void onFailure(ReportLogicStatus status, Throwable e){
        String internetFail = mContext.getResources().getString(R.string.common_msg_network_fail);

        // 网络连接失败提示
        if(mLogicHandler != null){
            // The status is passed through, so the handler receives errors for GET_UDID and
            // POST_REPOST as well as for the list, always with code -1.
            mLogicHandler.onLoadDataError(status, -1, internetFail);
        }
    }

    /**
     * enum 列举 LogicStatus 信息.
     *
     */
    public enum ReportLogicStatus{
        GET_REPORT_LIST, GET_UDID, POST_REPOST
    }

    /**
     * 处理 logic 返回数据的handler.
     *
     */
    public interface ReportLogicHandler{

        /**
         * T is unchecked; this class passes NewsEntity lists.
         */
        public <T> void onLoadDataFinish(ReportLogicStatus status, List<T> dataList, int code, String msg,
                                         String startRecord);
        public void onLoadDataError(ReportLogicStatus status, int code, String msg);
    }

}
