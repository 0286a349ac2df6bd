// Stand-in for UMeng share SDK (com.umeng.socialize) SHARE_MEDIA, written from this app's callers.
package com.umeng.socialize.bean;

/** Share / sign-in platforms the app uses. */
public enum SHARE_MEDIA {
    QQ, SINA, WEIXIN, WEIXIN_CIRCLE
}
