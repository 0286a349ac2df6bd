/*
 * Bridges JavaScript in a WebView page to the native ad SDK, in one of two modes fixed by the
 * constructor. In handler mode, getAdInfo serializes ad and impression fields into a JSON string
 * for the page, and finishView hides the view by posting a message to the supplied Handler. In
 * observer mode, getAdInfo returns only the ad's HTML. The phone, web and download actions first
 * report a click by starting a service with an intent from IntentBundleHandler when ad data is
 * present, then hand the action to EventUtil. jumpActivity and finishActivity cast the context, so
 * the object must be built with an Activity context.
 */
package com.veldavan.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.veldavan.sdk.constant.AdslotType;
import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.entity.BasicDataEntity;
import com.veldavan.sdk.entity.BasicDataHtmlEntity;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.handler.IntentBundleHandler;
import com.veldavan.sdk.view.SpreadScreenAdView;
import com.google.gson.JsonObject;

/**
 * 注册JS对外接口
 */
public class JavaScriptObject
{
    /**
     * Set only by the first constructor, so it is null in observer mode, where finishView sends
     * nothing.
     */
    private Handler handler;
    /**
     * Ad data for handler mode; it also gates the click report in callPhone, openWeb and downLoad,
     * so those never report in observer mode.
     */
    private BasicDataEntity basicDataEntity;
    /**
     * Read without a null check in getAdInfo and in the click reports, so it must be non-null.
     */
    private ImpressionEntity impressionEntity;
    private Context context;
    /**
     * Activity class opened by jumpActivity; null sends that method down the splash-finish path.
     */
    private Class<?> address;
    //获取屏幕的宽高比
    private double widthPercent;
    /**
     * Defaults to handler mode; the observer constructor switches it, and getAdInfo branches on
     * it.
     */
    private int type = FiadSDKConstant.TRANSMIT_HANDLER;
    //观察者模式
    private BasicDataHtmlEntity basicDataHtmlEntity;


    public JavaScriptObject(Context context,Class<?> address,Handler handler,BasicDataEntity basicDataEntity,ImpressionEntity impressionEntity)
    {
        this.context = context;
        this.address = address;
        this.handler = handler;
        this.basicDataEntity = basicDataEntity;
        this.impressionEntity = impressionEntity;
        // Width over height of the display; for example, 1080 by 1920 pixels gives 0.5625. It is
        // computed only here, so it stays 0.0 in observer mode, where getAdInfo does not send it.
        widthPercent = (double)context.getResources().getDisplayMetrics().widthPixels/(double)context.getResources().getDisplayMetrics().heightPixels;
    }

    /*观察者模式使用的构造函数*/
    public JavaScriptObject(Context context,Class<?> address,BasicDataHtmlEntity basicDataHtmlEntity,ImpressionEntity impressionEntity)
    {
        this.context = context;
        this.address = address;
        this.basicDataHtmlEntity = basicDataHtmlEntity;
        this.impressionEntity = impressionEntity;
        type = FiadSDKConstant.TRANSMIT_OBSERVER;
    }

