/*
 * Relative layout that clips everything it draws, background and children alike, to a rounded
 * rectangle. The radius defaults to 8 dp and can be changed with setRadius.
 */
package com.neusoft.app.xjsdaily.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 圆角布局：背景和子控件都按圆角裁剪
 */
public class RCRelativeLayout extends RelativeLayout {

	private float mRadius;
	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();

	public RCRelativeLayout(Context context) {
		this(context, null);
	}

	public RCRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mRadius = 8 * getResources().getDisplayMetrics().density;
		// Layouts are normally flagged as not drawing, which can let the framework skip draw and
		// go straight to the children; clearing the flag makes the overridden draw run.
		setWillNotDraw(false);
	}

	public void setRadius(float radius) {
		this.mRadius = radius;
		invalidate();
	}

	public float getRadius() {
		return mRadius;
	}

	@Override
	public void draw(Canvas canvas) {
		// Overriding draw rather than onDraw puts the clip around the background, children and
		// foreground. The path is rebuilt each frame from the current size and radius.
		if (mRadius > 0 && getWidth() > 0 && getHeight() > 0) {
			mRect.set(0, 0, getWidth(), getHeight());
			mClipPath.reset();
			mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
			int save = canvas.save();
			canvas.clipPath(mClipPath);
			super.draw(canvas);
			canvas.restoreToCount(save);
		} else {
			super.draw(canvas);
		}
	}
}
