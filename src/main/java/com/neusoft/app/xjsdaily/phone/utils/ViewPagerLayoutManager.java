/*
 * Makes a LinearLayoutManager page one item at a time and reports page events to an
 * OnViewPagerListener. A PagerSnapHelper snaps scrolling to whole items, and the scroll overrides
 * record the latest scroll delta in mDrift. An attach-state listener on the RecyclerView reports
 * the first page as ready and reports each page that leaves the screen. The idle scroll state
 * reports the page that was settled on. Every callback is skipped while the listener is null.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 功能描述：一次滑动一页的 RecyclerView 布局管理器（类似 ViewPager）
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

	private PagerSnapHelper mPagerSnapHelper;
	private OnViewPagerListener mOnViewPagerListener;
	private RecyclerView mRecyclerView;
	/** 位移，用来判断移动方向 */
	private int mDrift;

	public ViewPagerLayoutManager(Context context, int orientation) {
		super(context, orientation, false);
		init();
	}

	public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
		init();
	}

	private void init() {
		mPagerSnapHelper = new PagerSnapHelper();
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);
		// The snap helper and child listener are hooked up here because the RecyclerView is known
		// only once the manager is attached.
		mPagerSnapHelper.attachToRecyclerView(view);
		this.mRecyclerView = view;
		mRecyclerView.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		super.onLayoutChildren(recycler, state);
	}

	@Override
	public void onScrollStateChanged(int state) {
		if (state == RecyclerView.SCROLL_STATE_IDLE) {
			View viewIdle = mPagerSnapHelper.findSnapView(this);
			if (viewIdle == null) {
				return;
			}
			int positionIdle = getPosition(viewIdle);
			// Fires only when exactly one child is laid out, i.e. when the snapped page fills the
			// view. isBottom is true when that page is the last item, e.g. position 9 of 10.
			if (mOnViewPagerListener != null && getChildCount() == 1) {
				mOnViewPagerListener.onPageSelected(positionIdle, positionIdle == getItemCount() - 1);
			}
		}
	}

	@Override
	public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
		// Keeps the most recent delta so the detach callback can tell the direction; positive
		// means moving toward later items.
		this.mDrift = dy;
		return super.scrollVerticallyBy(dy, recycler, state);
	}

	@Override
	public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		this.mDrift = dx;
		return super.scrollHorizontallyBy(dx, recycler, state);
	}

	public void setOnViewPagerListener(OnViewPagerListener listener) {
		this.mOnViewPagerListener = listener;
	}

	private RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener =
			new RecyclerView.OnChildAttachStateChangeListener() {
		@Override
		public void onChildViewAttachedToWindow(View view) {
			// The first attached child with a child count of 1 signals that the initial page is
			// ready.
			if (mOnViewPagerListener != null && getChildCount() == 1) {
				mOnViewPagerListener.onInitComplete();
			}
		}

		@Override
		public void onChildViewDetachedFromWindow(View view) {
			if (mOnViewPagerListener == null) {
				return;
			}
			// An mDrift of 0 or more reports isNext true, meaning the released page is being left
			// for the following one.
			if (mDrift >= 0) {
				mOnViewPagerListener.onPageRelease(true, getPosition(view));
			} else {
				mOnViewPagerListener.onPageRelease(false, getPosition(view));
			}
		}
	};
}
