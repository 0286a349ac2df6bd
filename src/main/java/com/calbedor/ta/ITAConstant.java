package com.calbedor.ta;

/**
 * TA sdk 常量接口
 */
public interface ITAConstant {
}
