// Stand-in for AliVC short-video SDK/demo (alivclittlevideo demo) AlivcVideoPublishView, written from this app's callers.
package com.aliyun.apsara.alivclittlevideo.view.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Upload progress view; no upload ever runs here. */
public class AlivcVideoPublishView extends FrameLayout {
    private boolean publishing;

    public AlivcVideoPublishView(Context context) {
        super(context);
    }

    public AlivcVideoPublishView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPublishing() {
        return publishing;
    }
}
