/*
 * ViewPager that sizes its height from its pages. Each measure pass measures every attached child
 * with unlimited height and takes the tallest. If updateHeight chose a page and a child at that
 * position is found, that child's height is used instead. The result is then forced as an EXACTLY
 * height spec.
 */
package com.neusoft.app.xjsdaily.phone.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 功能描述：放在 ScrollView 中的 ViewPager，高度取当前页面内容的高度（切换页面时调用 updateHeight）
 */
public class ViewPagerForScrollView extends ViewPager {

	/** 当前显示的页面，-1 时取所有页面中最高的 */
	private int mCurrent = -1;

	public ViewPagerForScrollView(Context context) {
		super(context);
	}

	public ViewPagerForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 按第 current 页的内容重新计算高度
	 */
	public void updateHeight(int current) {
		this.mCurrent = current;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		// Before the first layout the measured width is 0, so the width from the incoming spec is
		// used instead.
		int pageWidth = getMeasuredWidth() > 0 ? getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
		View currentChild = null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int h = child.getMeasuredHeight();
			if (h > height) {
				height = h;
			}
			// 页面按位置依次横向排列，左边界/页宽 即为页面位置
			if (mCurrent >= 0 && pageWidth > 0 && Math.round(child.getLeft() / (float) pageWidth) == mCurrent) {
				currentChild = child;
			}
		}
		// A matched page whose height is 0 falls back to the tallest page.
		if (currentChild != null && currentChild.getMeasuredHeight() > 0) {
			height = currentChild.getMeasuredHeight();
		}
		// With no children, or only zero-height ones, the parent's own height spec is passed
		// through unchanged.
		if (height > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
