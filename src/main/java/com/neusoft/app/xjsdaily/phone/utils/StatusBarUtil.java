/*
 * Adjusts an Activity window's status bar. One method lets content draw beneath a transparent bar,
 * and the other picks dark or light bar icons. Both read and update the decor view's system UI
 * flags, and both do nothing on a null Activity or below the API level each needs.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 功能描述：状态栏透明、状态栏字体颜色
 */
public class StatusBarUtil {

	/**
	 * 状态栏透明（内容延伸到状态栏下）
	 */
	public static void setTranslucentStatus(Activity activity) {
		if (activity == null) {
			return;
		}
		Window window = activity.getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On Lollipop and above, the translucent flag must be off and
			// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS on for setStatusBarColor to take effect. The
			// layout flags keep the existing visibility bits and extend content under the bar.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View decorView = window.getDecorView();
			int option = decorView.getSystemUiVisibility()
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// KitKat has no setStatusBarColor, so the translucent flag gives a tinted see-through
			// bar instead; below KitKat nothing changes.
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * 状态栏字体深色(true)或浅色(false)，6.0 以上有效
	 */
	public static void setLightStatusBar(Activity activity, boolean dark) {
		if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		View decorView = activity.getWindow().getDecorView();
		int vis = decorView.getSystemUiVisibility();
		if (dark) {
			// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark icons over a light bar. Clearing it
			// restores light icons and leaves the other flags intact.
			vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else {
			vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		decorView.setSystemUiVisibility(vis);
	}
}
