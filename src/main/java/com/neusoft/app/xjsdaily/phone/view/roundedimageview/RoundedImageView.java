/*
 * ImageView that clips its drawing to a rounded rectangle, or to an oval when isOval is set. The
 * clip path is rebuilt from the current size on every draw, so resizing needs no extra call.
 */
package com.neusoft.app.xjsdaily.phone.view.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角 ImageView
 */
public class RoundedImageView extends AppCompatImageView {

	public static final float DEFAULT_RADIUS = 4f;

	private float cornerRadius;
	private boolean isOval = false;
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The default 4dp is converted to pixels once, for example 12px at density 3.
		// setCornerRadius takes pixels as given.
		cornerRadius = DEFAULT_RADIUS * getResources().getDisplayMetrics().density;
	}

	public float getCornerRadius() {
		return cornerRadius;
	}

	public void setCornerRadius(float radius) {
		this.cornerRadius = radius;
		invalidate();
	}

	public boolean isOval() {
		return isOval;
	}

	public void setOval(boolean oval) {
		this.isOval = oval;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// A zero size, or a non-positive radius with oval off, draws the image unclipped.
		if (w <= 0 || h <= 0 || (!isOval && cornerRadius <= 0)) {
			super.onDraw(canvas);
			return;
		}
		mRect.set(0, 0, w, h);
		mPath.reset();
		if (isOval) {
			mPath.addOval(mRect, Path.Direction.CW);
		} else {
			mPath.addRoundRect(mRect, cornerRadius, cornerRadius, Path.Direction.CW);
		}
		// Saving before clipping and restoring afterwards limits the clip to the image, leaving
		// later drawing on the same canvas unaffected.
		int save = canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
