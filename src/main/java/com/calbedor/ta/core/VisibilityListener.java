package com.calbedor.ta.core;

/**
 * 通知可见状态改变
 */
public interface VisibilityListener extends ConfigListener {
    void onVisibilityChanged(long visibleActivityCount, boolean foreground);
}
