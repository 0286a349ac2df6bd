package com.veldavan.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.veldavan.sdk.constant.AdslotType;
import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.container.HtmlWebviewContainer;
import com.veldavan.sdk.entity.BasicDataHtmlEntity;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.handler.HtmlIntentBundleHandler;
import com.veldavan.sdk.view.SpreadScreenAdView;
import com.google.gson.JsonObject;

public class HtmlJavaScriptObject {

    private Context context;
    private Class<?> address;
    private Handler handler;
    private BasicDataHtmlEntity basicDataHtmlEntity;
    private ImpressionEntity impressionEntity;
    private HtmlWebviewContainer htmlWebviewContainer;
    private int type = FiadSDKConstant.TRANSMIT_HANDLER;

    public HtmlJavaScriptObject(Context context, Class<?> address, Handler handler, BasicDataHtmlEntity basicDataHtmlEntity,ImpressionEntity impressionEntity){
        this.context=context;
        this.address=address;
        this.handler=handler;
        this.basicDataHtmlEntity=basicDataHtmlEntity;
        this.impressionEntity=impressionEntity;
    }

    public HtmlJavaScriptObject(Context context, Class<?> address,HtmlWebviewContainer htmlWebviewContainer, BasicDataHtmlEntity basicDataHtmlEntity,ImpressionEntity impressionEntity){
        this.context=context;
        this.address=address;
        this.htmlWebviewContainer=htmlWebviewContainer;
        this.basicDataHtmlEntity=basicDataHtmlEntity;
        this.impressionEntity=impressionEntity;
        this.type=FiadSDKConstant.TRANSMIT_OBSERVER;

    }

    @JavascriptInterface
    public String getAdInfo(){
        JsonObject jsonObject=new JsonObject();//存放结构体
        if(basicDataHtmlEntity!=null&&basicDataHtmlEntity.getAd_info()!=null){
            jsonObject.addProperty("html",basicDataHtmlEntity.getAd_info().getContent()!=null? basicDataHtmlEntity.getAd_info().getContent().getHtml():"");
        }
        return  jsonObject.toString();
    }

    @JavascriptInterface
    public void finishView(){
        Message msg = Message.obtain();
        msg.what=FiadSDKConstant.VISIBILITY_GONE;
        if(type==FiadSDKConstant.TRANSMIT_HANDLER){
            if(handler!=null)
                handler.sendMessage(msg);
        }else if (type== FiadSDKConstant.TRANSMIT_OBSERVER){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    htmlWebviewContainer.setVisibility(View.GONE);
                }
            });
        }
    }
    @JavascriptInterface
    public void jumpActivity(){
        if(address!=null&&!address.equals("")){
            new EventUtil(context).jumpAvtivity(address);
            ((Activity)context).finish();
        }else{
            ((SpreadScreenAdView)context).adFinish();
            ((SpreadScreenAdView)context).finish();
        }
    }
    @JavascriptInterface
    public void finishActivity(){
        if(!Activity.class.equals("")){
            ((Activity)context).finish();
        }
    }
    @JavascriptInterface
    public void callPhone(String phone){
        if(phone!=null&&!phone.equals("")&&phone.length()>=3){
            if(basicDataHtmlEntity!=null){
                Intent it = HtmlIntentBundleHandler.getAdClickInfoIntent(
                        context, impressionEntity.getAdslot_id(),
                        impressionEntity.getApp_id(), impressionEntity.getAdslot_keywords(), AdslotType.SPREAD_SCREEN.getValue(),
                        basicDataHtmlEntity);
                context.startService(it);
            }
            new EventUtil(context).callPhone(phone);
        }
    }
    @JavascriptInterface
    public void openWeb(final String targetUrl, final String imageUrl, final String isShare,final String touchType) throws Exception{
        Log.i("test","targetUrl"+targetUrl);
        Log.i("test","touchType"+touchType);
        if(touchType!=null&&(touchType instanceof String)&&touchType.equals(FiadSDKConstant.OPENWEB)){
            if(targetUrl!=null&&!targetUrl.equals("")&&(targetUrl instanceof String)&&(targetUrl.startsWith("http://")||targetUrl.startsWith("https://"))){
                if(basicDataHtmlEntity!=null){
                    Intent it = HtmlIntentBundleHandler.getAdClickInfoIntent(
                            context, impressionEntity.getAdslot_id(),
                            impressionEntity.getApp_id(), impressionEntity.getAdslot_keywords(), AdslotType.SPREAD_SCREEN.getValue(),
                            basicDataHtmlEntity);
                    context.startService(it);
                }
                new EventUtil(context).openWeb(targetUrl, imageUrl, isShare);
            }
        }
    }
    @JavascriptInterface
    public void downLoad(String url,String touchType) throws Exception{
        if(touchType!=null&&(touchType instanceof String)&&touchType.equals(FiadSDKConstant.DOWNLOAD)) {
            if (url != null && !url.equals("") && (url instanceof String) && (url.startsWith("http://") || url.startsWith("https://"))) {
                FiadSDKConstant.logi("downLoad");
                if (basicDataHtmlEntity != null) {
                    Intent it = HtmlIntentBundleHandler.getAdClickInfoIntent(
                            context, impressionEntity.getAdslot_id(),
                            impressionEntity.getApp_id(), impressionEntity.getAdslot_keywords(), AdslotType.SPREAD_SCREEN.getValue(),
                            basicDataHtmlEntity);
                    context.startService(it);
                }
                new EventUtil(context).downLoad(url);
            }
        }
    }
}
