/*
 * Wraps Glide loads for network, resource, circular, rounded and grayscale images. Each Glide
 * loader first asks with for a RequestManager and returns without loading when it gets null or the
 * ImageView is null, so calls from a closing screen are dropped instead of failing.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * 功能描述：图片加载（Glide）
 */
public class ImageLoaderManager {
	private static final String TAG = "ImageLoaderManager";

	/**
	 * Returns null for a null context or a finishing or destroyed Activity, since Glide rejects
	 * loads for a destroyed Activity. Any other exception from Glide.with is logged and also
	 * yields null.
	 */
	private static RequestManager with(Context context) {
		if (context == null) {
			return null;
		}
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing() || activity.isDestroyed()) {
				return null;
			}
		}
		try {
			return Glide.with(context);
		} catch (Exception e) {
			Log.e(TAG, "Glide.with error", e);
			return null;
		}
	}

	/**
	 * 加载网络图片
	 */
	public static void loadImage(Context context, String url, ImageView imageView) {
		RequestManager rm = with(context);
		if (rm == null || imageView == null) {
			return;
		}
		rm.load(url).into(imageView);
	}

	/**
	 * 加载网络图片，带占位图和错误图
	 */
	public static void loadImage(Context context, String url, ImageView imageView,
								 int placeholderId, int errorId) {
		RequestManager rm = with(context);
		if (rm == null || imageView == null) {
			return;
		}
		rm.load(url)
				.apply(new RequestOptions().placeholder(placeholderId).error(errorId))
				.into(imageView);
	}

	/**
	 * 加载本地资源图片
	 */
	public static void loadImage(Context context, int resId, ImageView imageView) {
		RequestManager rm = with(context);
		if (rm == null || imageView == null) {
			return;
		}
		rm.load(resId).into(imageView);
	}

	/**
	 * 加载本地 Drawable 资源（不缓存变换结果，直接显示）
	 */
	public static void loadDrawableImage(Context context, int resId, ImageView imageView) {
		if (imageView == null) {
			return;
		}
		// Bypasses Glide entirely; the context is not used.
		imageView.setImageResource(resId);
	}

	/**
	 * 加载圆形图片
	 */
	public static void loadCircleImage(Context context, String url, ImageView imageView,
									   int placeholderId, int errorId) {
		RequestManager rm = with(context);
		if (rm == null || imageView == null) {
			return;
		}
		rm.load(url)
				.apply(RequestOptions.circleCropTransform().placeholder(placeholderId).error(errorId))
				.into(imageView);
	}

	/**
	 * 加载圆角图片
	 *
	 * @param radius 圆角（dp）
	 */
	public static void loadRoundImage(Context context, String url, ImageView imageView, int radius,
									  int placeholderId, int errorId) {
		RequestManager rm = with(context);
		if (rm == null || imageView == null) {
			return;
		}
		// Converts dp to pixels with rounding: 4dp at density 3 gives 12.5, truncated to 12.
		int px = (int) (radius * context.getResources().getDisplayMetrics().density + 0.5f);
		// CenterCrop runs before RoundedCorners, so the corners are cut on the cropped frame.
		// Math.max keeps the radius at 1 pixel or more, so a radius of 0 still gives a valid
		// RoundedCorners.
		rm.load(url)
				.apply(RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(Math.max(px, 1))))
						.placeholder(placeholderId).error(errorId))
				.into(imageView);
	}

	/**
	 * 加载图片，gray 为 1 时显示为黑白（哀悼模式），0 正常显示
	 */
	public static void loadWhiteAndBlackImage(Context context, String url, ImageView imageView,
											  int placeholderId, int errorId, int gray) {
		// Any value other than 1 falls back to the plain load with placeholder and error images.
		if (gray != 1) {
			loadImage(context, url, imageView, placeholderId, errorId);
			return;
		}
		RequestManager rm = with(context);
		if (rm == null || imageView == null) {
			return;
		}
		rm.load(url)
				.apply(RequestOptions.bitmapTransform(new BlackWhiteTransformation())
						.placeholder(placeholderId).error(errorId))
				.into(imageView);
	}
}
