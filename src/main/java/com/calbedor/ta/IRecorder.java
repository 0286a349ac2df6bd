/*
 * Defines the four recording calls for generic events, page start and end, and account events,
 * plus a shared do-nothing instance. Callers can hold an IRecorder and call it without checking
 * whether the sdk is ready.
 */
package com.calbedor.ta;

import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSUserAccount;

import java.util.Map;

/**
 * 事件记录者
 */
public interface IRecorder {

    /**
     * sdk 未初始化时使用的无操作记录者
     */
    IRecorder EMPTY = new IRecorder() {
        // Every override in EMPTY ignores its arguments and returns at once, so calls made through
        // it have no effect and never throw.
        @Override
        public void onEvent(String eventCode, Map<String, Object> params) {
        }

        @Override
        public void onPageStart(String pageName) {
        }

        @Override
        public void onPageEnd(String pageName, Map<String, Object> pageParams) {
        }

        @Override
        public void onEvent(TRSAccountEventType eventType, TRSUserAccount account) {
        }
    };

    /**
     * 记录通用事件
     */
    void onEvent(String eventCode, Map<String, Object> params);

    /**
     * 页面开始
     */
    void onPageStart(String pageName);

    /**
     * 页面结束
     */
    void onPageEnd(String pageName, Map<String, Object> pageParams);

    /**
     * 记录账号事件（登录、登出、修改）
     */
    void onEvent(TRSAccountEventType eventType, TRSUserAccount account);
}
