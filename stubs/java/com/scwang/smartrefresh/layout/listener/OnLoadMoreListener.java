// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh) listener.OnLoadMoreListener, written from this app's callers.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
