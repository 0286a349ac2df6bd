// Stand-in for youth Banner (com.youth.banner) Banner, written from this app's callers: it is only bound from
// XML by bjh/Fragment/BjhHomeFragment, which calls nothing on it, so a plain container is enough.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
