/*
 * ViewPager that advances one page every 4 seconds while rolling is on, wrapping from the last
 * page to the first. A step is skipped while a finger is down, but the task keeps rescheduling
 * itself. setLifeCycle(LIFE_RESUME) starts the loop; any other value stops it. Detaching from the
 * window removes the pending task. Touch dispatch keeps the parent from intercepting horizontal
 * drags and hands vertical drags and finished gestures back to it.
 */
package com.neusoft.app.xjsdaily.phone.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * 功能描述：自动轮播的头条 ViewPager，横向滑动时不让父控件（列表/下拉刷新）拦截事件。
 * 轮播随页面生命周期开始/暂停/停止（setLifeCycle）
 */
public class ViewPagerRolling extends ViewPager {

	/** 生命周期：开始（恢复）轮播 */
	public static final int LIFE_RESUME = 0;
	/** 生命周期：暂停轮播 */
	public static final int LIFE_PAUSE = 1;
	/** 生命周期：停止轮播 */
	public static final int LIFE_DESTROY = 2;

	/** 轮播间隔 */
	private static final long ROLLING_INTERVAL = 4000L;

	/**
	 * Bound to the main looper, so the page change always runs on the UI thread whichever thread
	 * calls setLifeCycle.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mRolling = false;
	private boolean mTouching = false;

	private final Runnable mRollingTask = new Runnable() {
		@Override
		public void run() {
			if (!mRolling) {
				return;
			}
			// Example: with 3 pages and current item 2, (2 + 1) % 3 gives 0, so the pager wraps
			// back to the first page. With no adapter or a single page nothing moves, but the loop
			// continues.
			if (!mTouching && getAdapter() != null && getAdapter().getCount() > 1) {
				int next = (getCurrentItem() + 1) % getAdapter().getCount();
				setCurrentItem(next, true);
			}
			// The task re-posts itself every run, so it repeats until mRolling is false or the
			// callbacks are removed.
			mHandler.postDelayed(this, ROLLING_INTERVAL);
		}
	};

	private float mDownX;
	private float mDownY;

	public ViewPagerRolling(Context context) {
		super(context);
	}

	public ViewPagerRolling(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 0：开始轮播 1：暂停 2：停止
	 */
	public void setLifeCycle(int lifeCycle) {
		// Pending runs are removed first, so repeated resume calls restart the 4-second wait
		// instead of stacking several loops. LIFE_PAUSE, LIFE_DESTROY and any other value all just
		// clear mRolling.
		mHandler.removeCallbacks(mRollingTask);
		if (lifeCycle == LIFE_RESUME) {
			mRolling = true;
			mHandler.postDelayed(mRollingTask, ROLLING_INTERVAL);
		} else {
			mRolling = false;
		}
	}

	public boolean isRolling() {
		return mRolling;
	}

	@Override
	protected void onDetachedFromWindow() {
		// mRolling is left as it was, so after the view is attached again the loop only restarts
		// on another setLifeCycle(LIFE_RESUME).
		mHandler.removeCallbacks(mRollingTask);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ViewParent parent = getParent();
		int action = ev.getAction();
		// Only DOWN and MOVE count as touching; every other action, including UP and CANCEL,
		// clears the flag so the next tick can turn the page.
		mTouching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Distances are measured from the down point. For example, dx 30 and dy 10 keeps
				// the gesture in the pager, while dx 10 and dy 30 lets the parent take it.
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
