/*
 * Base for tasks that turn some input into a key/value event and store it. run asks the subclass
 * for the map, then enriches it in a fixed order: session fields, SdkContext common fields, the
 * se_su conversion, and finally insertion into the EventStore. The id returned by insertEvent,
 * plus whether the event is a startup or suspend, goes to the visibility listener to trigger
 * uploading. Any exception is logged and that event is dropped.
 */
package com.calbedor.ta.upload;

import com.calbedor.ta.core.EventStore;
import com.calbedor.ta.core.SdkContext;
import com.calbedor.ta.core.ServiceLocator;
import com.calbedor.ta.core.UserContextParams;
import com.calbedor.ta.core.util.Logger;
import com.calbedor.ta.core.util.SdkUtils;

import java.util.Map;

/**
 * 数据保存任务的基类.
 */
public abstract class DataSaveTask implements Runnable {
    private UserContextParams session;

    public DataSaveTask(UserContextParams session) {
        this.session = session;
    }

    @Override
    public void run() {
        try {
            Map<String, Object> data = createData(session);
            //数据为空则不做处理
            if (data == null) {
                return;
            }

            UserContextParams.fillParams(session, data);

            //SdkContext中获取的字段
            SdkContext.addCommonParams(data);

            //如果有启动或者挂起标志的转换 在写入数据库之前做转换
            convertSuspendFlag(data);

            //数据保存如数据库
            EventStore eventStore = ServiceLocator.getEventStore();
            //插入数据时返回消息id,用于触发上传操作
            ServiceLocator.getVisibilityListener().onEventStored(eventStore.insertEvent(data), isStartupOrSuspend(data));

        } catch (Exception e) {
            Logger.error("ta data save error.", e);
        }
    }

    protected abstract Map<String, Object> createData(UserContextParams sessionParams);

    /**
     * 挂起标志 转换 true|false ==> 0|1
     *
     * @param data 待上传数据
     */
    private void convertSuspendFlag(Map<String, Object> data) {
        if (data == null) {
            return;
        }

        Object value = data.get("se_su");
        if (value == null || !(value instanceof Boolean)) {
            return;
        }

        // Only Boolean values change: true becomes 0 and false becomes 1; a number or string
        // already stored under se_su passes through unchanged.
        data.put("se_su", (Boolean) value ? 0 : 1);
    }

    private boolean isStartupOrSuspend(Map<String, Object> map) {
        if (map == null) {
            return false;
        }

        String key = SdkUtils.getString(map, "e_key");
        return "bas_startup".equals(key) ||
                "bas_suspend".equals(key);
    }
}
