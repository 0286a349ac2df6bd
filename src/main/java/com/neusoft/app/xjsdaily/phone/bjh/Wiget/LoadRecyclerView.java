/*
 * A RecyclerView that attaches its own RecyclerViewScrollListener at construction and forwards a
 * loading flag and an OnLoadListener to it.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Wiget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LoadRecyclerView extends RecyclerView {

    private RecyclerViewScrollListener rvScrollListener;

    /**
     * The one- and two-argument constructors chain into the three-argument one, so init always
     * runs and rvScrollListener is set before any setter is reachable.
     */
    public LoadRecyclerView(Context context) {
        this(context,null);
    }

    public LoadRecyclerView(Context context, AttributeSet attrs) {
        this(context,attrs, 0);
    }

    public LoadRecyclerView(Context context, AttributeSet attrs, int style) {
        super(context,attrs,style);
        init();
    }

    private void init() {
        rvScrollListener = new RecyclerViewScrollListener();
        this.addOnScrollListener(rvScrollListener);
    }

    //设置下一页
    public void setLoading(boolean isLoading) {
        // Passes the flag straight to the scroll listener.
        rvScrollListener.setLoadingMore(isLoading);
    }

    /**
     * 加载更多监听
     *
     */
    public void setOnLoadListener(RecyclerViewScrollListener.OnLoadListener listener) {
        if (rvScrollListener == null) return;
        rvScrollListener.setOnLoadListener(listener);
    }
}
