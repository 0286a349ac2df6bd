package com.calbedor.ta.entity;

/**
 * 应用启动方式；可通过启动 Intent 的 extra（key 为本类的 SimpleName）指定。
 */
public enum TRSLaunchMode {
    DEFAULT, FROM_BACKGROUND
}
