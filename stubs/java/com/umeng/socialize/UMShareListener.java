// Stand-in for UMeng share SDK (com.umeng.socialize) UMShareListener, written from this app's callers.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * In the UMeng SDK onStart is abstract and every implementer must define it; this stub gives it an
 * empty default.
 */
public interface UMShareListener {
    /** Optional: veldavan WebviewActivity does not implement it. */
    default void onStart(SHARE_MEDIA platform) {
    }

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
