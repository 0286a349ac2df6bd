/*
 * Supplies the footer layout, plus the ids of its loading, load-failed and load-ended child views,
 * that the list adapter library's LoadMoreView switches between.
 */
package com.neusoft.app.xjsdaily.phone.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.neusoft.app.xjsdaily.phone.R;

/**
 * 功能描述：列表加载更多的底部视图
 */
public class CustomLoadMoreView extends LoadMoreView {

	@Override
	public int getLayoutId() {
		return R.layout.view_load_more;
	}

	@Override
	protected int getLoadingViewId() {
		return R.id.load_more_loading_view;
	}

	@Override
	protected int getLoadFailViewId() {
		return R.id.load_more_load_fail_view;
	}

	@Override
	protected int getLoadEndViewId() {
		return R.id.load_more_load_end_view;
	}
}
