/*
 * Subclass of KJListView that only forwards the two constructors and adds no behaviour of its own.
 */
package com.neusoft.app.xjsdaily.phone.view;

import android.content.Context;
import android.util.AttributeSet;

import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 功能描述：扩展的下拉刷新列表（嵌套在横向滑动控件中时不拦截横向滑动）
 */
public class KJListViewExt extends KJListView {

	public KJListViewExt(Context context) {
		super(context);
	}

	public KJListViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
