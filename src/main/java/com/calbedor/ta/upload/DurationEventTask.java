/*
 * Saves an event that carries a duration. createData writes the duration under "dur" into the
 * supplied EventParams, renames any keys listed in ParamKeys.SE_KEY_ALIASES, and returns that same
 * object, which DataSaveTask then enriches and stores.
 */
package com.calbedor.ta.upload;

import com.calbedor.ta.core.EventParams;
import com.calbedor.ta.core.ParamKeys;
import com.calbedor.ta.core.UserContextParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 时长相关的事件的保存任务.
 */
public class DurationEventTask extends DataSaveTask {
    private EventParams data;

    private long duration;

    public DurationEventTask(UserContextParams userContextParams, EventParams data, long duration) {
        super(userContextParams);
        this.data = data;
        this.duration = duration;
    }

    @Override
    protected Map<String, Object> createData(UserContextParams sessionParams) {
        data.put("dur", duration);

        //替换有别名的字段
        replaceAliasedKeys(data);

        return data;
    }

    /**
     * 将 SE_KEY_ALIASES 中存在的字段名替换为其别名
     *
     * @param data 待上传数据
     */
    private void replaceAliasedKeys(Map<String, Object> data) {
        if (data == null) {
            return;
        }

        // Renamed entries are gathered in a separate map and added after the loop, because adding
        // to data while iterating its entry set is not allowed for standard maps; it.remove is the
        // permitted way to drop the old key. A renamed key overwrites any existing entry that
        // already has the alias name.
        Map<String, Object> params = new HashMap<>();
        Iterator<Map.Entry<String, Object>> it = data.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<String, Object> entry = it.next();
            if (ParamKeys.SE_KEY_ALIASES.containsKey(entry.getKey())) {
                params.put(ParamKeys.SE_KEY_ALIASES.get(entry.getKey()), entry.getValue());
                it.remove();
            }
        }

        data.putAll(params);
    }
}
