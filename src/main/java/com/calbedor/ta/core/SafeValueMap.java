/*
 * HashMap whose protected getters let subclasses read a value as a given type. They return null, 0
 * or false instead of throwing when the key is missing or holds another type.
 */
package com.calbedor.ta.core;

import java.util.HashMap;

public class SafeValueMap extends HashMap<String, Object> {
    protected String getSafeString(String key) {
        Object object = get(key);
        return object == null ? null : object.toString();
    }

    protected double getSafeDouble(String key) {
        Object object = get(key);
        // The boxed type must match exactly: an Integer 5 stored under the key returns 0 here, not
        // 5.0.
        if (object == null || !(object instanceof Double)) {
            return 0;
        }
        return (double) object;
    }

    protected int getSafeInt(String key) {
        Object object = get(key);
        if (object == null || !(object instanceof Integer)) {
            return 0;
        }
        return (int) object;
    }

    protected long getSafeLong(String key) {
        Object object = get(key);
        if (object == null || !(object instanceof Long)) {
            return 0;
        }
        return (long) object;
    }

    protected boolean getSafeBoolean(String key) {
        Object object = get(key);
        if (object == null || !(object instanceof Boolean)) {
            return false;
        }
        return (boolean) object;
    }
}
