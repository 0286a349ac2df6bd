/*
 * Fetches topic-section data over HTTP (cities, regions, columns, column searches, column
 * subscriptions, channel info and channel articles) and hands each result to one statically held
 * CategoryHandler. Each public method builds a fixed endpoint address and passes it to a private
 * worker. The worker adds query or form parameters and sends the request asynchronously through
 * OkHttpUtils with a StringCallback. It then parses the body with Gson into a DTO and reports the
 * DTO's code, message and payload, tagged with a NewsLoadStatus value. Transport errors and
 * exceptions inside a response callback both go to onFailure, which reports errorId -1 with a
 * localized network-failure string. A handler must be set through setmHandler before responses
 * arrive, because every callback reads the static field when it runs.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.dto.BaseDto;
import com.neusoft.app.xjsdaily.phone.dto.ChannelXjsDto;
import com.neusoft.app.xjsdaily.phone.dto.NewsXjsDto;
import com.neusoft.app.xjsdaily.phone.dto.RegionDto;
import com.neusoft.app.xjsdaily.phone.dto.XjsSearchDto;
import com.neusoft.app.xjsdaily.phone.entity.NewsXjsMainDataEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.ActivityUtils;

/***
 * 数据处理逻辑
 * 
 *
 */

public class CategoryXjsLogic {
    /**
     * 日志标签
     */
    private static String TAG = CategoryXjsLogic.class.getName();

    /**
     * Static, so one handler receives the results of every CategoryXjsLogic instance, and
     * replacing it also redirects callbacks of requests already in flight.
     */
    private static CategoryHandler mHandler;

    /**
     * Used for resource strings and login lookups, and cast to Activity when a subscription is
     * attempted without a login, so it must be an Activity in that case.
     */
    private Context mContext;

    public static CategoryHandler getmHandler() {
        return mHandler;
    }

    public static void setmHandler(CategoryHandler mHandler) {
        CategoryXjsLogic.mHandler = mHandler;
    }

    /***
     * 构造方法
     */
    public CategoryXjsLogic(Context context) {
        this.mContext = context;
    }

    /**
     * 新闻加载状态
     *
     */
    public enum NewsLoadStatus {
        /**
         * Each value tags a callback so the shared handler can tell which request a payload
         * belongs to. The payload type differs per value: the DTO's data for city, region, column
         * and search, an empty string for a subscription, the whole ChannelXjsDto for a channel,
         * and a NewsXjsMainDataEntity or null for the channel list.
         */
        StatusCity, // 城市
        StatusRegion, // 地区
        StatusColumn, // 栏目
        StatusSearchColumn, // 搜索栏目
        StatusSubColumn, // 订阅栏目
        StatusChannelColumn, // 专题
        StatusChannelColumnList; // 专题中列表
    }

    // 加载结果Handler
    public interface CategoryHandler {

        <T> void onLoadDataFinish(NewsLoadStatus currentStatus, Object dataList, int errorId, String errorMessage);

        /**
         * Called only from onFailure, always with errorId -1, for both network errors and
         * exceptions raised while handling a response.
         */
        void onLoadDataError(NewsLoadStatus currentStatus, int errorId, String errorMessage);

    }

    /**
     * 加载专题城市
     */
    public void getXjsCityList() {
        // The city list takes no parameters and its result arrives as StatusCity.
        String url = "https://api.news.example/v3/api/jhh/columns_types";
        getNetJsonData(url);
    }

    /**
     * 加载专题地区
     */
    public void getXjsRegionList(int city) {
        String url = "https://api.news.example/v3/api/jhh/columns_types_children";
        // The numeric city id is converted to text and sent as the pid query parameter.
        getRegionNetJsonData(url, String.valueOf(city));
    }

    /**
     * 加载专题栏目
     */
    public void getXjsColumnList(int region, int page) {
        String url = "https://api.news.example/v3/api/jhh/columns/search";
        // Column loading and column search share this endpoint; this call filters by parent_id,
        // while the search call filters by keyword.
        getColumnNetJsonData(url, String.valueOf(region), page);
    }

