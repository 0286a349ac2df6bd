/*
 * Shows a caller-supplied View in a title-less dialog pinned to the bottom of the screen,
 * stretched to full width with a transparent window background.
 */
package com.neusoft.app.xjsdaily.phone.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 功能描述：从底部弹出的对话框，内容为传入的 View
 */
public class ButtomDialogView extends Dialog {

	private View view;
	/** 点击外部是否关闭 */
	private boolean iscancelable;
	/** 是否在底部显示 */
	private boolean isBackCanCelable;

	public ButtomDialogView(Context context, View view, boolean isCancelable, boolean isBackCancelable) {
		super(context);
		this.view = view;
		this.iscancelable = isCancelable;
		this.isBackCanCelable = isBackCancelable;
		// Window features must be requested before content is set, so this runs in the
		// constructor, ahead of setContentView in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(view);
		// isBackCanCelable feeds setCancelable, which controls dismissal by the back key;
		// iscancelable controls dismissal by touches outside the dialog.
		setCancelable(isBackCanCelable);
		setCanceledOnTouchOutside(iscancelable);
		Window window = this.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			// Replacing the default dialog background means only the content view's own background
			// shows.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);
		}
	}
}
