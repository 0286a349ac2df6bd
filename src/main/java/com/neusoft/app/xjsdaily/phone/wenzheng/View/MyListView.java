/*
 * ListView measured with the largest AT_MOST height a MeasureSpec can hold. It takes the full
 * height of all rows and leaves scrolling to the enclosing container.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 功能描述：嵌套在 ScrollView 中的 ListView，高度按全部内容展开
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 keeps the size within the bits a MeasureSpec reserves for size.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
