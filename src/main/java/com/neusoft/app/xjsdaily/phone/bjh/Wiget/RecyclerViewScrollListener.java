/*
 * Scroll listener that calls onLoad once when a downward scroll reveals the last item. It sets
 * isLoadingMore to true before calling onLoad. No second call happens until the caller resets it
 * with setLoadingMore(false) once the load finishes or fails.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Wiget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView 滑动到底部时触发加载更多
 */
public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {

	/** 是否正在加载 */
	private boolean isLoadingMore = false;
	private OnLoadListener onLoadListener;

	public interface OnLoadListener {
		void onLoad();
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void setLoadingMore(boolean loadingMore) {
		this.isLoadingMore = loadingMore;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		// Upward or purely horizontal scrolls (a dy of 0 or less) never trigger a load.
		if (dy <= 0 || isLoadingMore || onLoadListener == null) {
			return;
		}
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager == null) {
			return;
		}
		int lastVisibleItem = -1;
		if (layoutManager instanceof LinearLayoutManager) {
			// GridLayoutManager 也是 LinearLayoutManager
			lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			// Staggered grids report one last visible position per span, and the largest one is
			// taken.
			int[] into = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
			for (int p : into) {
				lastVisibleItem = Math.max(lastVisibleItem, p);
			}
		}
		int totalItemCount = layoutManager.getItemCount();
		// Fires when the last visible position reaches the final index, for example 20 items with
		// 19 last visible. For other layout managers lastVisibleItem stays -1, and this holds only
		// when the item count is 0.
		if (lastVisibleItem >= totalItemCount - 1) {
			isLoadingMore = true;
			onLoadListener.onLoad();
		}
	}
}
