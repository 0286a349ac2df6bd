/*
 * Loads the channel list for interactive submissions by POSTing the caller's parameters to a
 * caller-supplied URL. On a zero code, each element of the interactchannel array is converted with
 * Gson into a ChannelDto, and the resulting list goes to the handler. Every failure is wrapped by
 * onFailure into an ErrorInfo. The class holds no context, and the handler set through
 * setLogicHandler is checked for null before each call.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.commons.exception.NetworkException;
import com.neusoft.app.xjsdaily.phone.dto.ChannelDto;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：报料Logic
 */
public class BaoliaoLogic {
    public interface BaoliaoLogicHandler {
        <T> void onLoadDataFinish(BaoliaoLogicStatus status, List<T> result,  int errorCode, String errorMsg);
        void onLoadDataError(final ErrorInfo error);
    }
    public enum BaoliaoLogicStatus {
        GET_CHANNEL_INFO
    }
    private String TAG = BaoliaoLogic.class.getName();
    private BaoliaoLogicHandler mLogicHandler;

    public void setLogicHandler(BaoliaoLogicHandler handler) {
        mLogicHandler = handler;
    }

    /*
    * 功能描述：获取互动发布栏目信息
    */
    public void getChannelsInfo(Map<String, String> param, String url) {
        // A null map is replaced by an empty one so params() always receives a map; a map passed
        // in by the caller is used as given.
        if (param == null) {
            param = new HashMap<String, String>();
        }
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url).params(param).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The OkHttpUtils request id, not an HTTP status, becomes the error code on
                // transport failure.
                onFailure(id, e);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    int errorCode = json.getInt(Constant.KEY_CODE);
                    String errorMsg = json.getString(Constant.KEY_MSG);
                    // 判断请求是否成功
                    if (errorCode == 0) {
                        List<ChannelDto> channels = new ArrayList<ChannelDto>();
                        // A missing interactchannel array throws JSONException, which is caught
                        // below and reported with code -1 rather than as an empty list.
                        JSONArray channelArray = json.getJSONArray("interactchannel");
                        for(int i=0;i<channelArray.length();i++) {
                            // Each element is turned back into text and parsed by a fresh Gson
                            // into a ChannelDto. A mismatch throws and discards the whole list
                            // built so far.
                            JSONObject channel = channelArray.getJSONObject(i);
                            // 构建Gson类的实例
                            Gson gson = new Gson();
                            // 将json字符串转换为对应的实例
                            ChannelDto channelDto = gson.fromJson(channel.toString(), ChannelDto.class);
                            channels.add(channelDto);
                        }
                        if (mLogicHandler != null) {
                            mLogicHandler.onLoadDataFinish(BaoliaoLogicStatus.GET_CHANNEL_INFO, channels, errorCode, errorMsg);
                        }
                    } else {
                        // A nonzero server code drops the server's message; the error carries a
                        // new NetworkException, whose localized message becomes the error text.
                        onFailure(errorCode, new NetworkException());
                    }
                } catch (Exception e) {
                    // Catches parse failures and any exception raised by the handler's
                    // onLoadDataFinish, and reports both with code -1.
                    onFailure(-1, e);
                }
            }
        });
    }

    private void onFailure(int errorCode, Throwable throwable) {
        ErrorInfo e = new ErrorInfo();
        e.setErrorCode(errorCode);
        // The text comes from the throwable, so it is null when the throwable carries no message.
        e.setErrorMsg(throwable.getLocalizedMessage());
        e.setThrowable(throwable);
        if (mLogicHandler != null) {
            mLogicHandler.onLoadDataError(e);
        }
        // Logged at info level after the handler runs, even when no handler is set.
        Log.i(TAG, "getChannelsInfo: " + e.toString());
    }
}
