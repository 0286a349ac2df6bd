/*
 * Two-segment toggle drawn entirely on a canvas. It draws a white pill with a coloured outline,
 * fills the half on the checked side, and centres one label in each half with the colours swapped.
 * A touch release calls performClick, which flips the state, redraws and notifies the listener
 * before the standard click handling. setChecked changes the state without notifying the listener.
 */
package com.neusoft.app.xjsdaily.phone.view.customswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 功能描述：左右两段的切换开关（消息页“热门/系统”切换），点击切换选中一侧
 */
public class SwitchView extends View {

	public interface onClickCheckedListener {
		void onClick();
	}

	private boolean isChecked = false;
	private String leftText = "热门";
	private String rightText = "系统";
	private int selectedColor = Color.parseColor("#e60012");
	private int normalColor = Color.WHITE;
	private Paint mPaint;
	private Paint mTextPaint;
	private RectF mRect = new RectF();
	private onClickCheckedListener mListener;

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics()));
		setClickable(true);
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		if (this.isChecked != checked) {
			this.isChecked = checked;
			invalidate();
		}
	}

	public void setText(String left, String right) {
		this.leftText = left;
		this.rightText = right;
		invalidate();
	}

	public void setOnClickCheckedListener(onClickCheckedListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Default size is 160dp by 30dp. resolveSize gives way to an exact size or a smaller
		// AT_MOST limit from the parent.
		int w = resolveSize((int) (160 * density), widthMeasureSpec);
		int h = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// A corner radius of half the height gives the outline and the filled half round ends.
		float r = h / 2;
		// 边框和背景
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(normalColor);
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setColor(selectedColor);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		// 选中的一半
		mPaint.setStyle(Paint.Style.FILL);
		if (isChecked) {
			// Checked fills the right half and unchecked fills the left half. The fill uses
			// selectedColor, which the outline step left on the paint.
			mRect.set(w / 2, 0, w, h);
		} else {
			mRect.set(0, 0, w / 2, h);
		}
		canvas.drawRoundRect(mRect, r, r, mPaint);
		// 文字
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		float baseline = h / 2 - (fm.ascent + fm.descent) / 2;
		// The label inside the filled half gets normalColor and the other gets selectedColor, so
		// each label contrasts with its background.
		mTextPaint.setColor(isChecked ? selectedColor : normalColor);
		// The text paint is centre-aligned, so w / 4 and w * 3 / 4 are the midpoints of the left
		// and right halves.
		canvas.drawText(leftText, w / 4, baseline, mTextPaint);
		mTextPaint.setColor(isChecked ? normalColor : selectedColor);
		canvas.drawText(rightText, w * 3 / 4, baseline, mTextPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every ACTION_UP toggles, with no check of where the finger is.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		// Returning true for every event keeps the whole gesture, so the UP event always arrives
		// here.
		return true;
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener runs, so isChecked() inside the listener already
		// returns the new value.
		isChecked = !isChecked;
		invalidate();
		if (mListener != null) {
			mListener.onClick();
		}
		return super.performClick();
	}
}
