/*
 * Makes the pager leave horizontal drags to any HorizontalListView under the touch point:
 * canScroll reports true for that view type, so the pager does not page, and every other view is
 * judged by ViewPager as usual.
 */
package com.neusoft.app.xjsdaily.phone.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import org.kymjs.aframe.ui.widget.HorizontalListView;

public class CustomViewPager extends ViewPager {
	private Context mContext;

	public CustomViewPager(Context context) {
		super(context);
		this.mContext = context;
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Returning true tells the pager the child can still scroll, so the drag stays with the
		// list.
		if (v instanceof HorizontalListView)
			return true;
		return super.canScroll(v, checkV, dx, x, y);
	}
}
