/*
 * Fetches one page of list items from a server with a form POST and parses the JSON reply into a
 * NewsDto. On success it saves the items through NewsDao on a background thread and reports the
 * outcome to the registered PublishLogicHandler. The caller should call setLogicHandler before
 * getPublishList, because every callback is skipped while the handler is null. getPublishList
 * keeps its start record in a field that the asynchronous reply reads later, so a second call made
 * before the first reply arrives replaces that value. Transport errors and any exception thrown
 * while parsing both end in onFailure, and getPublishColumn reads columns from the local database.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PublishLogic {
    /**
     * Used only as the log tag in onFailure.
     */
    private String TAG = PublishLogic.class.getName();
    private PublishLogicHandler mLogicHandler;
    private Context mContext;

    private ColumnEntity mColumn;
    /**
     * Start record of the most recent request, read later by the response callback for both saving
     * and error replies.
     */
    private String mStartRecrod;
    /**
     * Page length of the most recent request.
     */
    private int mLen;

    // 数据访问对象
    private NewsDao mNewsDao;

	/**
     * 构造函数.
     *
     * @param context
     */
    public PublishLogic(Context context){
        // Kept for the machine id lookup and for reading the failure string resource.
        this.mContext = context;
        // 初始化数据访问对象
        this.mNewsDao = new NewsDao(context);
    }

    /**
     * 设置 LogicHandler.
     *
     * @param handler
     */
    public void setLogicHandler(PublishLogicHandler handler){
        this.mLogicHandler = handler;
    }

    /**
     * 异步获取最新新闻信息.
     * 
     * @param column
     * @param startRecord
     * @param len
     */
    public void getPublishList(ColumnEntity column, String startRecord, int len){
        // The fields hold these values until the reply arrives; overlapping calls share them, so
        // the last call wins.
        mColumn = column;
        mStartRecrod = startRecord;
        mLen = len;
        Map<String, String> map = new HashMap<String, String>();

        map.put(Constant.KEY_UDID, CommonUtil.getMachineId(mContext));
        map.put(Constant.KEY_STARTRECORD, startRecord);
        // Form parameters are strings, so 20 is sent as "20".
        map.put(Constant.KEY_LEN, mLen + "");


        // The status tag chooses which branch of the response switch handles the reply.
        getNetJsonData("http://203.0.113.10:9180/index.php?m=content&c=baoliao&a=public_app_android_baoliao_list",map, PublishLogicStatus.GET_PUBLISH_LIST);
    }


    /**
     * 通过网络请求json数据，进行解析.
     *
     * @param url
     * @param map
     * @param <T> 数据类型
     */
    private <T> void getNetJsonData(String url, Map<String, String> map,
                                    final PublishLogicStatus mCurrentStatus){
        // Each map entry becomes a form field of the POST body.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.params(map).build().execute(new StringCallback() {
            // Each request gets its own callback object, so these per-reply values are never
            // shared between requests.
            int code = -1;
            String msg = "";
            String serverRecord = "";
            List<NewsEntity> reportList = new ArrayList<NewsEntity>();

            @Override
            public void onError(Call call, Exception e, int id) {
                PublishLogic.this.onFailure(mCurrentStatus, e);
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    Gson gson = new Gson();
                    NewsDto newsDto = null;
                    // An empty reply becomes a blank NewsDto, so the getters below run on an
                    // object rather than on a null result.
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
                        case GET_PUBLISH_LIST:
                            // Only code 0 counts as success; any other code goes to the else
                            // branch.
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
                                    // On success the server's start record is passed on, so the
                                    // caller can ask for the next page from it.
                                    mLogicHandler.onLoadDataFinish(PublishLogicStatus.GET_PUBLISH_LIST,
                                            reportList, code, msg, serverRecord);
                                }

                            }else{
                                // 返回服务器错误信息
                                if(mLogicHandler != null){
                                    // On a server error the request's own start record is returned
                                    // unchanged, so paging does not move forward.
                                    mLogicHandler.onLoadDataFinish(PublishLogicStatus.GET_PUBLISH_LIST, reportList,
                                            code, msg, mStartRecrod);
                                }
                            }
                            break;
                    }

                } catch (Exception e) {
                    // Parse errors and exceptions thrown inside the handler call are also reported
                    // here as a network failure.
                    PublishLogic.this.onFailure(mCurrentStatus, e);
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
    public void onFailure(PublishLogicStatus status, Throwable e){
        // Only this string resource reaches the handler; the exception itself is neither passed on
        // nor logged.
        String internetFail = mContext.getResources().getString(R.string.common_msg_network_fail);

        // 网络连接失败提示
        switch(status){
            case GET_PUBLISH_LIST: {
                if(mLogicHandler != null){
                    // -1 marks a local failure, as opposed to a code sent by the server.
                    mLogicHandler.onLoadDataError(
                            PublishLogicStatus.GET_PUBLISH_LIST, -1, internetFail);
                }
                Log.i(TAG, "getReportList: 网络连接失败");
                break;
            }
        }
    }
    /**
     * 获取发稿箱栏目列表.
     * 
     */
    public List<ColumnEntity> getPublishColumn(){
        // Synchronous database read on the calling thread.
        return mNewsDao.getAllColumnList(Constant.TYPE_PUBLISHNEWS);
    }

    /**
     * enum 列举 LogicStatus 信息.
     *
     */
    public enum PublishLogicStatus{
        GET_PUBLISH_LIST
    }

    /**
     * 处理 logic 返回数据的handler.
     *
     */
    public interface PublishLogicHandler{

        /**
         * T is not checked; from this class the list holds NewsEntity items.
         */
        public <T> void onLoadDataFinish(PublishLogicStatus status, List<T> dataList, int code, String msg,
                                         String startRecord);
        public void onLoadDataError(PublishLogicStatus status, int code, String msg);
    }

}
