/*
 * Launch ad screen. onCreate fills an ad entity with the slot, app id, empty keywords, logo and
 * asset image before the base view starts. adFinish then moves on to TabActivity.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.content.Intent;
import android.os.Bundle;

import com.veldavan.sdk.entity.SpreadScreenEntity;
import com.veldavan.sdk.view.SpreadScreenAdView;
import com.neusoft.app.xjsdaily.phone.R;

import org.kymjs.aframe.ui.ActivityUtils;

public class SpreadScreenAd extends SpreadScreenAdView {
    //开机广告页
    @Override
    public void onCreate(Bundle savedInstanceState) {
        SpreadScreenEntity sse=new SpreadScreenEntity();
        sse.setAdslot_id("YOUR_ADSLOT_ID");
        sse.setApp_id("YOUR_APP_ID");
        sse.setAdslot_keywords("");
        sse.setLogo(R.drawable.logo);
        sse.setLogo_url("file:///android_asset/bg.png");

        super.setSpreadScreenEntity(sse);

        //先设置好数据，再调用super.onCreate方法
        super.onCreate(savedInstanceState);
    }


    //广告结束后跳转到主页面
    @Override
    public void adFinish() {
        // The launching intent is reused with only its target class changed, so its extras and
        // data reach TabActivity. A new intent is made only when there is none.
        Intent intent = getIntent();
        if (intent != null) {
            intent.setClass(this, TabActivity.class);
        } else {
            intent = new Intent(this, TabActivity.class);
        }
        ActivityUtils.skipActivity(this, intent);
        super.adFinish();
    }
}
