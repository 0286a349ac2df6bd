/*
 * An immutable holder for a user id, a display name and a map of extra attributes.
 */
package com.calbedor.ta.entity;

import java.util.Map;

/**
 * 用户账号信息
 */
public class TRSUserAccount {
    private final String uid;
    private final String name;
    private final Map<String, Object> extras;

    public TRSUserAccount(String uid, String name, Map<String, Object> extras) {
        this.uid = uid;
        this.name = name;
        // The map reference is stored as given, so changes the caller makes to it later are
        // visible through extras().
        this.extras = extras;
    }

    public String uid() {
        return uid;
    }

    public String name() {
        return name;
    }

    public Map<String, Object> extras() {
        return extras;
    }
}
