/*
 * Flattens a TRSAppEvent into the key/value pairs of an SDK event map, and routes put through
 * putValue to the superclass.
 */
package com.calbedor.ta.core;

import com.calbedor.ta.core.util.SdkUtils;
import com.calbedor.ta.entity.TRSAppEvent;

import java.util.Map;

public class AppEventMap extends SafeValueMap {

    @Override
    public Object put(String key, Object value) {
        return putValue(key, value);
    }

    public AppEventMap(TRSAppEvent event) {
        putValue("pv", event.session());
        putValue("vt", SdkUtils.formatTime(event.vt()));
        putValue("e_key", event.type());
        putValue("e_type", "bas_sdk_event");
        // se_ost holds the launch mode's ordinal, so reordering the TRSLaunchMode constants
        // changes the values sent; the key is left out when the mode is null.
        if(null != event.launchMode()) {
            putValue("se_ost",
                    event.launchMode().ordinal());
        }
        putValue("e_dur", event.dur());
        putValue("vc", event.activityName());
    }

    public Object putValue(String key, Object value) {
        return super.put(key, value);
    }

    @Override
    public void putAll(Map<? extends String, ? extends Object> map) {
        super.putAll(map);
    }
}
