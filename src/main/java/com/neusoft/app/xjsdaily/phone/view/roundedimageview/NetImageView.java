/*
 * Shows an image fetched by URL through a pluggable ImageLoader and fades it in over one second
 * when it arrives. setImageUrl records the requested URL and asks the loader, and the callback
 * applies a bitmap only if its URL is still the latest request and has not already been shown. The
 * fields url and lastUrl are the state shared between request and callback, and a loader must be
 * set first for anything to load.
 */
package com.neusoft.app.xjsdaily.phone.view.roundedimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * 显示网络图片
 *
 */
public class NetImageView extends ImageView{

    /**
     * 图片路径
     */
    private String url;

    /**
     * 最后一次图片路径
     */
    private String lastUrl;

    /**
     * 图像加载
     */
    private ImageLoader imageLoader;

    /**
     * 动画
     */
    private AlphaAnimation animation;

    /**
     * 设置加载器
     * @param imageLoader 图像加载
     */
    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * 初始化
     */
    private void init(){
        animation = new AlphaAnimation(0,1);
        animation.setDuration(1000);
    }

    public NetImageView(Context context) {
        super(context);
        init();
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 设置图片
     * @param url 图片路径
     */
    public void setImageUrl(String url) {
        //判断图片路径是否不为空及是否已加载
        if (url != null && !url.equals("") && (!url.equals(this.url) || !url.equals(lastUrl))) {
            this.url = url;
            //判断是否是最后一次图像
            if(!url.equals(lastUrl)) {
                // The current bitmap is kept when the request repeats the one on screen, so there
                // is no blank flash.
                setImageBitmap(null);
            }
            clearAnimation();
            //判断图片加载是否为空
            if(this.imageLoader == null){
                return;
            }
            //加载图片
            imageLoader.load(url, new ImageLoader.ImageLoaderCallback() {
                @Override
                public void callback(String url, Bitmap bitmap) {
                    // Responses for earlier requests fail the first check and are dropped, so a
                    // late reply cannot overwrite a newer image.
                    if(url.equals(NetImageView.this.url)&&!url.equals(lastUrl)){
                        NetImageView.this.setImageBitmap(bitmap);
                        lastUrl = url;
                        startAnimation(animation);
                    }
                }
            });
        }
    }
}
