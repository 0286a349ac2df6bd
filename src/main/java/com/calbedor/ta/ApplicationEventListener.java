/*
 * Declares one callback that receives the current Activity and an app lifecycle event, and returns
 * an event object.
 */
package com.calbedor.ta;

import android.app.Activity;

import com.calbedor.ta.entity.TRSAppEvent;

/**
 * 应用事件（启动、恢复、挂起）的监听。
 * <p>
 * 返回要记录的事件；返回与原事件不相等的对象时，sdk 仍记录原事件。
 * </p>
 */
public interface ApplicationEventListener {
    TRSAppEvent onEvent(Activity activity, TRSAppEvent event);
}
