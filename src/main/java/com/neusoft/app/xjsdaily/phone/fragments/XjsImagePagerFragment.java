/*
 * Shows one article image attachment in a zoomable PhotoView as a page of an image pager.
 * newInstance stores the attachment in the arguments, and onCreateView finds the views before
 * initWidget reads the attachment back and loads its URL with Glide. The spinner is hidden when
 * loading ends, whether it succeeds or fails. When the "wifioadimage" setting is on and the device
 * is on a mobile network, the image is loaded only if the Universal Image Loader disk cache
 * already holds a file for that URL. A tap on the photo sends a "xjsImagePageClickEnvent"
 * broadcast.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bean.ImagePageBean;
import com.neusoft.app.xjsdaily.phone.utils.NetworkUtils;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class XjsImagePagerFragment extends Fragment {
    private static String TAG = ImagePagerFragment.class.getName();

    /**
     * Set in onAttach; used for settings, network checks and sending the tap broadcast.
     */
    private Activity mActivity;
    private ImagePageBean.DataBean.ArticleBean.AttachmentBean mImageNews;
    private PhotoView imageNewsImage;
    private ProgressBar spinner;

    public XjsImagePagerFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; the cast throws otherwise.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_pager_item_layout, container, false);


        initView(view);
        initWidget();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * The attachment goes in as a Serializable under "imageNews", the key that initWidget reads
     * back.
     */
    public static XjsImagePagerFragment newInstance(ImagePageBean.DataBean.ArticleBean.AttachmentBean imageNews) {

        //使用静态工厂方法传值实例化fragment
        final XjsImagePagerFragment f = new XjsImagePagerFragment();
        Bundle b = new Bundle();
        b.putSerializable("imageNews", imageNews);
        f.setArguments(b);
        Log.e(TAG, "newInstance: " + f.getArguments());
        return f;
    }

    /**
     * image_news must be a PhotoView and loading a ProgressBar in image_pager_item_layout.
     */
    private void initView(View view) {
        imageNewsImage = view.findViewById(R.id.image_news);
        spinner = (ProgressBar) view.findViewById(R.id.loading);
    }

    private void initWidget() {
        // Needs the arguments set by newInstance.
        mImageNews = (ImagePageBean.DataBean.ArticleBean.AttachmentBean) getArguments().getSerializable("imageNews");


        //图片为空退出
        if (null == getArguments()) {
            return;
        }

        Log.e(TAG, "initWidget: " + mImageNews.getAttPathUrl());


        if (mImageNews == null) {
            return;
        } else {

            // Defaults to false, so unless the setting is on, images load on any network.
            boolean wifiOnlyLoad = SettingsState.getStateByKeyDefault(mActivity, "wifioadimage", false);
            if (wifiOnlyLoad && NetworkUtils.isMobileType(mActivity)) {
                // Glide is started here only when the Universal Image Loader disk cache has a file
                // for the URL. Otherwise no image or tap listener is set and the spinner stays
                // visible.
                File file = ImageLoader.getInstance().getDiskCache().get(mImageNews.getAttPathUrl());
                if (file.exists()) {
                    Glide.with(this).load(mImageNews.getAttPathUrl()).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves Glide's own failure handling in place; only
                            // the spinner is hidden here.
                            spinner.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the drawable into the PhotoView
                            // itself.
                            spinner.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(imageNewsImage);

                    // The tap listener is set only when an image load was started.
                    imageNewsImage.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            // The broadcast carries no extras; only its action string identifies
                            // it.
                            Intent intent = new Intent("xjsImagePageClickEnvent");
                            mActivity.sendBroadcast(intent);
                        }
                    });
                }
            } else {
                // Every other case loads straight from the URL, with the same spinner handling.
                Glide.with(this).load(mImageNews.getAttPathUrl()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        spinner.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        spinner.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageNewsImage);

                // Sends the same tap broadcast as the cached branch.
                imageNewsImage.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        Intent intent = new Intent("xjsImagePageClickEnvent");
                        mActivity.sendBroadcast(intent);
                    }
                });
            }
        }
    }
}