    /**
     * 加载专题搜索栏目
     */
    public void getXjsColumnSearchList(String keyWord, int page) {
        String url = "https://api.news.example/v3/api/jhh/columns/search";
        getSearchColumnNetJsonData(url, keyWord, page);
    }

    /**
     * 订阅专题栏目
     */
    public void postXjsSubData(String column_parentid) {
        // The column id is appended to the path rather than sent as a parameter, and the request
        // is a POST that is only sent for a logged-in user.
        String url = "https://api.news.example/v3/api/column_order/" + column_parentid;
        postSubNetJsonData(url);
    }

    /**
     * 专题栏目
     */
    public void getXjsChannelData(String columnId) {
        String url = "https://api.news.example/v3/api/jhh/columns/jhh_info/" + columnId;
        // The column id goes into the path; the token, if any, is added by the worker.
        getChannelNetJsonData(url);
    }

    /**
     * 专题相关文章栏目
     */
    public void getXjsChannelRelatedData(String columnId, int page) {
        String url = "https://api.news.example/v3/api/articles";
        // Here the column id is sent as a query parameter together with the page number.
        getChannelRelatedNetJsonData(url, columnId, page);
    }

    /***
     * 获取请求数据
     * 
     * @param url 请求地址
     */
    private <T> void getNetJsonData(String url) {
        // No query parameters are sent; each response or error produces exactly one handler call
        // tagged StatusCity.
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                onFailure(NewsLoadStatus.StatusCity);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // 请求返回值处理
                    Gson gson = new Gson();
                    RegionDto regionDto;
                    // An empty body yields a freshly constructed RegionDto, so the handler is
                    // still called, with whatever code, message and data a new RegionDto holds.
                    if (!TextUtils.isEmpty(response)) {
                        regionDto = JsonTools.gsonToObject(response, RegionDto.class);
                    } else {
                        regionDto = new RegionDto();
                    }
                    // 错误代码和信息描述
                    int code = regionDto.getCode();
                    String msg = regionDto.getMsg();

                    // Only the DTO's data part is forwarded; code and msg are passed alongside so
                    // the handler can tell a server-side error from success.
                    mHandler.onLoadDataFinish(NewsLoadStatus.StatusCity, regionDto.getData(), code, msg);

                } catch (Exception e) {
                    // Any exception in the try block lands here, including one thrown by the
                    // handler inside onLoadDataFinish, and is reported as a network failure.
                    onFailure(NewsLoadStatus.StatusCity);
                    Log.i(TAG, "Json类型转换错误。");
                }
            }
        });

    }

    /***
     * 获取地区请求数据
     * 
     * @param url 请求地址
     * @param pid 所属城市ID
     */

    private <T> void getRegionNetJsonData(String url, String pid) {
        Map<String, String> params = new HashMap<String, String>();
        // pid selects the children of the given city.
        params.put("pid", pid);
        OkHttpUtils.get().params(params).url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                onFailure(NewsLoadStatus.StatusRegion);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // 请求返回值处理
                    Gson gson = new Gson();
                    RegionDto regionDto;
                    if (!TextUtils.isEmpty(response)) {
                        Type type = new TypeToken<RegionDto>() {
                        }.getType();
                        regionDto = gson.fromJson(response, type);
                    } else {
                        regionDto = new RegionDto();
                    }
                    // 错误代码和信息描述
                    int code = regionDto.getCode();
                    String msg = regionDto.getMsg();

                    mHandler.onLoadDataFinish(NewsLoadStatus.StatusRegion, regionDto.getData(), code, msg);

                } catch (Exception e) {
                    onFailure(NewsLoadStatus.StatusRegion);
                    Log.i(TAG, "Json类型转换错误。");
                }
            }
        });
    }

    /***
     * 获取栏目请求数据
     * 
     * @param url 请求地址
     */
    private <T> void getColumnNetJsonData(String url, String parent_id, int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("parent_id", parent_id);
        params.put("page", String.valueOf(page));
        // Page size is fixed at 15 and the caller's page number is sent unchanged.
        params.put("limit", "15");
        // 判断是否登录
        if (UserLogic.isXjsLogin(mContext)) {
            UserInfoXjsEntity entity = UserLogic.getXjsLoginUserInfo(mContext);
            // The token is added only for a logged-in user; anonymous users send the same query
            // without it.
            params.put("token", entity.getToken());
        }
        OkHttpUtils.get().params(params).url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                onFailure(NewsLoadStatus.StatusColumn);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // 请求返回值处理
                    Gson gson = new Gson();
                    XjsSearchDto searchDto;
                    if (!TextUtils.isEmpty(response)) {
                        Type type = new TypeToken<XjsSearchDto>() {
                        }.getType();
                        searchDto = gson.fromJson(response, type);
                    } else {
                        searchDto = new XjsSearchDto();
                    }
                    // 错误代码和信息描述
                    int code = searchDto.getCode();
                    String msg = searchDto.getMsg();

                    mHandler.onLoadDataFinish(NewsLoadStatus.StatusColumn, searchDto.getData(), code, msg);

                } catch (Exception e) {
                    onFailure(NewsLoadStatus.StatusColumn);
                    Log.i(TAG, "Json类型转换错误。");
                }
            }
        });
    }

    /***
     * 获取搜索栏目请求数据
     * 
     * @param url 请求地址
     */
    private <T> void getSearchColumnNetJsonData(String url, String keyWord, int page) {
        Map<String, String> params = new HashMap<String, String>();
        // A null or empty keyword omits the keyword parameter entirely, leaving only page, limit
        // and, when logged in, token.
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("keyword", keyWord);
        }
        params.put("page", String.valueOf(page));
        params.put("limit", "15");
        // 判断是否登录
        if (UserLogic.isXjsLogin(mContext)) {
            UserInfoXjsEntity entity = UserLogic.getXjsLoginUserInfo(mContext);
            params.put("token", entity.getToken());
        }
        OkHttpUtils.get().params(params).url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                onFailure(NewsLoadStatus.StatusSearchColumn);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // 请求返回值处理
                    Gson gson = new Gson();
                    XjsSearchDto searchDto;
                    if (!TextUtils.isEmpty(response)) {
                        Type type = new TypeToken<XjsSearchDto>() {
                        }.getType();
                        searchDto = gson.fromJson(response, type);
                    } else {
                        searchDto = new XjsSearchDto();
                    }
                    // 错误代码和信息描述
                    int code = searchDto.getCode();
                    String msg = searchDto.getMsg();

                    mHandler.onLoadDataFinish(NewsLoadStatus.StatusSearchColumn, searchDto.getData(), code, msg);

                } catch (Exception e) {
                    onFailure(NewsLoadStatus.StatusSearchColumn);
                    Log.i(TAG, "Json类型转换错误。");
                }
            }
        });
    }

    /***
     * 提交头条号订阅数据
     * 
     * @param url 请求地址
     */
    private <T> void postSubNetJsonData(String url) {
        Map<String, String> params = new HashMap<String, String>();
        // 判断是否登录
        if (UserLogic.isXjsLogin(mContext)) {
            UserInfoXjsEntity entity = UserLogic.getXjsLoginUserInfo(mContext);
            // The token is the only form parameter of the subscription POST.
            params.put("token", entity.getToken());
            OkHttpUtils.post().params(params).url(url).build().execute(new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    onFailure(NewsLoadStatus.StatusSubColumn);
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        // 请求返回值处理
                        Gson gson = new Gson();
                        BaseDto baseDto;
                        if (!TextUtils.isEmpty(response)) {
                            baseDto = JsonTools.gsonToObject(response, BaseDto.class);
                        } else {
                            baseDto = new BaseDto();
                        }
                        // 错误代码和信息描述
                        int code = baseDto.getCode();
                        // The reported message is taken from the first element of the DTO's data
                        // list, not from a msg field.
                        String msg = baseDto.getData().get(0);

                        // A subscription carries no payload, so an empty string is passed and only
                        // code and message matter.
                        mHandler.onLoadDataFinish(NewsLoadStatus.StatusSubColumn, "", code, msg);

                    } catch (Exception e) {
                        onFailure(NewsLoadStatus.StatusSubColumn);
                        Log.i(TAG, "Json类型转换错误。");
                    }
                }
            });
        } else {
            // Without a login no request is sent and no handler callback fires; the login screen
            // is opened instead, which needs mContext to be an Activity.
            ActivityUtils.skipActivity((Activity) mContext, MyLoginActivity.class);
        }
    }

    /***
     * 获取专题内容数据
     * 
     * @param url 请求地址
     */
    private <T> void getChannelNetJsonData(String url) {
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        Map<String, String> params = new HashMap<>();
        // Unlike the column requests, login here is judged by a non-null stored user entity rather
        // than by isXjsLogin.
        UserInfoXjsEntity entity = UserLogic.getXjsLoginUserInfo(mContext);
        if (entity != null) {
            params.put("token", entity.getToken());
        }
        getBuilder.params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                onFailure(NewsLoadStatus.StatusChannelColumn);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // 请求返回值处理
                    Gson gson = new Gson();
                    ChannelXjsDto dto;
                    if (!TextUtils.isEmpty(response)) {
                        dto = JsonTools.gsonToObject(response, ChannelXjsDto.class);
                    } else {
                        dto = new ChannelXjsDto();
                    }
                    // 错误代码和信息描述
                    int code = dto.getCode();
                    String msg = dto.getMsg();

                    // The whole DTO is passed as the payload, not just its data part.
                    mHandler.onLoadDataFinish(NewsLoadStatus.StatusChannelColumn, dto, code, msg);

                } catch (Exception e) {
                    onFailure(NewsLoadStatus.StatusChannelColumn);
                    Log.i(TAG, "Json类型转换错误。");
                }
            }
        });

    }

    /***
     * 获取专题相关文章数据
     * 
     * @param url 请求地址
     */
    private <T> void getChannelRelatedNetJsonData(String url, String column_id, int page) {
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        Map<String, String> params = new HashMap<>();
        params.put("column_id", column_id);
        params.put("page", String.valueOf(page));
        // hide_top is always sent as 1; this request adds neither a token nor a limit.
        params.put("hide_top", "1");
        getBuilder.params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                onFailure(NewsLoadStatus.StatusChannelColumnList);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // 请求返回值处理
                    Gson gson = new Gson();
                    NewsXjsDto newsDto;
                    if (!TextUtils.isEmpty(response)) {
                        Type type = new TypeToken<NewsXjsDto>() {
                        }.getType();
                        newsDto = gson.fromJson(response, type);
                    } else {
                        newsDto = new NewsXjsDto();
                    }
                    // 错误代码和信息描述
                    int code = newsDto.getCode();
                    String msg = newsDto.getMsg();

                    NewsXjsMainDataEntity dataEntity = null;

                    // The payload is forwarded only when code is 200. For code 500, for example,
                    // the handler receives (StatusChannelColumnList, null, 500, msg).
                    if (code == 200) {
                        dataEntity = newsDto.getData();
                    }

                    mHandler.onLoadDataFinish(NewsLoadStatus.StatusChannelColumnList, dataEntity, code, msg);

                } catch (Exception e) {
                    onFailure(NewsLoadStatus.StatusChannelColumnList);
                    Log.i(TAG, "Json类型转换错误。");
                }
            }
        });

    }

    /***
     * 网络链接失败
     */
    public void onFailure(NewsLoadStatus currentStatus) {
        // Reads the shared network-failure string from resources and reports it with errorId -1
        // for the given status. It is public, so any caller may send a failure for any status.
        Resources resources = mContext.getResources();
        String errorMsg = resources.getString(R.string.common_msg_network_fail);
        mHandler.onLoadDataError(currentStatus, -1, errorMsg);
        Log.i(TAG, "网络连接失败");
    }
}
