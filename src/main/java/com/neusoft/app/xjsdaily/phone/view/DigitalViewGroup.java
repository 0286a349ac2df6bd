/*
 * Turns vertical flings into page-change requests instead of scrolling its content.
 * onInterceptTouchEvent saves the down event and claims the gesture once it travels more than a
 * third of the height. onTouchEvent then measures the release velocity, and snapToScreen either
 * reports a new index through OnViewChangeListener or reports an edge through ViewBorderCheck. The
 * owner sets totalScreen and mCurScreen and loads the content itself when notified. Children are
 * laid out side by side, 50 pixels apart, and the scroll is reset to the origin on every layout.
 */
package com.neusoft.app.xjsdaily.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 数字报业务自定义的ViewGroup
 */
public class DigitalViewGroup extends ViewGroup {

    /** 滚动阀值 */
    private static final int SNAP_VELOCITY = 600;

    /**
     * Index of the page on screen; only snapToScreen and the owner's setter change it.
     */
    private int mCurScreen;

    /**
     * Page count set by the owner; snapToScreen treats this value, like -1, as out of range.
     */
    private int totalScreen;

    /**
     * computeScroll follows this scroller while it is running.
     */
    private Scroller mScroller;

    private VelocityTracker mVelocityTracker;

    private OnViewChangeListener mOnViewChangeListener;

    private float mLastMotionY;

    /**
     * Copy of the latest down event; MOVE handling measures the distance from it.
     */
    private MotionEvent touchDownEvent;

    public DigitalViewGroup(Context context) {
        super(context);
        init(context);
    }

    public DigitalViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mCurScreen = 0;

        mScroller = new Scroller(context);
    }

    /**
     * 设置每个view在设备中的位置【横向依次排列子view，间隔50像素】
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child keeps its measured size, and the next one starts 50 pixels after the previous
        // one ends: two 720-wide children get lefts 0 and 770.
        int childLeft = 0;
        // 声明该viewgroup中的子view
        View childView;
        // 遍历子view，并进行重新布局
        for (int i = 0; i < getChildCount(); i++) {
            childView = getChildAt(i);
            childView.layout(childLeft, 0, childView.getMeasuredWidth() + childLeft, childView.getMeasuredHeight());
            childLeft = childLeft + childView.getMeasuredWidth() + 50;
        }
        scrollTo(0, 0);
    }

    @Override
    public void computeScroll() {
        // While the scroller is animating, copy its position and request a redraw so computeScroll
        // runs again on the next frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean returnResult = super.onInterceptTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
            // MotionEvent.obtain copies the event, since the framework may reuse the original
            // after dispatch.
            touchDownEvent = MotionEvent.obtain(ev);
            super.onTouchEvent(ev);
            return returnResult;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // 移动距离绝对值>控件高度的1/3时，拦截
            float moveDistance = Math.abs(ev.getY() - touchDownEvent.getY());
            // This uses integer division: with a height of 900, a move of more than 300 pixels
            // from the down point is claimed, and later events go to onTouchEvent.
            if (moveDistance > getHeight() / 3) {
                // Seeds mLastMotionY so the first delta in onTouchEvent is measured from the point
                // of interception.
                mLastMotionY = ev.getY();
                return true;
            } else {
                return returnResult;
            }
        }
        return returnResult;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        // The tracker is created on first use and recycled on ACTION_UP, so each gesture starts
        // with a fresh one.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_MOVE:
            int deltaY = (int) (mLastMotionY - y);
            // mLastMotionY only advances while IsCanMove allows it; nothing is scrolled here.
            if (IsCanMove(deltaY)) {
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(event);
                }
                mLastMotionY = y;
            }
            break;
        case MotionEvent.ACTION_UP:
            final VelocityTracker velocityTracker = mVelocityTracker;
            velocityTracker.computeCurrentVelocity(1000);
            int velocityY = (int) velocityTracker.getYVelocity();
            // A positive velocity means the finger moved down. A downward fling faster than
            // SNAP_VELOCITY (600) px/s asks for the previous page, and an equally fast upward one
            // asks for the next. At page 0, a downward fling asks for -1.
            if (velocityY > SNAP_VELOCITY && mCurScreen >= 0) {
                snapToScreen(mCurScreen - 1);
            } else if (velocityY < -SNAP_VELOCITY && mCurScreen <= totalScreen - 1) {
                snapToScreen(mCurScreen + 1);
            }

            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }

            break;
        }
        // Returning true keeps this group receiving the rest of the gesture.
        return true;

    }

    /**
     * Indexes -1 and totalScreen are reported as edges through ViewBorderCheck. Any other index
     * becomes mCurScreen and is reported through OnViewChange, unless the scroll offset equals the
     * height. Example: with 4 pages at index 3, an upward fling asks for 4 and triggers
     * ViewBorderCheck(4).
     */
    public void snapToScreen(int whichScreen) {
        // 判断滚动范围
        if (whichScreen == -1 || whichScreen == totalScreen) {
            if (mOnViewChangeListener != null) {
                mOnViewChangeListener.ViewBorderCheck(whichScreen);
            }
        } else if (getScrollY() != (getHeight())) {
            mCurScreen = whichScreen;
            if (mOnViewChangeListener != null) {
                mOnViewChangeListener.OnViewChange(mCurScreen);
            }
        }
    }

    public void setOnViewChangeListener(OnViewChangeListener onViewChangeListener) {
        mOnViewChangeListener = onViewChangeListener;
    }

    /**
     * deltaY is the last Y minus the current Y, so a positive value means the finger moved up.
     * Movement is refused going down at or above the top, and going up at or past the last child's
     * offset, which is the child count minus one, times the height.
     */
    private boolean IsCanMove(int deltaY) {
        if (getScrollY() <= 0 && deltaY < 0) {
            return false;
        }
        if (getScrollY() >= (getChildCount() - 1) * getHeight() && deltaY > 0) {
            return false;
        }
        return true;
    }

    public Scroller getmScroller() {
        return mScroller;
    }

    public void setmScroller(Scroller mScroller) {
        this.mScroller = mScroller;
    }

    public int getmCurScreen() {
        return mCurScreen;
    }

    public void setmCurScreen(int mCurScreen) {
        this.mCurScreen = mCurScreen;
    }

    public int getTotalScreen() {
        return totalScreen;
    }

    public void setTotalScreen(int totalScreen) {
        this.totalScreen = totalScreen;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are then measured with this group's own specs, so each can take the full size
        // offered to the group.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 测量所有子view
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 滑动结束监听
     */
    public interface OnViewChangeListener {

        /**
         * 滚动到指定的子view，将执行此方法
         * 
         * @param currentPage
         */
        public void OnViewChange(int currentPage);

        /**
         * Receives -1 before the first page, or the total page count past the last page.
         */
        public void ViewBorderCheck(int index);
    }
}
