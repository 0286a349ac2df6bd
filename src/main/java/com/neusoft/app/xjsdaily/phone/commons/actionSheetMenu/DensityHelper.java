/*
 * Converts between density-independent pixels and physical pixels with the display density from
 * the context's resources, rounding each result to an int.
 */
package com.neusoft.app.xjsdaily.phone.commons.actionSheetMenu;

import android.content.Context;

/**
 * 功能描述：dp/px 转换
 */
public class DensityHelper {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel for positive input: 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5.0, so 5px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
