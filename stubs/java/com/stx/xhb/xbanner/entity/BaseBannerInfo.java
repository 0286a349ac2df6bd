// Stand-in for XBanner (com.stx.xhb.xbanner) entity.BaseBannerInfo, written from this app's callers.
package com.stx.xhb.xbanner.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
