/*
 * The three kinds of account event passed to IRecorder.onEvent.
 */
package com.calbedor.ta.entity;

/**
 * 账号事件类型
 */
public enum TRSAccountEventType {
    LOGIN, LOGOUT, MODIFY
}
