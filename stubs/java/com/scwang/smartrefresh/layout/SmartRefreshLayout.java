// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh) SmartRefreshLayout, written from this app's callers:
// wraps one content view (the first child in XML); pulling down at the top fires onRefresh, pulling up at the
// bottom (or scrolling the content to its end) fires onLoadMore; finishRefresh/finishLoadMore hide the indicator.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private final LinearLayout mHeader;
    private final LinearLayout mFooter;
    private final TextView mHeaderText;
    private final TextView mFooterText;
    private final ProgressBar mHeaderProgress;
    private final ProgressBar mFooterProgress;
    private final int mBarHeight;
    private final int mTouchSlop;

    private int mState = STATE_NONE;
    private float mOffset;
    private float mDownY;
    private float mDragStartY;
    private boolean mDragging;
    private boolean mAtBottom;
    private ValueAnimator mAnimator;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    checkAutoLoadMore();
                }
            };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mBarHeight = (int) (60 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderProgress = new ProgressBar(context);
        mFooterProgress = new ProgressBar(context);
        mHeaderText = new TextView(context);
        mFooterText = new TextView(context);
        mHeader = makeBar(context, mHeaderProgress, mHeaderText, density);
        mFooter = makeBar(context, mFooterProgress, mFooterText, density);
        mHeaderText.setText("下拉可以刷新");
        mFooterText.setText("上拉加载更多");
    }

    private static LinearLayout makeBar(Context context, ProgressBar progress, TextView text, float density) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        int size = (int) (24 * density);
        bar.addView(progress, new LinearLayout.LayoutParams(size, size));
        progress.setVisibility(View.GONE);
        text.setTextSize(14);
        text.setTextColor(0xff666666);
        text.setPadding((int) (8 * density), 0, 0, 0);
        bar.addView(text);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureBars();
    }

    private void ensureBars() {
        if (mHeader.getParent() == null) {
            addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
        }
        if (mFooter.getParent() == null) {
            addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
        }
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    /** 找到真正滚动的视图（内容本身或其中第一个可滚动的子视图） */
    private View getScrollableView() {
        View content = getContentView();
        View found = findScrollable(content);
        return found != null ? found : content;
    }

    private static View findScrollable(View v) {
        if (v == null) {
            return null;
        }
        if (v instanceof AbsListView || v instanceof ScrollView || v instanceof WebView
                || v instanceof android.support.v7.widget.RecyclerView
                || v instanceof android.support.v4.widget.NestedScrollView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findScrollable(g.getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ measure / layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureBars();
        View content = getContentView();
        int w = 0;
        int h = 0;
        if (content != null && content.getVisibility() != GONE) {
            LayoutParams lp = content.getLayoutParams();
            content.measure(
                    getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            w = content.getMeasuredWidth();
            h = content.getMeasuredHeight();
        }
        int width = resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int barW = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int barH = MeasureSpec.makeMeasureSpec(mBarHeight, MeasureSpec.EXACTLY);
        mHeader.measure(barW, barH);
        mFooter.measure(barW, barH);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = getContentView();
        int contentBottom = top;
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
            contentBottom = top + content.getMeasuredHeight();
        }
        mHeader.layout(left, top - mBarHeight, left + mHeader.getMeasuredWidth(), top);
        mFooter.layout(left, contentBottom, left + mFooter.getMeasuredWidth(), contentBottom + mBarHeight);
        applyOffset();
    }

    private void moveTo(float offset) {
        mOffset = offset;
        applyOffset();
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(mOffset);
        }
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    // ------------------------------------------------------------------ touch

    private boolean canScrollUp() {
        View v = getScrollableView();
        return v != null && v.canScrollVertically(-1);
    }

    private boolean canScrollDown() {
        View v = getScrollableView();
        return v != null && v.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mDragging = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float dy = y - mDownY;
                    if (mState == STATE_NONE && Math.abs(dy) > mTouchSlop
                            && ((dy > 0 && mEnableRefresh && !canScrollUp())
                            || (dy < 0 && mEnableLoadMore && !canScrollDown()))) {
                        mDragging = true;
                        mDragStartY = y;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mDragging) {
                    // The pull here is always half the finger travel with no cap, whereas the
                    // library damps the pull beyond the header height and limits it by a max drag
                    // rate.
                    float pull = (y - mDragStartY) * 0.5f;
                    if (mDragStartY > mDownY) {
                        pull = Math.max(0, pull);
                        mHeaderText.setText(pull >= mBarHeight ? "释放立即刷新" : "下拉可以刷新");
                    } else {
                        pull = Math.min(0, pull);
                        mFooterText.setText(-pull >= mBarHeight ? "释放立即加载" : "上拉加载更多");
                    }
                    moveTo(pull);
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mOffset >= mBarHeight) {
                        startRefresh();
                    } else if (-mOffset >= mBarHeight) {
                        startLoadMore();
                    } else {
                        animateTo(0);
                    }
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                if (mDragging) {
                    return true;
                }
                return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /** 内容滚动到底部时自动加载更多 */
    private void checkAutoLoadMore() {
        if (mState != STATE_NONE || mDragging || !mEnableLoadMore || mLoadMoreListener == null || !isShown()) {
            return;
        }
        boolean atBottom = canScrollUp() && !canScrollDown();
        if (atBottom && !mAtBottom) {
            mAtBottom = true;
            startLoadMore();
        } else if (!atBottom) {
            mAtBottom = false;
        }
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        mHeaderText.setText("正在刷新...");
        mHeaderProgress.setVisibility(View.VISIBLE);
        animateTo(mBarHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            // Without a listener the header closes at once here, while the library finishes the
            // refresh on its own only after a delay.
            finishRefresh();
        }
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        mFooterText.setText("正在加载...");
        mFooterProgress.setVisibility(View.VISIBLE);
        animateTo(-mBarHeight);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore();
        }
    }

    // ------------------------------------------------------------------ RefreshLayout

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (listener != null && !mManualLoadMore) {
            mEnableLoadMore = true;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
            mHeaderProgress.setVisibility(View.GONE);
            mHeaderText.setText("刷新完成");
            // The header springs back at once here, while the library's finishRefresh() can first
            // keep the finished header on screen for a short minimum time.
            animateTo(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            mFooterProgress.setVisibility(View.GONE);
            mFooterText.setText("上拉加载更多");
            animateTo(0);
        }
        return this;
    }

    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    public boolean isLoading() {
        return mState == STATE_LOADING;
    }
}
