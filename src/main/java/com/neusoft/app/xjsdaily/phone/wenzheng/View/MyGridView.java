/*
 * A GridView that measures to the full height of its items and fires a long click once a touch is
 * held for the platform long-press timeout, unless the finger moves or lifts first. A Runnable
 * posted on this view's Handler carries the pending long click between touch events.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng.View;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

public class MyGridView extends GridView {

    private Handler handler = new Handler();
    private Runnable performLongClick = new Runnable() {
        @Override
        public void run() {
            MyGridView.super.performLongClick();
        }
    };

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets the grid take as much height as its rows need; the
        // shift keeps that size within the bits MeasureSpec leaves for size beside the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Schedules super.performLongClick to run after the long-press timeout.
                handler.postDelayed(performLongClick, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                handler.removeCallbacks(performLongClick);
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(performLongClick);
                break;
            default:
                break;
        }
        // 将对触摸GridView的监听交给super。
        return super.onTouchEvent(ev);
    }
}
