package com.neusoft.app.xjsdaily.phone.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * 功能描述：列表头部的头条轮播 ViewPager，横向滑动时不让父控件（列表/下拉刷新）拦截事件
 */
public class ViewPagerRolling extends ViewPager {

	private float mDownX;
	private float mDownY;

	public ViewPagerRolling(Context context) {
		super(context);
	}

	public ViewPagerRolling(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ViewParent parent = getParent();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - mDownX);
				float dy = Math.abs(ev.getY() - mDownY);
				if (parent != null) {
					// 竖向滑动交给父控件
					parent.requestDisallowInterceptTouchEvent(dx >= dy);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(false);
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
