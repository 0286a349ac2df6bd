/*
 * Image view that clips its drawn content to a rounded rectangle. The corner radius defaults to 4
 * dp and can be changed with setRadius.
 */
package com.neusoft.app.xjsdaily.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角图片：按圆角裁剪绘制内容
 */
public class RCImageView extends AppCompatImageView {

	private float mRadius;
	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();

	public RCImageView(Context context) {
		this(context, null);
	}

	public RCImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RCImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Converts 4 dp to pixels; for example, 8 px at density 2.
		mRadius = 4 * getResources().getDisplayMetrics().density;
	}

	public void setRadius(float radius) {
		this.mRadius = radius;
		invalidate();
	}

	public float getRadius() {
		return mRadius;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Prepares the clip path for the new size. onDraw rebuilds it anyway, so a radius set
		// later is still picked up.
		mRect.set(0, 0, w, h);
		mClipPath.reset();
		mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Clipping wraps only onDraw, so the image is rounded while the background, drawn earlier
		// by View.draw, is not. A zero radius or an unmeasured view draws without clipping.
		if (mRadius > 0 && getWidth() > 0 && getHeight() > 0) {
			mRect.set(0, 0, getWidth(), getHeight());
			mClipPath.reset();
			mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
			// save and restoreToCount keep the clip confined to this view's drawing.
			int save = canvas.save();
			canvas.clipPath(mClipPath);
			super.onDraw(canvas);
			canvas.restoreToCount(save);
		} else {
			super.onDraw(canvas);
		}
	}
}
