/*
 * Gets a stored event's id and a startup-or-suspend flag, and also receives configuration updates.
 */
package com.calbedor.ta.core;

/**
 * 事件存入数据库后的通知，用于触发上传
 */
public interface VisibilityListener extends ConfigListener {
    void onEventStored(long eventId, boolean startupOrSuspend);
}
