/*
 * WebView that, while isMeasure is true, measures its height with a near-unbounded AT_MOST limit.
 * This lets it grow to the full page height instead of scrolling inside itself. setMeasure
 * switches between this and normal measuring.
 */
package com.neusoft.app.xjsdaily.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 功能描述：不自己滚动的 WebView，高度按网页内容展开（放在 ScrollView 中）
 */
public class NoScrollWebView extends WebView {

	/** 是否按内容展开高度 */
	private boolean isMeasure = true;

	public NoScrollWebView(Context context) {
		super(context);
	}

	public NoScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置是否按内容展开高度（false 时为普通 WebView）
	 */
	public void setMeasure(boolean measure) {
		// Nothing is re-laid out when the value does not change.
		if (this.isMeasure != measure) {
			this.isMeasure = measure;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!isMeasure) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, because the top
		// two bits hold the mode.
		int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, mExpandSpec);
	}
}
