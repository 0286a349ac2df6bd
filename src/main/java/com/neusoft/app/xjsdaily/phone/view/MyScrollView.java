/*
 * ScrollView that forwards every scroll offset change to one optional listener, passing itself
 * with the new and old x and y offsets.
 */
package com.neusoft.app.xjsdaily.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 功能描述：可以监听滚动位置的 ScrollView
 */
public class MyScrollView extends ScrollView {

	public interface ScrollViewListener {
		void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	/**
	 * Only one listener is held: setting a new one replaces the old one, and setting null stops
	 * the callbacks.
	 */
	private ScrollViewListener scrollViewListener = null;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The super call runs first, so the view's own scroll handling is finished before the
		// listener sees the new offsets.
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
