// Stand-in for KJFrame (org.kymjs.aframe) KJListView, written from this app's callers.
package org.kymjs.aframe.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.Scroller;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-down refresh (header at position 0) and pull-up / tap-to-load-more
 * (footer). The listener's onRefresh/onLoadMore start a request; the caller then calls
 * stopPullRefresh()/stopLoadMore(), or loadMoreOk() when there is nothing more to load.
 */
public class KJListView extends ListView {
    /** Time format of the "last refreshed" text, also used by callers for request times. */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public interface KJListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final float OFFSET_RADIO = 1.8f;
    private static final int PULL_LOAD_MORE_DELTA = 50;
    private static final int SCROLL_DURATION = 400;

    private final KJListViewHeader header;
    private final KJListViewFooter footer;
    private final Scroller scroller;
    private KJListViewListener listener;
    private float lastY = -1;
    private boolean scrollingBack;
    private boolean scrollingHeader;
    private boolean refreshEnable = true;
    private boolean refreshing;
    private boolean loadEnable;
    private boolean loading;
    private boolean noMore;

    public KJListView(Context context) {
        this(context, null);
    }

    public KJListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public KJListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context, new DecelerateInterpolator());
        header = new KJListViewHeader(context);
        header.setRefreshTime(sdf.format(new Date()));
        addHeaderView(header);
        footer = new KJListViewFooter(context);
        addFooterView(footer);
        footer.hide();
    }

    public void setKJListViewListener(KJListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
        header.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
        noMore = false;
        loading = false;
        footer.setState(KJListViewFooter.STATE_NORMAL);
        if (enable) {
            footer.show();
        } else {
            footer.hide();
        }
    }

    /** Shows the refreshing header and calls onRefresh, as if the user had pulled down. */
    public void startPullRefresh() {
        if (refreshing) {
            return;
        }
        header.setVisibleHeight(header.getContentHeight());
        startRefresh();
        setSelection(0);
    }

    public void stopPullRefresh() {
        if (refreshing) {
            refreshing = false;
            header.setRefreshTime(sdf.format(new Date()));
        }
        if (scrollingHeader) {
            scroller.forceFinished(true);
            scrollingBack = false;
        }
        header.setVisibleHeight(0);
        header.setState(KJListViewHeader.STATE_NORMAL);
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footer.setState(noMore ? KJListViewFooter.STATE_NO_MORE : KJListViewFooter.STATE_NORMAL);
        }
    }

    /** Everything is loaded: no more onLoadMore until the next refresh or setPullLoadEnable. */
    public void loadMoreOk() {
        loading = false;
        noMore = true;
        footer.setState(KJListViewFooter.STATE_NO_MORE);
    }

    private void startRefresh() {
        refreshing = true;
        noMore = false;
        header.setState(KJListViewHeader.STATE_REFRESHING);
        if (loadEnable) {
            footer.setState(KJListViewFooter.STATE_NORMAL);
        }
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!loadEnable || loading || noMore || refreshing) {
            return;
        }
        loading = true;
        footer.setState(KJListViewFooter.STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (view == footer) {
            startLoadMore();
        }
        return super.performItemClick(view, position, id);
    }

    private void updateHeaderHeight(float delta) {
        header.setVisibleHeight((int) delta + header.getVisibleHeight());
        if (refreshEnable && !refreshing) {
            header.setState(header.getVisibleHeight() > header.getContentHeight()
                    ? KJListViewHeader.STATE_READY : KJListViewHeader.STATE_NORMAL);
        }
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = header.getVisibleHeight();
        int contentHeight = header.getContentHeight();
        if (height == 0 || (refreshing && height <= contentHeight)) {
            return;
        }
        int finalHeight = refreshing ? contentHeight : 0;
        scrollingBack = true;
        scrollingHeader = true;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int height = footer.getBottomMargin() + (int) delta;
        if (loadEnable && !loading && !noMore) {
            footer.setState(height > PULL_LOAD_MORE_DELTA
                    ? KJListViewFooter.STATE_READY : KJListViewFooter.STATE_NORMAL);
        }
        footer.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            scrollingBack = true;
            scrollingHeader = false;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (refreshEnable && getFirstVisiblePosition() == 0
                        && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (loadEnable && getLastVisiblePosition() == getCount() - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (refreshEnable && !refreshing
                            && header.getVisibleHeight() > header.getContentHeight()) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (footer.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scrollingBack && scroller.computeScrollOffset()) {
            if (scrollingHeader) {
                header.setVisibleHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        } else if (scrollingBack) {
            scrollingBack = false;
        }
        super.computeScroll();
    }
}
