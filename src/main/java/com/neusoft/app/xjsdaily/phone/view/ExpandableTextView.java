/*
 * Shows text collapsed to three lines, with a toggle link below when the text is longer, and
 * switches between collapsed and full text on each toggle tap. setText flags a fresh measurement.
 * onMeasure then uses the unconstrained line count to decide whether the toggle is needed.
 */
package com.neusoft.app.xjsdaily.phone.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 功能描述：可展开/收起的文字，超过最大行数时显示“展开全文”
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

	/** 收起时显示的最大行数 */
	private static final int MAX_COLLAPSED_LINES = 3;

	private TextView mTextView;
	private TextView mToggleView;
	private boolean mCollapsed = true;
	private boolean mRelayout = false;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTextView = new TextView(context);
		mTextView.setTextColor(Color.parseColor("#666666"));
		addView(mTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mToggleView = new TextView(context);
		mToggleView.setTextColor(Color.parseColor("#3e7bd6"));
		mToggleView.setGravity(Gravity.END);
		mToggleView.setText("展开全文");
		mToggleView.setVisibility(GONE);
		mToggleView.setOnClickListener(this);
		addView(mToggleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setText(CharSequence text) {
		mRelayout = true;
		mCollapsed = true;
		mTextView.setText(text);
		// Null or empty text hides the whole view.
		setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
		requestLayout();
	}

	public CharSequence getText() {
		return mTextView.getText();
	}

	public boolean isCollapsed() {
		return mCollapsed;
	}

	@Override
	public void onClick(View v) {
		mCollapsed = !mCollapsed;
		// A tap only flips the state and the line limit. The re-measure that follows is a plain
		// one, because mRelayout is already false.
		mToggleView.setText(mCollapsed ? "展开全文" : "收起");
		mTextView.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The line-count check runs once per setText; later passes measure as is, which keeps any
		// expanded state.
		if (!mRelayout || getVisibility() == GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		mRelayout = false;
		// 先不限行数测量，判断是否需要折叠
		mToggleView.setVisibility(GONE);
		mTextView.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: 5 lines with mCollapsed true gets maxLines 3 and the toggle "展开全文". Text of 3
		// lines or fewer leaves the toggle hidden.
		if (mTextView.getLineCount() <= MAX_COLLAPSED_LINES) {
			return;
		}
		if (mCollapsed) {
			mTextView.setMaxLines(MAX_COLLAPSED_LINES);
		}
		mToggleView.setText(mCollapsed ? "展开全文" : "收起");
		mToggleView.setVisibility(VISIBLE);
		// Measured again because the line limit and toggle visibility just changed the children's
		// sizes.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
