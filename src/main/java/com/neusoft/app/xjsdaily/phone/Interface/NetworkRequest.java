/*
 * Declares Retrofit GET endpoints whose responses are typed as the bean classes imported above.
 * Methods marked @Url take a full address that replaces the base URL, the @Path method substitutes
 * its argument into the relative path, and the rest use a fixed relative path and append their
 * arguments as query parameters. Each method returns an unexecuted Call that the caller must
 * enqueue or execute.
 */
package com.neusoft.app.xjsdaily.phone.Interface;

import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.ChatBean;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.IntroBean;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.ListemingBean;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.StreamingBean1;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.StreamingBean2;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.StreamingBean3;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.StremingRoomBean;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.StremingVideoBean;
import com.neusoft.app.xjsdaily.phone.XinJiangXuBean.VideoBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface NetworkRequest {

    @GET
    Call<StremingVideoBean> getStremingVideoBean(@Url String url);

    /**
     * The argument is URL-encoded before being substituted for {path}.
     */
    @GET("{path}")
    Call<IntroBean> getIntroBean(@Path("path") String path);


    @GET("v3/api/articles")
    Call<VideoBean> getVideoBean(@Query("column_id") String column_id, @Query("hide_top") String hide_top, @Query("page") String page);


    /**
     * The three live-article methods differ only in the last path segment and in their response
     * type.
     */
    @GET("v3/api/new_live_articles/1")
    Call<StreamingBean1> getStreamingBean1(@Query("appid") String appid, @Query("page") String page);

    @GET("v3/api/new_live_articles/2")
    Call<StreamingBean2> getStreamingBean2(@Query("appid") String appid, @Query("page") String page);


    @GET("v3/api/new_live_articles/3")
    Call<StreamingBean3> getStreamingBean3(@Query("appid") String appid, @Query("page") String page);


    @GET("v3/api/articles")
    Call<ListemingBean> getListemingBean(@Query("column_id") String column_id, @Query("hide_top") String hide_top, @Query("page") String page, @Query("isyuetingnew") String isyuetingnew);


    /**
     * Two parameters share the query name time, so both values are sent as separate time entries;
     * a null argument is left out of the URL.
     */
    @GET("v3/api/live_info/WrTzCbk5466ikylC")
    Call<StremingRoomBean> getStremingRoomBean(@Query("discuss_time") String discuss_time, @Query("order_type") String order_type, @Query("page") String page, @Query("time") String time, @Query("time") String extraTime);


    @GET
    Call<ChatBean> getChatBean(@Url String url);

    @GET("v3/api/live_info/WrTzCbk5466ikylC")
    Call<ChatBean> getChatBean1(@Query("discuss_time") String discuss_time, @Query("order_type") String order_type, @Query("time") String time, @Query("type") String type);


}
