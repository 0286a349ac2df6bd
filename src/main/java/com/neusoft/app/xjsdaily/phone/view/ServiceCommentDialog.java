/*
 * Bottom-anchored comment dialog whose layout is a text field and a send button, built in code in
 * onCreate. Send is enabled only while the trimmed text is non-empty. A send click that passes the
 * empty and length checks sets the commit flag and dismisses. Every dismissal, whether by send or
 * by touching outside, reports to the handler, if one is set, through the dismiss listener. The
 * handler receives the flag and the text: trimmed after a send, raw otherwise, so an unsent draft
 * comes back unchanged.
 */
package com.neusoft.app.xjsdaily.phone.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.activity.NewsCommentActivity;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

/**
 * 功能描述：底部评论输入对话框。关闭时把输入内容回传（未发送时保留草稿）
 */
public class ServiceCommentDialog extends Dialog {

	/** 评论最大字数 */
	public static final int MAX_LENGTH = 500;

	private EditText mCommentEdit;
	private Button mSendBtn;
	private String mCommentDetail;
	/**
	 * Set to true only in the send click handler, after validation passes. Any other way of
	 * closing leaves it false.
	 */
	private boolean mCommitFlag = false;
	private NewsCommentActivity.CommentDialogHandler mCommentHandler;

	public ServiceCommentDialog(Context context, String commentDetail) {
		super(context);
		this.mCommentDetail = commentDetail;
		// A window feature must be requested before content is set, so it is done here, ahead of
		// setContentView in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void setCommentHandler(NewsCommentActivity.CommentDialogHandler handler) {
		this.mCommentHandler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setBackgroundColor(Color.WHITE);
		int padding = CommonUtil.Dp2Px(context, 8);
		layout.setPadding(padding, padding, padding, padding);

		mCommentEdit = new EditText(context);
		mCommentEdit.setHint("写评论...");
		mCommentEdit.setMinLines(2);
		mCommentEdit.setMaxLines(5);
		mCommentEdit.setGravity(Gravity.TOP | Gravity.START);
		// A saved draft is restored with the cursor placed after its last character.
		if (!TextUtils.isEmpty(mCommentDetail)) {
			mCommentEdit.setText(mCommentDetail);
			mCommentEdit.setSelection(mCommentDetail.length());
		}
		layout.addView(mCommentEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		mSendBtn = new Button(context);
		mSendBtn.setText("发送");
		// The watcher only reacts to later edits, so the initial enabled state has to be taken
		// from the draft here.
		mSendBtn.setEnabled(!TextUtils.isEmpty(mCommentDetail));
		layout.addView(mSendBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mCommentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only input, such as "   ", trims to length 0 and keeps the button
				// disabled.
				mSendBtn.setEnabled(s.toString().trim().length() > 0);
			}
		});
		mSendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = mCommentEdit.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(getContext(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// The limit counts characters of the trimmed text: 500 passes, and 501 shows the
				// toast and keeps the dialog open.
				if (content.length() > MAX_LENGTH) {
					Toast.makeText(getContext(), "评论不能超过" + MAX_LENGTH + "字", Toast.LENGTH_SHORT).show();
					return;
				}
				mCommitFlag = true;
				dismiss();
			}
		});
		setContentView(layout);

		// MATCH_PARENT width stretches the dialog across the screen. The soft-input flags open the
		// keyboard on show and resize the window so the input stays above it.
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		setCanceledOnTouchOutside(true);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mCommentHandler != null) {
					String content = mCommentEdit.getText().toString();
					// Only a committed comment is trimmed. A draft is passed back exactly as
					// typed, so the next dialog can restore it.
					mCommentHandler.onDialogDismissListener(mCommitFlag, mCommitFlag ? content.trim() : content);
				}
			}
		});
	}
}
