// Stand-in for KJFrame (org.kymjs.aframe) BitmapCreate, written from this app's callers.
package org.kymjs.aframe.bitmap.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapCreate {
    private BitmapCreate() {
    }

    /** Decodes a drawable resource, sub-sampled to about reqW x reqH. */
    public static Bitmap bitmapFromResource(Resources res, int resId, int reqW, int reqH) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        BitmapHelper.calculateInSampleSize(options, reqW, reqH);
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
