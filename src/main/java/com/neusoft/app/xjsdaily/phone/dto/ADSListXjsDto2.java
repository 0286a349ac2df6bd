/*
 * Wraps a list of ADSDataEntity under the single property ads, stored and returned by reference
 * without copying.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.ADSDataEntity;

import java.util.List;

public class ADSListXjsDto2 {
    private List<ADSDataEntity> ads;
    public List<ADSDataEntity> getAds() {
        return ads;
    }
    public void setAds(List<ADSDataEntity> ads) {
        this.ads = ads;
    }
}
