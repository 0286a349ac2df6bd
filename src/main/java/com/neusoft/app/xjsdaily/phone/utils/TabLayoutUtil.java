/*
 * Resizes each tab of a TabLayout so its width equals its text width, and adds a 10dp margin on
 * each side, which narrows the indicator drawn beneath it.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 功能描述：让 TabLayout 的指示器宽度与文字宽度一致
 */
public class TabLayoutUtil {

	public static void reflex(final TabLayout tabLayout) {
		if (tabLayout == null) {
			return;
		}
		// Posting defers the work until after the pending layout pass, when the tab children have
		// real widths.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				// The TabLayout's first child is taken to be the strip LinearLayout holding the
				// tab views; anything else stops the work.
				if (tabLayout.getChildCount() == 0 || !(tabLayout.getChildAt(0) instanceof LinearLayout)) {
					return;
				}
				LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
				int dp10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
						tabLayout.getResources().getDisplayMetrics());
				for (int i = 0; i < tabStrip.getChildCount(); i++) {
					View tabView = tabStrip.getChildAt(i);
					tabView.setPadding(0, 0, 0, 0);
					// 取 tab 里文字的宽度
					int width = 0;
					if (tabView instanceof ViewGroup) {
						ViewGroup group = (ViewGroup) tabView;
						for (int j = 0; j < group.getChildCount(); j++) {
							View child = group.getChildAt(j);
							if (child instanceof TextView) {
								width = child.getWidth();
								if (width == 0) {
									// A zero width means the TextView is not yet laid out, so
									// measure(0, 0) passes UNSPECIFIED specs and it reports its
									// natural width. If a tab holds several TextViews, the last
									// one wins.
									child.measure(0, 0);
									width = child.getMeasuredWidth();
								}
							}
						}
					}
					// The tab keeps its own width when no TextView width was found; the margins
					// are applied regardless.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
					if (width > 0) {
						params.width = width;
					}
					params.leftMargin = dp10;
					params.rightMargin = dp10;
					tabView.setLayoutParams(params);
					tabView.invalidate();
				}
			}
		});
	}
}
