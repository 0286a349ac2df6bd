/*
 * Spaces out RecyclerView grid items. Each item gets half the gap on its inner left and right
 * sides, so neighbouring columns meet with one full gap, and it gets a full gap above it unless it
 * is in the first row. Only offsets are set; onDraw adds no drawing of its own.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 描述：Recyleview 的分割线
 */

public class RecycleGridDivider extends RecyclerView.ItemDecoration {
  

    /**
     * space :间距
     */
    private int space;

    /**
     * 绘制间距的画笔
     */
    private Paint mPaint;
    private int color;

    public RecycleGridDivider() {
        this(1);
    }

    public RecycleGridDivider(int space) {
        this(space, 0);
    }

    /**
     * The color and stroke width go into the paint only; layout spacing comes from space alone.
     */
    public RecycleGridDivider(int space, int color) {
        this.space = space;
        this.color = color;
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(space);
    }



    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast assumes the RecyclerView uses a GridLayoutManager; any other manager throws
        // ClassCastException here.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int childCount = parent.getChildCount();
        int spanCount = layoutManager.getSpanCount();// 总列数

        // Integer division: with space 10 and 3 columns, item 4 is column 1 of row two and gets
        // (5, 10, 5, 0), while item 0 gets (0, 0, 5, 0). An odd space such as 3 gives halves of 1.
        int halfspace = space / 2;

        int itemPosition = parent.getChildAdapterPosition(view);// 当前位置
        int column = itemPosition % spanCount;// 所在列
        boolean lastColum = column == spanCount - 1;// 最后一列
        boolean firstColum = column == 0;// 第一列
        if (itemPosition < spanCount) {// 第一行
            // With a single column an item is both first and last; this branch is checked first,
            // so it gets a right offset of halfspace.
            if (firstColum) {// 第一列
                outRect.set(0, 0, halfspace, 0);
            } else if (lastColum) {// 最后一列
                outRect.set(halfspace, 0, 0, 0);
            } else {// 中间列
                outRect.set(halfspace, 0, halfspace, 0);
            }
        } else {// 不是第一行

            if (firstColum) {// 第一列
                outRect.set(0, space, halfspace, 0);
            } else if (lastColum) {// 最后一列
                outRect.set(halfspace, space, 0, 0);
            } else {// 中间列
                outRect.set(halfspace, space, halfspace, 0);
            }
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

  
}
