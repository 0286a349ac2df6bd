/*
 * Saves one application event: createData wraps the held TRSAppEvent in an AppEventMap, and the
 * inherited DataSaveTask run sequence then enriches and stores that map.
 */
package com.calbedor.ta.upload;

import com.calbedor.ta.core.AppEventMap;
import com.calbedor.ta.core.UserContextParams;
import com.calbedor.ta.entity.TRSAppEvent;

import java.util.Map;

/**
 * 应用事件的保存任务.
 */
public class AppEventTask extends DataSaveTask {
    private TRSAppEvent event;

    public AppEventTask(UserContextParams sessionParams, TRSAppEvent event) {
        super(sessionParams);
        this.event = event;
    }

    @Override
    protected Map<String, Object> createData(UserContextParams sessionParams) {
        return new AppEventMap(event);
    }
}
