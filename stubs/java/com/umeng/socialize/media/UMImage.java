// Stand-in for UMeng share SDK (com.umeng.socialize) UMImage, written from this app's callers.
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, given by its URL. */
public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "UMImage[" + url + "]";
    }
}