    /**
     * The page calls this to get its content, and it always returns a JSON object string, which is
     * just {} in observer mode when there is no ad info.
     */
    @JavascriptInterface
    public String getAdInfo()
    {
        JsonObject data = new JsonObject();
        if( type == FiadSDKConstant.TRANSMIT_HANDLER )
        {

            if( basicDataEntity != null && basicDataEntity.getAd_info() != null )
            {
                // adType is compared against LISTPOS_ADTYPE just below, so it must not be null.
                data.addProperty("adType", basicDataEntity.getAd_info().getAd_type());
                //放置得到的广告信息
                if( basicDataEntity.getAd_info().getAd_type().equals(FiadSDKConstant.LISTPOS_ADTYPE)) {
                    // The image url list is serialized to JSON text inside a string value, so the
                    // page has to parse it again; a null list becomes an empty string.
                    data.addProperty("pic", basicDataEntity.getAd_info().getContent()==null ? "" : JsonUtil.toJsonStr(basicDataEntity.getAd_info().getContent().getImg_urls()));
                    //这里取默认的title
                    data.addProperty("adTitle", basicDataEntity.getAd_info().getContent()==null ? "" : basicDataEntity.getAd_info().getContent().getTitle());
                    data.addProperty("tpl",
                            basicDataEntity.getAd_info().getContent()==null ? "" : basicDataEntity.getAd_info().getContent().getTpl());
                }else{
                    data.addProperty("pic",
                            basicDataEntity.getAd_info().getContent()==null ? "" : basicDataEntity.getAd_info().getContent().getImg_url());
                    data.addProperty("video",
                            basicDataEntity.getAd_info().getContent()==null ? "" : basicDataEntity.getAd_info().getContent().getVideo_url());
                }

                data.addProperty("widthPercent", widthPercent);
                data.addProperty("isTop", FiadSDKConstant.ISTOP);
                data.addProperty("isLeft", FiadSDKConstant.ISLEFT);
                // The server's countdown is used when present; otherwise the SDK default
                // FiadSDKConstant.SECONDS is sent as leftTime.
                Integer countdown = null;
                if(basicDataEntity.getAd_info().getCountdown() != null){
                    countdown = Integer.valueOf(basicDataEntity.getAd_info().getCountdown());
                }else{
                    countdown = FiadSDKConstant.SECONDS;
                }
                FiadSDKConstant.logi("countdown:"+countdown);
                data.addProperty("leftTime", countdown);
                data.addProperty("touchType", basicDataEntity.getAd_info().getTouch_type());
                //如果是直接调用电话接口，那么就传手机号
                data.addProperty("address",
                        basicDataEntity.getAd_info().getTouch_type().equals(FiadSDKConstant.CALLPHONE)
                                ? basicDataEntity.getAd_info().getPhone_no() : basicDataEntity.getAd_info().getUrl());
                data.addProperty("scaling", basicDataEntity.getAd_info().getScaling());
                // The logo comes from the impression rather than the ad, so the fallback branch
                // below sends it too.
                data.addProperty("logoUrl", impressionEntity.getLogo_url());
                //目的参数
                data.addProperty("purpose", basicDataEntity.getAd_info().getPurpose());
                //全屏标识
                data.addProperty("fullScreen", basicDataEntity.getAd_info().getFull_screen());
            }else {
                // Fallback when no ad info arrived: leftTime is 0, picture and address are empty,
                // and touchType and purpose are "0". There are no adType, video, widthPercent or
                // fullScreen keys, so the page must cope with their absence.
                data.addProperty("pic", "");
                data.addProperty("isTop", FiadSDKConstant.ISTOP);
                data.addProperty("isLeft", FiadSDKConstant.ISLEFT);
                data.addProperty("leftTime", 0);
                data.addProperty("touchType", "0");
                data.addProperty("address", "");
                data.addProperty("scaling", "");
                //目的参数
                data.addProperty("purpose", "0");
                data.addProperty("logoUrl", impressionEntity.getLogo_url());
            }
        }else if( type == FiadSDKConstant.TRANSMIT_OBSERVER)
        {
            if( basicDataHtmlEntity !=null && basicDataHtmlEntity.getAd_info() != null ) {
                // Observer mode sends only the HTML; missing content gives an empty string, and
                // missing ad info gives no key at all.
                data.addProperty("html",basicDataHtmlEntity.getAd_info().getContent()==null ? "" : basicDataHtmlEntity.getAd_info().getContent().getHtml());
            }
        }
        return data.toString();
    }

    /**
     * JavaScript interface calls arrive on a WebView background thread, so hiding is handed to the
     * Handler as a VISIBILITY_GONE message instead of touching views here.
     */
    @JavascriptInterface
    public void finishView() {
        Message msg = Message.obtain();
        msg.what = FiadSDKConstant.VISIBILITY_GONE;
        if(handler !=null)
            handler.sendMessage(msg);
    }

