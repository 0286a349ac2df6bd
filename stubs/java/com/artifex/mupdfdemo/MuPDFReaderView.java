// Stand-in for MuPDF viewer (com.artifex.mupdfdemo, customised fork) MuPDFReaderView, written from this app's callers.
// Shows one page view of the adapter at a time; a horizontal fling moves to the next/previous page.
// No link areas are known (pages are not parsed), so the ILinkClickDelegate is kept but never called.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class MuPDFReaderView extends FrameLayout {
    private Adapter mAdapter;
    private int mCurrent = -1;
    private boolean mLinksEnabled;
    private ILinkClickDelegate mDelegate;
    private final GestureDetector mGestureDetector;

    public MuPDFReaderView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    if (velocityX < 0) {
                        moveToNext();
                    } else {
                        moveToPrevious();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setLinksEnabled(boolean b) {
        mLinksEnabled = b;
    }

    public boolean getLinksEnabled() {
        return mLinksEnabled;
    }

    public void setDelegate(ILinkClickDelegate delegate) {
        mDelegate = delegate;
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        mCurrent = -1;
        removeAllViews();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public int getDisplayedViewIndex() {
        return mCurrent;
    }

    public void setDisplayedViewIndex(int i) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        int index = Math.max(0, Math.min(i, mAdapter.getCount() - 1));
        if (index == mCurrent) {
            return;
        }
        View old = getChildCount() > 0 ? getChildAt(0) : null;
        removeAllViews();
        View page = mAdapter.getView(index, old, this);
        addView(page, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCurrent = index;
        onMoveToChild(index);
    }

    public void moveToNext() {
        setDisplayedViewIndex(mCurrent + 1);
    }

    public void moveToPrevious() {
        setDisplayedViewIndex(mCurrent - 1);
    }

    /** Called after page i became the displayed one. */
    protected void onMoveToChild(int i) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
