/*
 * Seek bar with five fixed steps, one per label, that draws a tick and a text label above each
 * step. The constructor pins the max to the label count minus one and reserves top padding for the
 * labels. onDraw lays the ticks and labels out over the padded width, then draws the normal bar
 * and thumb over them.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 字体大小选择条：分档（小、较小、标准、大、特大），刻度上方显示文字
 */
public class RaeSeekBar extends AppCompatSeekBar {

	private static final String[] LABELS = {"小", "较小", "标准", "大", "特大"};

	private Paint mTextPaint;
	private Paint mTickPaint;
	private float mTextSize;

	public RaeSeekBar(Context context) {
		this(context, null);
	}

	public RaeSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public RaeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// A max of 4 gives the 5 positions 0 to 4, one per label.
		setMax(LABELS.length - 1);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(Color.parseColor("#666666"));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTickPaint.setColor(Color.parseColor("#cccccc"));
		setTextSize(14);
		// Top padding of twice the text size leaves room for the labels: 14sp at a density of 3 is
		// 42px, so the padding becomes at least 84px. setTextSize must run before this line, and
		// the text paint must exist before setTextSize. Later calls to setTextSize do not
		// recompute this padding.
		int top = (int) (mTextSize * 2);
		setPadding(getPaddingLeft(), Math.max(getPaddingTop(), top), getPaddingRight(), getPaddingBottom());
	}

	/**
	 * 设置刻度文字大小（sp）
	 */
	public void setTextSize(int sp) {
		mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
		mTextPaint.setTextSize(mTextSize);
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		int left = getPaddingLeft();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int max = getMax();
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// The max > 0 check skips drawing when there is a single position, which avoids dividing
		// by zero below.
		for (int i = 0; i <= max && max > 0; i++) {
			// Steps are spaced evenly over the padded width: with left 20 and width 400, step 2
			// sits at 20 + 400 * 2 / 4 = 220.
			float x = left + width * i / (float) max;
			canvas.drawCircle(x, centerY, mTextSize / 4, mTickPaint);
			if (i < LABELS.length) {
				mTextPaint.setColor(i == getProgress() ? Color.parseColor("#e60012") : Color.parseColor("#666666"));
				// The baseline sits half a text size above the top padding edge, inside the
				// reserved space. The label at the current progress gets the highlight color, and
				// the color is reset for every label.
				canvas.drawText(LABELS[i], x, getPaddingTop() - mTextSize / 2, mTextPaint);
			}
		}
		// Drawn last so the bar and thumb appear over the ticks.
		super.onDraw(canvas);
	}
}
