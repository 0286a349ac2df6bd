/*
 * Loads an article's comments and posts likes and new comments over HTTP, reporting each outcome
 * to a CommentLogicHandler set through setmLogicHandler. Every public method first records a
 * CommentLogicStatus in mCurrentStatus, then builds parameters and sends the request
 * asynchronously with OkHttpUtils. Responses are parsed with Gson, and their code and message go
 * to onLoadDataFinish. Comment loading and commitCommentInfo share getNetJsonData, which captures
 * the status at call time; the like and comment POSTs have their own callbacks. Errors go to
 * onFailure, which reports the status held in mCurrentStatus when it runs.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.dto.BaseDto;
import com.neusoft.app.xjsdaily.phone.dto.BaseDtoObject;
import com.neusoft.app.xjsdaily.phone.dto.CommentXJSTotalDto;
import com.neusoft.app.xjsdaily.phone.entity.Comment2;
import com.neusoft.app.xjsdaily.phone.entity.CommentXjsDataItemEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 
 * 评论功能处理逻辑
 * 
 * 
 */
public class CommentLogic {

    /**
     * Log 标记
     */
    private static String TAG = CommentLogic.class.getName();

    private Context mContext;

    // 当前状态
    private CommentLogicStatus mCurrentStatus;

    /**
     * Must be set before any response arrives, because every callback and onFailure read it
     * directly.
     */
    private CommentLogicHandler mLogicHandler;

    public interface CommentLogicHandler {

        <T> void onLoadDataFinish(CommentLogicStatus currentStatus, Object dataList, int errorId, String errorMessage,
                String serverTime, int commentNum);

        void onLoadDataError(CommentLogicStatus currentStatus, int errorId, String errorMessage);

    }

    /**
     * Tags each handler call with the request kind; StatusLoadComment is the only status whose
     * call can carry a comment list.
     */
    public enum CommentLogicStatus {
        StatusLoadComment, // 加载评论
        StatusCommitComment, // 发布评论
        StatusZanm; // 赞
    }

