// Stand-in for UMeng share SDK (com.umeng.socialize) SnsPlatform, written from this app's callers.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** One entry of the share board. */
public class SnsPlatform {
    public String mKeyword;
    public String mShowWord;
    public SHARE_MEDIA mPlatform;

    public SnsPlatform(SHARE_MEDIA platform) {
        this.mPlatform = platform;
        this.mKeyword = platform == null ? null : platform.name().toLowerCase();
        this.mShowWord = this.mKeyword;
    }
}
