/*
 * Typed setters for one event's parameters, each writing a fixed short key into the underlying
 * SafeValueMap. The visit time is stored already formatted by SdkUtils, not as a raw timestamp.
 */
package com.calbedor.ta.core;

import com.calbedor.ta.core.util.SdkUtils;

import java.util.Map;

public class EventParams extends SafeValueMap{

    public void setEventCode(String eventCode){
        put("se_code", eventCode);
    }

    void setVisitTime(long time){
        put("vt", SdkUtils.formatTime(time));
    }

    void setPageName(String pn){
        put("pv", pn);
    }

    void setEventNumber(int eventNumber){
        put("se_no", eventNumber);
    }

    void setPageType(String pt){
        put("se_pt", pt);
    }

    void setReferrer(String ref){
        put("refer", ref);
    }

    /**
     * 除了默认定义的键值以外的其它键值综合
     * @param params 其它键值
     */
    void addParams(Map<String, Object> params){
        // A null map is ignored; other entries are merged in after the fixed keys.
        if(params == null) return;

        putAll(params);
    }

}
