// Stand-in for KJFrame (org.kymjs.aframe) KJListViewHeader, written from this app's callers.
package org.kymjs.aframe.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Pull-to-refresh header of KJListView (list position 0); its visible height follows the pull. */
public class KJListViewHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private final LinearLayout container;
    private final ProgressBar progressBar;
    private final TextView hintView;
    private final TextView timeView;
    private int state = -1;

    public KJListViewHeader(Context context) {
        this(context, null);
    }

    public KJListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        container = new LinearLayout(context);
        container.setOrientation(HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        container.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        container.addView(progressBar);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding(pad, 0, 0, 0);
        hintView = new TextView(context);
        timeView = new TextView(context);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        texts.addView(hintView);
        texts.addView(timeView);
        container.addView(texts);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        this.state = state;
        progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : INVISIBLE);
        if (state == STATE_READY) {
            hintView.setText("松开刷新数据");
        } else if (state == STATE_REFRESHING) {
            hintView.setText("正在加载...");
        } else {
            hintView.setText("下拉刷新");
        }
    }

    public int getState() {
        return state;
    }

    public void setRefreshTime(String time) {
        timeView.setText(time == null ? "" : "最近更新: " + time);
    }

    public void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = Math.max(height, 0);
        container.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        return container.getLayoutParams().height;
    }

    /** Height of the header content when fully shown. */
    public int getContentHeight() {
        container.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return container.getMeasuredHeight();
    }
}
