/*
 * Callback that receives app events as TRSAppEvent objects.
 */
package com.calbedor.ta.core;

import com.calbedor.ta.entity.TRSAppEvent;

/**
 * app事件的监听
 */
public interface AppEventListener {
    void onAppEvent(TRSAppEvent event);
}
