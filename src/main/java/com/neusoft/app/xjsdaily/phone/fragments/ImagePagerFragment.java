/*
 * Shows one zoomable image from an ImageEntity passed as the "imageNews" argument, with a progress
 * spinner while it loads. If the user has turned on the "wifioadimage" setting and the device is
 * on mobile data, the image is shown only when Universal Image Loader already has it in its disk
 * cache. Otherwise the same URL is requested twice into the same PhotoView, once through Glide and
 * once through Universal Image Loader. Each request's listener hides the spinner when it finishes.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.utils.NetworkUtils;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import uk.co.senab.photoview.PhotoView;

/**
 * 信息查看页面
 */
public class ImagePagerFragment extends BaseFragment {
	// 日志标签
	private static String TAG = ImagePagerFragment.class.getName();
	//Activity
	private Activity aty;
	@BindView(id=R.id.image_news)
	private PhotoView imageNewsImage;
	// ImageLoader参数
	private DisplayImageOptions options;
	@BindView(id = R.id.loading)
	private ProgressBar spinner;
	/* 新闻实体 */
	private ImageEntity mImageNews;

	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
		return arg0.inflate(R.layout.image_pager_item_layout, null);
	}

	/**
	 * initWidget reads the "imageNews" argument, so the fragment should be created here.
	 */
	public static ImagePagerFragment newInstance(ImageEntity imageNews) {
		final ImagePagerFragment f = new ImagePagerFragment();
		final Bundle args = new Bundle();
		args.putSerializable("imageNews", imageNews);
		f.setArguments(args);

		return f;
	}

	@Override
	protected void initWidget(View view) {
		super.initWidget(view);
		aty = getActivity();
		// 缓存到内存和Disk Card
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.build();

		mImageNews = (ImageEntity) getArguments().getSerializable("imageNews");
		if (mImageNews != null) {
			// 仅WiFi加载图片时，移动网络下未缓存的图片不加载
			boolean wifiLoad = SettingsState.getStateByKeyDefault(aty, "wifioadimage", false);
			// The setting defaults to false, so with no stored value the image always loads.
			// getDiskCache().get(url) gives the cache file for that URL, and exists() tells
			// whether it was downloaded earlier. On return, no load starts and the spinner stays
			// as the layout left it.
			if(wifiLoad && NetworkUtils.isMobileType(aty) && !ImageLoader.getInstance().getDiskCache().get(mImageNews.getImageUrl()).exists()){
				return;
			}

			// Both Glide callbacks return false, so Glide still puts the result or error into the
			// PhotoView itself; the listener only hides the spinner.
			Glide.with(this)
					.load(mImageNews.getImageUrl())
					.listener(new RequestListener<Drawable>() {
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
					})
					.into(imageNewsImage);

			// Started after the Glide request; onLoadingStarted shows the spinner again even if
			// Glide has already hidden it.
			ImageLoader.getInstance().displayImage(mImageNews.getImageUrl(),
					imageNewsImage, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
													FailReason failReason) {
							// On failure, the PhotoView gets the icondefault drawable in place of
							// the image.
							imageNewsImage.setImageDrawable(imageNewsImage.getResources().getDrawable(R.drawable.icondefault));
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
													  Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
	}
}
