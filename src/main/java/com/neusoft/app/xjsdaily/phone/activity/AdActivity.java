/*
 * Shows a splash background and checks `CrashApplication.adsPicContent` for an ad image URL. When
 * one is present, Glide loads the ad and a five-second countdown runs on the skip label. When the
 * countdown ends, the skip label is tapped, or there is no ad image, gotoTabActivity opens
 * TabActivity and finishes this screen, passing along any PushBean it was started with. Tapping
 * the ad while a link is stored cancels the countdown and opens that link in
 * NewsDetailLinkXjsActivity.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bean.PushBean;
import com.neusoft.app.xjsdaily.phone.commons.CrashApplication;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailLinkXjsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 广告图页面
 */
public class AdActivity extends KJFragmentActivity {

    /**
     * Holds the bundled `bg` drawable, which initData sets so something shows before or instead of
     * the ad.
     */
    @BindView(id = R.id.splash_back)
    private ImageView splash_back;//启动背景图

    @BindView(id = R.id.ad_image, click = true)
    private ImageView adImage;//广告图片
    @BindView(id = R.id.ad_title_layout, click = true)
    private RelativeLayout adTitleLayout;//广告标题栏
    @BindView(id = R.id.ad_icon, click = true)
    private ImageView adIcon;//广告图标
    @BindView(id = R.id.ad_title, click = true)
    private TextView adTitle;
    @BindView(id = R.id.ad_des, click = true)
    private TextView adDes;
    @BindView(id = R.id.ad_skip, click = true)
    private TextView adSkip;
    @BindView(id = R.id.ad_into, click = true)
    private ImageView adInto;

    /**
     * Created in initData. Cancelled on a skip tap, on an ad tap that opens a link, and in
     * onDestroy, so that onFinish cannot navigate after those events.
     */
    private CountDownTimer timer = null;

    private DisplayImageOptions options;// imageloader配置
    /**
     * Copied from CrashApplication in initData; an empty value means no ad image or no
     * click-through link.
     */
    private String ads_pic_content = "";
    private String ads_link_content = "";

    @Override
    protected void setContent() {
        setContentView(R.layout.ad_activity);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
    }

    @Override
    protected void initData() {
        super.initData();
        // The ad and skip views stay hidden until a non-empty image URL is found, so the no-ad
        // path never shows them.
        adImage.setVisibility(View.GONE);
        adSkip.setVisibility(View.GONE);
        splash_back.setImageResource(R.drawable.bg);
        // RGB_565 stores 2 bytes per pixel instead of the 4 bytes of ARGB_8888, and the image is
        // cached both in memory and on disk.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).
                cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).
                resetViewBeforeLoading(true).build();
        // 5000 ms in total with a tick every 1000 ms; integer division shows whole seconds left,
        // e.g. 3600 ms remaining gives "跳过 3".
        timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                adSkip.setText("跳过 " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                gotoTabActivity();
            }
        };
        ads_pic_content = CrashApplication.adsPicContent;
        ads_link_content = CrashApplication.adsLinkContent;
        // TextUtils.isEmpty treats both null and "" as no ad.
        if (!TextUtils.isEmpty(ads_pic_content)){
            Glide.with(this).load(ads_pic_content).transition(DrawableTransitionOptions.withCrossFade()).into(adImage);
            adImage.setVisibility(View.VISIBLE);
            adSkip.setVisibility(View.VISIBLE);
            timer.start();
        }else{
            gotoTabActivity();
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    private void gotoTabActivity() {
        Intent intent = new Intent();
        // The push payload is read under the MainActivity class-name key and forwarded under the
        // same key, so TabActivity sees it as if it came from the original launch; it is null when
        // there was no push.
        PushBean pushBean = (PushBean) getIntent().getSerializableExtra(MainActivity.class.getName());
        Log.e("TAG",""+pushBean);
        if (pushBean != null) {
            Log.e("TAG", "pushBean != null");
            intent.putExtra(MainActivity.class.getName(), pushBean);
        }
        intent.setClass(aty, TabActivity.class);
        ActivityUtils.skipActivity(aty,intent);
        // Finishing removes the ad screen, so Back from TabActivity does not return here.
        finish();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ad_image:
                // An ad with no link ignores taps and the countdown keeps running; with a link,
                // the timer is cancelled first so it cannot jump to the tab screen while the link
                // is open.
                if (!TextUtils.isEmpty(ads_link_content)){
                    timer.cancel();
                    Intent intent = new Intent(this, NewsDetailLinkXjsActivity.class);
                    intent.putExtra("storyUrl", ads_link_content);
                    startActivity(intent);
                }
                break;
            case R.id.ad_skip:
                // Cancelling before navigating keeps onFinish from calling gotoTabActivity a
                // second time.
                timer.cancel();
                gotoTabActivity();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result moves on to the tab screen.
        gotoTabActivity();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onFinish cannot start TabActivity after this screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
