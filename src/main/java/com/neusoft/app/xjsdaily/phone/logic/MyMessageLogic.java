/*
 * Requests one page of "my messages" from the server, either hot messages or system notices, and
 * hands the parsed item list to a registered handler. Both requests go to the same URL and differ
 * only in their parameters. Each public getter first records which kind it is in mCurrentStatus
 * and then starts an asynchronous OkHttp GET. The callback parses the JSON with Gson and picks its
 * branch by reading mCurrentStatus when the response arrives, not when the request was made. A
 * network error is reported through onLoadDataError with code -1. setmLogicHandler must be called
 * before any response arrives, because the callbacks call the handler without a null check.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.dto.MyMessageHotXjsDto;
import com.neusoft.app.xjsdaily.phone.dto.MyMessageSystemXjsDto;
import com.neusoft.app.xjsdaily.phone.entity.MyMessageHotItemEntity;
import com.neusoft.app.xjsdaily.phone.entity.MyMessageSystemItemEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 「EG」个人中心 - 我的消息点击时同步获取LOGIC
 *
 */
public class MyMessageLogic {

    /**
     * 当前LOGIC工作状态
     * StatusLoadHotMessage 取得最新的热点消息信息
     * StatusLoadSystemMessage 取得最新的系统消息公告信息
     */
    public enum MyMessageLogicStatus{
        StatusLoadHotMessage,
        StatusLoadSystemMessage
    }

    //日志标志
    private static String TAG = MyMessageLogic.class.getName();

    // 当前状态
    private MyMessageLogicStatus mCurrentStatus;

    /**
     * 上下文对象接口
     */
    private MyMessageLogicHandler mLogicHandler;

    /**
     * Used only to look up the network-failure message string in onFailure.
     */
    private Context mContext;

    public MyMessageLogic(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 获取热点消息
     *
     * @param curPage 获取第几页的新闻
     */
    public void getHotMessage(int curPage, String token) {
        // Set before the request is sent, because the callback's switch reads it when the response
        // arrives.
        mCurrentStatus = MyMessageLogicStatus.StatusLoadHotMessage;

        Map<String, String> mparams = new HashMap<String,String>();
        mparams.put("page",String.valueOf(curPage));
        // The msg_type parameter is what separates this request from getSystemMessage, which sends
        // the same URL without it.
        mparams.put("msg_type","hot_message");
        if(!TextUtils.isEmpty(token)){
            mparams.put("token",token);
        }
        // The new entity instance only fixes the type parameter T and is not otherwise used.
        getNetJsonDataHot("https://api.daily.example/v3/api/messages" , mparams , new MyMessageHotItemEntity());
    }

    /**
     * 取得我的消息新闻数据
     *
     * @param url 请求地址
     * @param mparams 请求参数
     * @param entity 结果对象，用于限定泛型
     */
    @SuppressWarnings("unchecked")
    private <T> void getNetJsonDataHot(String url, Map<String, String> mparams, T entity) {
        OkHttpUtils
                .get()
                .url(url)
                .params(mparams)
                .build()
                .execute(new StringCallback() {
                    // Starts as an empty list, so a failed or empty response in the matching
                    // branch gives the handler an empty list rather than null.
                    List<T> mDataList = new ArrayList<T>();

                    // 状态码
                    int code = 0;
                    // 响应信息
                    String msg = "";
                    // 记录服务器时间
                    String serverRecord = "";

                    // 新闻总数
                    int count = 0;

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any transport failure, such as a timeout or no connection, ends in
                        // onFailure instead of onResponse.
                        onFailure();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // 创建的gson
                        Gson gson = new Gson();
                        // 请求结果
                        MyMessageHotXjsDto xjsDto = null;

                        // 把json数据转成entity实体类
                        if (!TextUtils.isEmpty(response)) {
                            xjsDto = gson.fromJson(response,
                                    new TypeToken<MyMessageHotXjsDto>(){}.getType());
                        } else {
                            // An empty body is turned into a blank DTO so the code and message
                            // reads below have an object to read from.
                            xjsDto = new MyMessageHotXjsDto();
                        }

                        code = xjsDto.getCode();
                        msg = xjsDto.getMsg();

                        // 根据当前状态分别处理
                        switch (mCurrentStatus) {
                            // This branch runs only if no getSystemMessage call has changed
                            // mCurrentStatus since this request was sent; otherwise the default
                            // branch reports null data.
                            case StatusLoadHotMessage:
                                // 当返回数据成功时
                                if (code == 200 && xjsDto.getData() != null) {
                                    // The unchecked cast relies on the DTO's list holding the
                                    // hot-message entity type that the caller chose for T.
                                    mDataList = (List<T>) xjsDto.getData().getData();
                                }
                                // 通知界面更新
                                mLogicHandler.onLoadDataFinish(mCurrentStatus, mDataList, code,
                                        msg, serverRecord, count);
                                break;
                            // In the default branch the handler gets null data but still receives
                            // the parsed code and message.
                            default:
                                mLogicHandler.onLoadDataFinish(mCurrentStatus, null, code, msg,
                                        "", count);
                                break;
                        }
                    }

                });
    }