    public CommentLogic(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 
     * 获取评论信息
     */
    public void getCommentList(String newsId, int page, String token) {
        // Recorded before sending, because onFailure reads this field later to decide which status
        // to report.
        mCurrentStatus = CommentLogicStatus.StatusLoadComment;
        // 请求参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", newsId);
        params.put("page", String.valueOf(page));
        params.put("type", "1");
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        // The article id fills the {id} path placeholder and is also sent as a parameter, so id 42
        // yields a path ending in article/42/discuss plus id=42.
        String url = "https://api.news.example/v3/api/article/{id}/discuss".replace("{id}", newsId);

        // The new entity only fixes the element type T for the list cast; its contents are never
        // read.
        getNetJsonData(url, params, new CommentXjsDataItemEntity());
    }

    /**
     * 提交点赞
     * 
     * @param id 文章id
     */
    public void postXjsDoZan(String id, String token) {
        mCurrentStatus = CommentLogicStatus.StatusZanm;
        String url = "https://api.news.example/v3/api/praise/" + id;
        // 请求参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("type", "0");
        // The article id is sent with fixed type 0 and praise 1; a token is added only when one is
        // given.
        params.put("praise", "1");
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        OkHttpUtils.post().params(params).url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                onFailure();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(String response, int id) {
                try {
                    // 请求返回值处理
                    Gson gson = new Gson();
                    BaseDto dto;
                    if (!TextUtils.isEmpty(response)) {
                        dto = JsonTools.gsonToObject(response, BaseDto.class);
                    } else {
                        dto = new BaseDto();
                    }
                    // 错误代码和信息描述
                    int code = dto.getCode();
                    String msg = dto.getMsg();

                    // Likes report no data, an empty server time and a comment count of 0.
                    mLogicHandler.onLoadDataFinish(CommentLogicStatus.StatusZanm, null, code, msg, "", 0);

                } catch (Exception e) {
                    onFailure();
                    Log.i(TAG, "Json类型转换错误。");
                }
            }
        });
    }

    /**
     * 提交评论
     * 
     * @param id 文章id
     */
    public void postXjsDoComment(String id, String token, String commentContent, String parentId) {
        mCurrentStatus = CommentLogicStatus.StatusCommitComment;
        String url = "https://api.news.example/v3/api/article/" + id + "/comments";
        // 发布评论
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        // The token is added unconditionally here, unlike the like and comment-list requests.
        params.put("token", token);
        params.put("content", commentContent);
        if (!TextUtils.isEmpty(parentId)) {
            // A reply sends the same parent id as both parent_id and root_id; an empty parentId
            // sends neither.
            params.put("parent_id", parentId);
            params.put("root_id", parentId);
        }
        OkHttpUtils.post().params(params).url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                onFailure();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(String response, int id) {
                try {
                    // 请求返回值处理
                    Gson gson = new Gson();
                    BaseDtoObject dto;
                    if (!TextUtils.isEmpty(response)) {
                        dto = JsonTools.gsonToObject(response, BaseDtoObject.class);
                    } else {
                        dto = new BaseDtoObject();
                    }
                    // 错误代码和信息描述
                    int code = dto.getCode();
                    String msg = dto.getMsg();

                    // Posting a comment reports only code and message, with no data, an empty
                    // server time and count 0.
                    mLogicHandler.onLoadDataFinish(CommentLogicStatus.StatusCommitComment, null, code, msg, "", 0);

                } catch (Exception e) {
                    onFailure();
                    Log.i(TAG, "Json类型转换错误。");
                }
            }
        });
    }

    /***
     * 获取请求数据
     * 
     * @param url 请求地址
     */
    @SuppressWarnings("unchecked")
    private <T> void getNetJsonData(String url, Map<String, String> params, T entity) {
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        // Copied into a final local so that a later call that changes mCurrentStatus cannot alter
        // how this response is dispatched; onFailure still reads the live field.
        final CommentLogicStatus requestStatus = mCurrentStatus;
        getBuilder.params(params).build().execute(new StringCallback() {

            // Defaults for the handler call. count and serverRecord are never changed, so the
            // handler always receives 0 and an empty string for them.
            List<T> mDataList = new ArrayList<T>();
            int count = 0;
            String serverRecord = "";

            @Override
            public void onError(Call call, Exception e, int id) {
                onFailure();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                // 请求返回值处理
                Gson gson = new Gson();
                CommentXJSTotalDto dto;
                if (!TextUtils.isEmpty(response)) {
                    Type type = new TypeToken<CommentXJSTotalDto>() {
                    }.getType();
                    dto = gson.fromJson(response, type);
                } else {
                    dto = new CommentXJSTotalDto();
                }
                // 错误代码和信息描述
                int code = dto.getCode();
                String msg = dto.getMsg();

                switch (requestStatus) {
                    case StatusLoadComment:
                        // Only a comment load with code 200 replaces the empty list with the
                        // parsed comments; any other code still calls the handler, with the empty
                        // list.
                        if (code == 200) {
                            mDataList = (List<T>) dto.getData().getData();
                        }
                        mLogicHandler.onLoadDataFinish(requestStatus, mDataList, code, msg, serverRecord, count);
                        break;
                    default:
                        // Other statuses, such as the commit from commitCommentInfo, are reported
                        // without data.
                        mLogicHandler.onLoadDataFinish(requestStatus, null, code, msg, "", count);
                        break;
                }
                } catch (Exception e) {
                    onFailure();
                    Log.i(TAG, "Json类型转换错误。");
                }
            }
        });
    }

    /**
     * 请求数据失败。
     */
    private void onFailure() {
        // 错误信息
        Resources resources = mContext.getResources();
        // The error is reported under mCurrentStatus at the moment of failure, which is the status
        // of the most recent call made on this instance.
        String errorMsg = resources.getString(R.string.common_msg_network_fail);
        // 错误代码
        mLogicHandler.onLoadDataError(mCurrentStatus, -1, errorMsg);
        Log.i(TAG, "网络访问失败。");
    }

    public void setmLogicHandler(CommentLogicHandler logicHandler) {
        this.mLogicHandler = logicHandler;
    }

    /**
     * 对新闻进行评论
     */
    public void commitCommentInfo(Comment2 comment, User user) {
        mCurrentStatus = CommentLogicStatus.StatusCommitComment;
        // 发布评论
        Map<String, String> params = new HashMap<String, String>();
        // The device is identified by its machine id under Constant.KEY_UDID, and parentID is
        // always sent empty.
        params.put(Constant.KEY_UDID, CommonUtil.getMachineId(mContext));
        params.put("newsID", comment.getNewsID());
        params.put("parentID", "");
        if (user != null) {
            params.put("authorName", user.getUserName());
        } else {
            // Without a user, a fixed author name is sent instead.
            params.put("authorName", "earthman");
        }
        params.put("detail", comment.getContent());

        // Goes through getNetJsonData, so the response is parsed as CommentXJSTotalDto and, under
        // StatusCommitComment, reported without data.
        getNetJsonData("http://203.0.113.10/widget/comment/commit", params, new Comment2());
    }

}
