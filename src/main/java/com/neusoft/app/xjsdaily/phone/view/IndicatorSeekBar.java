/*
 * Draws the played time at the left edge of a seek bar and the total duration at the right edge,
 * both centred vertically. The constructor widens the left and right padding so the track sits
 * between the two labels. The two setters store new label text and trigger a redraw. onDraw paints
 * the labels over the normal bar.
 */
package com.neusoft.app.xjsdaily.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 功能描述：音频播放进度条，左侧显示已播放时间，右侧显示总时长
 */
public class IndicatorSeekBar extends AppCompatSeekBar {

	private String mStartText = "00:00";
	private String mEndText = "00:00";
	private Paint mTextPaint;
	private float mTextWidth;

	public IndicatorSeekBar(Context context) {
		this(context, null);
	}

	public IndicatorSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(Color.parseColor("#999999"));
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
				getResources().getDisplayMetrics()));
		// Padding is sized from the widest expected label, "00:00:00", plus 8dp on each side. For
		// example, a 60px text width at density 2 gives 76px of padding per side. A longer label
		// would run into the track.
		mTextWidth = mTextPaint.measureText("00:00:00");
		int pad = (int) (mTextWidth + 8 * getResources().getDisplayMetrics().density);
		setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
	}

	/**
	 * 已播放时间
	 */
	public void setStartProgress(String text) {
		// Null becomes an empty string, so onDraw never hands null to drawText.
		mStartText = text == null ? "" : text;
		invalidate();
	}

	/**
	 * 总时长
	 */
	public void setEndProgress(String text) {
		mEndText = text == null ? "" : text;
		invalidate();
	}

	public String getStartProgress() {
		return mStartText;
	}

	public String getEndProgress() {
		return mEndText;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// Ascent is negative, so subtracting the mean of ascent and descent moves the baseline
		// down by half the glyph height. That places the text box on the view's vertical middle.
		float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(mStartText, 0, baseline, mTextPaint);
		// The alignment is set again before each label because both labels share one Paint. Right
		// alignment at getWidth() makes the end text finish flush with the right edge.
		mTextPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(mEndText, getWidth(), baseline, mTextPaint);
	}
}
