/*
 * Wraps Glide image loading for ImageViews using five RequestOptions sets built once in the
 * constructor: preload, normal, circle, and no-cache plain and circle. Each load method picks one
 * set, often sets its placeholder and error image from the caller's resource id, and then hands a
 * URL, drawable, bitmap or resource id to Glide with the view's context. getUri instead downloads
 * the original file and blocks until Glide returns its cached path.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.neusoft.app.xjsdaily.phone.R;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Glide 加载图片 util
 */
public class GlideLoader {
    /**
     * This is the default set for the loadImage overloads and loadCenterImage. It fits the image
     * inside the view, prefers RGB_565 decoding at two bytes per pixel, and caches on disk.
     */
    private RequestOptions imageOptions;
    /**
     * Skips the memory and disk caches so every load goes to the source, and shows icon_default
     * while loading and on error.
     */
    private RequestOptions noCacheOptions;
    /**
     * Used only by loadPreImage. It skips the memory cache but keeps source and transformed copies
     * on disk, and falls back to icon_default on error.
     */
    private RequestOptions mPreOptions;

    /**
     * Crops to a circle and caches on disk; both loadCircleImage overloads set its placeholder and
     * error image per call.
     */
    private RequestOptions mCircleOptions;
    /**
     * Circle crop with no memory or disk caching, used by both loadCircleImageWithOutCache
     * overloads.
     */
    private RequestOptions noCacheCircleOptions;

    public GlideLoader(){
        mPreOptions = new RequestOptions()
                .skipMemoryCache(true)
                .error(R.drawable.icon_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        new RequestOptions().centerCrop()
                .format(DecodeFormat.PREFER_RGB_565);

        // 圆形
        mCircleOptions = RequestOptions.bitmapTransform(new CircleCrop())
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        imageOptions = new RequestOptions().centerInside()
                .format(DecodeFormat.PREFER_RGB_565)
                .error(R.drawable.icon_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // 无缓存
        noCacheOptions = new RequestOptions()
                .skipMemoryCache(true)
                .placeholder(R.drawable.icon_default)
                .error(R.drawable.icon_default)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        new RequestOptions().centerCrop();

        noCacheCircleOptions = RequestOptions.bitmapTransform(new CircleCrop())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * 预加载图片
     */
    public void loadPreImage(ImageView view,String url){
        // Appends a fixed resize query to the URL, so the URL passed in is expected to carry no
        // query string of its own.
        Glide.with(view.getContext()).load(url+"?x-oss-process=image/resize,w_600")
                .apply(mPreOptions)
                .into(view);
    }
    /**
     * 普通加载图片方法
     */
    public void loadImage(ImageView view, String avatarUrl,int errorPic) {
        // Unlike loadCenterImage, this overload also asks for a center crop and appends the same
        // resize query as loadPreImage.
        imageOptions.placeholder(errorPic)
                    .error(errorPic)
                    .centerCrop();
        Glide.with(view.getContext())
                .load(avatarUrl+"?x-oss-process=image/resize,w_600")
                .apply(imageOptions)
                .into(view);
    }

    /**
     * 普通加载图片方法
     */
    public void loadCenterImage(ImageView view, String avatarUrl,int errorPic) {
        // The URL is loaded unchanged, with no resize query added.
        imageOptions.placeholder(errorPic)
                .error(errorPic)
        ;
        Glide.with(view.getContext())
                .load(avatarUrl)
                .apply(imageOptions)
                .into(view);
    }

    public void loadImage(ImageView view, Drawable d,int errorPic) {
        imageOptions.placeholder(errorPic)
                    .error(errorPic);
        Glide.with(view.getContext())
                .load(d)
                .apply(imageOptions)
                .into(view);
    }

    /**
     * Sets no placeholder or error image of its own; the resource id is itself the image loaded.
     */
    public void loadImage(ImageView view, int showDefaultResId) {
        Glide.with(view.getContext())
                .load(showDefaultResId)
                .apply(imageOptions)
                .into(view);
    }

    /**
     * 带提示图片方法
     */
    public void loadImage(ImageView view, String url, int showDefaultResId, RequestListener requestListener) {
        // The caller's listener gets Glide's ready or failure callback for this request; if it
        // returns true, Glide does not set the view itself.
        imageOptions.placeholder(showDefaultResId)
                .error(showDefaultResId);
        Glide.with(view.getContext())
                .load(url)
                .apply(imageOptions)
                .listener(requestListener)
                .into(view);
    }

    /**
     * 圆圈加载头像
     */
    public void loadCircleImage(ImageView view, String picUrl, int showDefaultResId) {
        mCircleOptions.placeholder(showDefaultResId)
                      .error(showDefaultResId);
        Glide.with(view.getContext())
                  .load(picUrl)
                  .apply(mCircleOptions)
                  .into(view);
    }

    /**
     * 圆圈加载Bitmap
     */
    public void loadCircleImage(ImageView view, Bitmap bitmap, int showDefaultResId) {
        mCircleOptions.placeholder(showDefaultResId)
                      .error(showDefaultResId);
        Glide.with(view.getContext())
                  .load(bitmap)
                  .apply(mCircleOptions)
                  .into(view);
    }

    /**
     * 加载没有缓存的图片 每次从网络中获取
     */
    public void loadImageWithoutCache(ImageView view, String url){
        // Each call fetches again, because noCacheOptions disables both caches; no resize query is
        // added.
        Glide.with(view.getContext())
                .load(url)
                .apply(noCacheOptions)
                .into(view);
    }

    /**
     * 加载没有缓存的头像
     */
    public void loadCircleImageWithOutCache(ImageView view,int drawable){
        Glide.with(view.getContext())
                .load(drawable)
                .apply(noCacheCircleOptions)
                .into(view);
    }

    /**
     * 加载没有缓存的头像
     */
    public void loadCircleImageWithOutCache(ImageView view, String url, int showDefaultResId) {
        noCacheCircleOptions.placeholder(showDefaultResId)
                .error(showDefaultResId);
        Glide.with(view.getContext())
                .load(url)
                .apply(noCacheCircleOptions)
                .into(view);
    }

    /**
     * 获取图片path
     */
    public String getUri(Context context,String url){
        // future.get() blocks until the download finishes, so this must be called from a
        // background thread.
        FutureTarget<File> future = Glide.with(context)
                                          .load(url)
                                          .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            try {
                File cacheFile = future.get();
                String path = cacheFile.getAbsolutePath();
                return path;
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        // Reached only when get() failed or was interrupted, so callers must handle a null path.
        return null;
    }
}
