// Stand-in for KJFrame (org.kymjs.aframe) DensityUtils, written from this app's callers.
package org.kymjs.aframe.utils;

import android.content.Context;

public final class DensityUtils {
    private DensityUtils() {
    }

    /** Screen width in pixels. */
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Converts a size in sp to pixels. */
    public static int sp2px(Context context, float spValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }
}
