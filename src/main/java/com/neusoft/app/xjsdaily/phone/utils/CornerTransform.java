/*
 * Glide bitmap transformation that rounds a bitmap's corners but can keep chosen corners square.
 * transform draws the whole source as a rounded rectangle through a bitmap shader, then paints
 * square patches of the same shader over each excepted corner. The radius and the four flags feed
 * equals, hashCode and the disk cache key, so Glide caches each combination separately.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 功能描述：Glide 圆角变换，可指定某些角不做圆角
 */
public class CornerTransform extends BitmapTransformation {

	/**
	 * Prefix of the cache key and hash. It must stay unique to this class, or cached results of
	 * another transformation could be reused.
	 */
	private static final String ID = "com.neusoft.app.xjsdaily.phone.utils.CornerTransform";

	private float radius;
	private boolean exceptLeftTop, exceptRightTop, exceptLeftBottom, exceptRightBottom;

	public CornerTransform(Context context, float radius) {
		super();
		this.radius = radius;
	}

	/**
	 * 除了那几个角不需要圆角的
	 */
	public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
		// Call this before handing the transformation to Glide, because changing the flags
		// afterwards changes equals and hashCode of an object Glide may already use as a key.
		this.exceptLeftTop = leftTop;
		this.exceptRightTop = rightTop;
		this.exceptLeftBottom = leftBottom;
		this.exceptRightBottom = rightBottom;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		// The output keeps the source size; outWidth and outHeight are not used.
		int width = toTransform.getWidth();
		int height = toTransform.getHeight();
		Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setHasAlpha(true);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		RectF rectF = new RectF(0, 0, width, height);
		canvas.drawRoundRect(rectF, radius, radius, paint);
		// 不需要圆角的角用直角补上
		if (exceptLeftTop) {
			// Each patch is a radius-by-radius square at its corner. With radius 20 on a 200×100
			// bitmap, the right-bottom patch spans 180,80 to 200,100 and covers the curve with
			// source pixels.
			canvas.drawRect(0, 0, radius, radius, paint);
		}
		if (exceptRightTop) {
			canvas.drawRect(width - radius, 0, width, radius, paint);
		}
		if (exceptLeftBottom) {
			canvas.drawRect(0, height - radius, radius, height, paint);
		}
		if (exceptRightBottom) {
			canvas.drawRect(width - radius, height - radius, width, height, paint);
		}
		return bitmap;
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		String key = ID + radius + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom;
		messageDigest.update(key.getBytes(Charset.forName("UTF-8")));
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CornerTransform)) {
			return false;
		}
		CornerTransform other = (CornerTransform) o;
		return other.radius == radius && other.exceptLeftTop == exceptLeftTop
				&& other.exceptRightTop == exceptRightTop && other.exceptLeftBottom == exceptLeftBottom
				&& other.exceptRightBottom == exceptRightBottom;
	}

	@Override
	public int hashCode() {
		return (ID + radius + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom).hashCode();
	}

	/**
	 * Rounds dp to the nearest pixel: 3dp at density 2.5 gives 7.5 + 0.5 = 8.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
