/*
 * Reuses one shared Toast, so repeated calls replace the text on screen instead of queueing new
 * toasts; the first caller's Context stays bound to it.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	private static Toast toast;

	public static void showToast(Context context, String content) {
		if (toast == null) {
			toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		} else {
			// 二次弹出 不会等待 直接显示
			toast.setText(content);
		}
		toast.show();
	}

}
