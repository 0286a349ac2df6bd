/*
 * GridView that measures its height with the largest AT_MOST size a MeasureSpec can carry. It
 * therefore lays out every row at full height and leaves scrolling to an enclosing container.
 */
package com.neusoft.app.xjsdaily.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 功能描述：不滚动的 GridView，高度按全部内容展开（嵌套在 ScrollView/ListView 中使用）
 */
public class SubColumnGridView extends GridView {

	public SubColumnGridView(Context context) {
		super(context);
	}

	public SubColumnGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubColumnGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 keeps the size clear of the two mode bits of the spec.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
