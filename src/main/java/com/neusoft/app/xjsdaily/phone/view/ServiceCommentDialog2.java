/*
 * Same comment dialog, but it takes the second activity's handler type and adapts it to the base
 * handler type. The adapter forwards the success flag and the text unchanged.
 */
package com.neusoft.app.xjsdaily.phone.view;

import android.content.Context;

import com.neusoft.app.xjsdaily.phone.activity.NewsCommentActivity;
import com.neusoft.app.xjsdaily.phone.activity.NewsCommentActivity2;

/**
 * 评论输入对话框（NewsCommentActivity2 用），与 ServiceCommentDialog 相同，只是回调接口不同
 */
public class ServiceCommentDialog2 extends ServiceCommentDialog {

	public ServiceCommentDialog2(Context context, String commentDetail) {
		super(context, commentDetail);
	}

	/**
	 * This overloads rather than overrides the base setter, since the parameter type differs, so
	 * both setters stay callable.
	 */
	public void setCommentHandler(final NewsCommentActivity2.CommentDialogHandler handler) {
		// A null handler is passed on as null, so the base dismiss listener still skips the
		// callback.
		super.setCommentHandler(handler == null ? null : new NewsCommentActivity.CommentDialogHandler() {
			@Override
			public void onDialogDismissListener(boolean success, String comment) {
				handler.onDialogDismissListener(success, comment);
			}
		});
	}
}
