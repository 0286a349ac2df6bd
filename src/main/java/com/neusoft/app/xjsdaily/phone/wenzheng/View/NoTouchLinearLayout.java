/*
 * A LinearLayout that consumes every touch reaching it and hands the back key to a registered
 * resize listener before the input method sees it.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 类描述：评论界面布局，在键盘弹出后，点击返回或者输入界面再次点击按钮，让你去拦截touch事件，并且获取键盘隐藏的监听
 * <p/>
 */
public class NoTouchLinearLayout extends LinearLayout {
    private OnResizeListener mListener;

    // 监听回调接口
    public interface OnResizeListener {
        /**
         * 监听事件类
         */
        void OnResize();
    }

    public NoTouchLinearLayout(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoTouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchLinearLayout(Context context) {
        super(context);
    }

    public void setOnResizeListener(OnResizeListener l) {
        mListener = l;
    }

    /**
     * Returning true claims touches that no child handled, so they do not pass through to views
     * behind this layout.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * 后退键监听键盘事件
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Back is consumed here and handed to the listener; other keys go through normal pre-IME
        // dispatch. A listener has to be set before back is pressed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mListener.OnResize();
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
