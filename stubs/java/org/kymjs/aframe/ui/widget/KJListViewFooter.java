// Stand-in for KJFrame (org.kymjs.aframe) KJListViewFooter, written from this app's callers.
package org.kymjs.aframe.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Load-more footer of KJListView; its bottom margin follows the pull-up. */
public class KJListViewFooter extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_NO_MORE = 3;

    private final LinearLayout content;
    private final ProgressBar progressBar;
    private final TextView hintView;
    private int state;

    public KJListViewFooter(Context context) {
        this(context, null);
    }

    public KJListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        hintView = new TextView(context);
        hintView.setPadding(pad, 0, 0, 0);
        content.addView(progressBar);
        content.addView(hintView);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        this.state = state;
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        if (state == STATE_READY) {
            hintView.setText("松开载入更多");
        } else if (state == STATE_LOADING) {
            hintView.setText("正在加载...");
        } else if (state == STATE_NO_MORE) {
            hintView.setText("已经全部加载完毕");
        } else {
            hintView.setText("查看更多");
        }
    }

    public int getState() {
        return state;
    }

    public void setBottomMargin(int height) {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.bottomMargin = Math.max(height, 0);
        content.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        return ((LayoutParams) content.getLayoutParams()).bottomMargin;
    }

    /** Shows the footer content. */
    public void show() {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(lp);
        content.setVisibility(VISIBLE);
    }

    /** Collapses the footer content to nothing. */
    public void hide() {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = 0;
        content.setLayoutParams(lp);
        content.setVisibility(GONE);
    }
}