    /**
     * 获取系统消息
     *
     * @param curPage 获取第几页的新闻
     */
    public void getSystemMessage(int curPage, String token) {
        // Overwrites the status that any hot-message request still in flight will read when its
        // response arrives.
        mCurrentStatus = MyMessageLogicStatus.StatusLoadSystemMessage;

        Map<String, String> mparams = new HashMap<String,String>();
        // With no msg_type parameter, this request differs from getHotMessage only in its
        // parameters; the URL is the same.
        mparams.put("page", String.valueOf(curPage));
        if(!TextUtils.isEmpty(token)){
            mparams.put("token",token);
        }
        getNetJsonDataSystem("https://api.daily.example/v3/api/messages" , mparams, new MyMessageSystemItemEntity());
    }

    /**
     * 取得我的消息新闻数据
     *
     * @param url 请求地址
     * @param mparams 请求参数
     * @param entity 结果对象，用于限定泛型
     */
    @SuppressWarnings("unchecked")
    private <T> void getNetJsonDataSystem(String url, Map<String, String> mparams, T entity) {
        OkHttpUtils
                .get()
                .url(url)
                .params(mparams)
                .build()
                .execute(new StringCallback() {
                    // As in the hot callback, serverRecord and count are never assigned in this
                    // class, so the handler always receives "" and 0 for them.
                    List<T> mDataList = new ArrayList<T>();

                    // 状态码
                    int code = 0;
                    // 响应信息
                    String msg = "";
                    // 记录服务器时间
                    String serverRecord = "";

                    // 新闻总数
                    int count = 0;

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onFailure();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // 创建的gson
                        Gson gson = new Gson();
                        // 请求结果
                        MyMessageSystemXjsDto xjsDto = null;

                        // 把json数据转成entity实体类
                        if (!TextUtils.isEmpty(response)) {
                            xjsDto = gson.fromJson(response,
                                    new TypeToken<MyMessageSystemXjsDto>(){}.getType());
                        } else {
                            xjsDto = new MyMessageSystemXjsDto();
                        }

                        code = xjsDto.getCode();
                        msg = xjsDto.getMsg();

                        // 根据当前状态分别处理
                        switch (mCurrentStatus) {
                            // Matches only while the status is still StatusLoadSystemMessage; a
                            // later getHotMessage call sends this response to the default branch.
                            case StatusLoadSystemMessage:
                                // 当返回数据成功时
                                if (code == 200 && xjsDto.getData() != null) {
                                    mDataList = (List<T>) xjsDto.getData().getData();
                                }
                                // 通知界面更新
                                mLogicHandler.onLoadDataFinish(mCurrentStatus, mDataList, code,
                                        msg, serverRecord, count);
                                break;
                            default:
                                mLogicHandler.onLoadDataFinish(mCurrentStatus, null, code, msg,
                                        "", count);
                                break;
                        }
                    }

                });
    }

    /**
     * 获取数据失败时
     */
    private void onFailure() {
        // The message comes from a string resource, and code -1 marks a network failure rather
        // than a server-returned code.
        String errMsg = mContext.getResources().getString(R.string.common_msg_network_fail);
        mLogicHandler.onLoadDataError(mCurrentStatus, -1, errMsg);
        Log.i(TAG, "网络访问失败。");
    }

    /**
     * 设置事件监听
     */
    public void setmLogicHandler(MyMessageLogicHandler mLogicHandler) {
        // Must be set before either getter's response or error arrives.
        this.mLogicHandler = mLogicHandler;
    }

    /**
     * Both callbacks pass the status that was current when the response arrived, so the handler
     * can tell hot results from system results.
     */
    public interface MyMessageLogicHandler {
        <T> void onLoadDataFinish(MyMessageLogicStatus status, Object object, int code, String msg,
                                  String serverRecord, int newsAllNumber);

        void onLoadDataError(MyMessageLogicStatus status, int code, String msg);
    }
}
