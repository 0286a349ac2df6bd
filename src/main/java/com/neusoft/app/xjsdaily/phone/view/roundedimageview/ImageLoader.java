package com.neusoft.app.xjsdaily.phone.view.roundedimageview;

import android.graphics.Bitmap;

/**
 * 图像加载
 */
public interface ImageLoader {

    /**
     * 加载
     * @param url 网址
     * @param callback 回调
     */
    void load(String url,ImageLoaderCallback callback);

    /**
     * 加载回调
     */
    interface ImageLoaderCallback{
        /**
         * NetImageView matches url against its current url to drop stale results.
         */
        void callback(String url,Bitmap bitmap);
    }
}
