// Stand-in for KJFrame (org.kymjs.aframe) BitmapHelper, written from this app's callers.
package org.kymjs.aframe.bitmap.utils;

import android.graphics.BitmapFactory;

public final class BitmapHelper {
    private BitmapHelper() {
    }

    /**
     * Sets options.inSampleSize (a power of two) so that a bitmap whose bounds are in options
     * (outWidth/outHeight, e.g. from an inJustDecodeBounds pass) decodes to at least reqW x reqH,
     * and turns inJustDecodeBounds off so the options can be used for the real decode.
     */
    public static BitmapFactory.Options calculateInSampleSize(BitmapFactory.Options options, int reqW, int reqH) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqW > 0 && reqH > 0) {
            while (height / (inSampleSize * 2) >= reqH && width / (inSampleSize * 2) >= reqW) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return options;
    }
}