    /**
     * With a target class, this opens it through EventUtil and closes the current activity. With
     * none, the context is treated as the splash SpreadScreenAdView, told the ad has finished,
     * then closed. Either path throws ClassCastException if the context is not of the cast type.
     */
    @JavascriptInterface
    public void jumpActivity()
    {
        if(address != null && !address.equals("")){
            new EventUtil(context).jumpAvtivity(address);
            ((Activity)context).finish();
        }else{
            //开屏结束事件
            ((SpreadScreenAdView)context).adFinish();
            ((SpreadScreenAdView)context).finish();
        }
    }

    //提供给js使用的接口
    @JavascriptInterface
    public void finishActivity()
    {
        // Closes the hosting activity, so the context must be an Activity.
        if( !Activity.class.equals("") )
        {
            ((Activity)context).finish();
        }
    }

    /**
     * 电话拨打
     * @param phone
     */
    @JavascriptInterface
    public void callPhone(String phone)
    {
        // Ignores null, empty and numbers shorter than three characters; for example, "12" does
        // nothing while "110" dials.
        if ( phone != null && !phone.equals("") && phone.length() >= 3 )
        {
            // The click is reported only when ad data exists, but dialing happens either way.
            if(basicDataEntity != null) {
                Intent intent = IntentBundleHandler.getAdClickInfoIntent(
                                        context,
                                         impressionEntity.getAdslot_id(),
                                         impressionEntity.getApp_id(),
                                         impressionEntity.getAdslot_keywords(),
                AdslotType.SPREAD_SCREEN.getValue(),
                         basicDataEntity);
                context.startService(intent);
            }
            new EventUtil(context).callPhone(phone);
        }
    }

    /**
     * 浏览网页
     * @param url
     * @throws Exception
     */
    @JavascriptInterface
    public void openWeb(String url, String imageUrl, String isShare, String touchType) throws Exception
    {
        if( touchType != null && touchType instanceof  String && touchType.equals(FiadSDKConstant.OPENWEB)
           && url != null && !url.equals("") && url instanceof  String
                && (url.startsWith("http://") || url.startsWith("https://")) )
        {
            // Click report as in callPhone, sent before the page opens.
            if(basicDataEntity != null) {
                Intent intent = IntentBundleHandler.getAdClickInfoIntent(
                        context,
                        impressionEntity.getAdslot_id(),
                        impressionEntity.getApp_id(),
                        impressionEntity.getAdslot_keywords(),
                        AdslotType.SPREAD_SCREEN.getValue(),
                        basicDataEntity);
                context.startService(intent);
            }
            // basicDataEntity is passed even when it is null, as in observer mode.
            new EventUtil(context).openWeb(url,imageUrl,isShare,basicDataEntity);

        }
    }

    /**
     * The type parameter hides the field of the same name, so the check below tests the page's
     * argument, not the transmit mode.
     */
    @JavascriptInterface
    public void downLoad(String url, String type) throws Exception
    {
        // Same url rule as openWeb, but keyed to the DOWNLOAD touch type.
        if( type != null && type instanceof  String && type.equals(FiadSDKConstant.DOWNLOAD)
                && url != null && !url.equals("") && url instanceof  String
                && (url.startsWith("http://") || url.startsWith("https://")) )
        {
            FiadSDKConstant.logi("downLoad");
            if(basicDataEntity != null) {
                Intent intent = IntentBundleHandler.getAdClickInfoIntent(
                        context,
                        impressionEntity.getAdslot_id(),
                        impressionEntity.getApp_id(),
                        impressionEntity.getAdslot_keywords(),
                        AdslotType.SPREAD_SCREEN.getValue(),
                        basicDataEntity);
                context.startService(intent);
            }
            new EventUtil(context).downLoad(url);
        }
    }
}
